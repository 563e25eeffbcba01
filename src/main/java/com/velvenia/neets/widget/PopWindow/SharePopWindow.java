/*
 * Each share button closes the sheet, then hands the stored url, title, summary, image url and
 * thumbnail to the chosen SDK. WeChat goes through the process-wide ResourceConstants.WX_API as a
 * web-page message, and successListener is not told of its outcome here. QQ builds a fresh
 * listener into the public qqShareListener field. The host must pass QQ's result intent to
 * setResultCallback, or to Tencent directly, before the toasts and shareSuccess run.
 */
package com.velvenia.neets.widget.PopWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvenia.neets.R;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/**
 * Shares a web page to WeChat (a friend or moments) or QQ. WeChat's answer comes back through
 * WXEntryActivity; QQ's through qqShareListener, which the screen hands to Tencent in
 * onActivityResult.
 */
public class SharePopWindow extends PopupWindow {
    private final Activity activity;
    private final String url;
    private final String title;
    private final String content;
    private final String imageUrl;
    /**
     * Optional; when null, the WeChat message is sent without a thumbnail.
     */
    private final Bitmap thumb;
    /**
     * Called only from the QQ listener's onComplete.
     */
    private shareSuccessListener successListener;
    /**
     * Public so the host screen can reach it. Null until the QQ button is tapped, and replaced on
     * every QQ share.
     */
    public IUiListener qqShareListener;

    public interface shareSuccessListener {
        void shareSuccess();
    }

    /** type "1": a web page. */
    public SharePopWindow(Activity activity, String url, String title, String content, String imageUrl, Bitmap thumb, String type) {
        super(activity.getLayoutInflater().inflate(R.layout.popwindow_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.thumb = thumb;
        View view = getContentView();
        view.findViewById(R.id.share_wechat).setOnClickListener(v -> shareToWeChat(SendMessageToWX.Req.WXSceneSession));
        view.findViewById(R.id.share_moments).setOnClickListener(v -> shareToWeChat(SendMessageToWX.Req.WXSceneTimeline));
        view.findViewById(R.id.share_qq).setOnClickListener(v -> shareToQQ());
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    public void setShareSuccessListener(shareSuccessListener listener) {
        successListener = listener;
    }

    /** A share's answer that came back as a new intent to the screen. */
    public void setResultCallback(Intent intent) {
        // Before any QQ share there is no listener, so the intent is ignored.
        if (qqShareListener != null) {
            Tencent.handleResultData(intent, qqShareListener);
        }
    }

    private void shareToWeChat(int scene) {
        dismiss();
        // Creates and registers the shared API only while the field is null; later shares from any
        // screen reuse it.
        if (ResourceConstants.WX_API == null) {
            ResourceConstants.WX_API = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Without the WeChat app nothing is sent, and since the sheet is already closed only the
        // toast remains.
        if (!ResourceConstants.WX_API.isWXAppInstalled()) {
            CustomToastView.showToast(activity, "您尚未安装微信");
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix keeps transaction values distinct between shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession for a chat, WXSceneTimeline for moments, chosen by the button tapped.
        req.scene = scene;
        ResourceConstants.WX_API.sendReq(req);
    }

    private void shareToQQ() {
        dismiss();
        // A new listener on each share, so the toasts and shareSuccess refer to the latest QQ
        // share only.
        qqShareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                CustomToastView.showToast(activity, "分享成功");
                if (successListener != null) {
                    successListener.shareSuccess();
                }
            }

            @Override
            public void onError(UiError error) {
                CustomToastView.showToast(activity, "分享失败");
            }

            @Override
            public void onCancel() {
                CustomToastView.showToast(activity, "分享取消");
            }
        };
        Bundle params = new Bundle();
        // The default type combines the title, summary, target URL and image URL below into one
        // shared message.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // A Tencent instance is created on every share and given the activity, the parameters and
        // the listener.
        Tencent.createInstance("YOUR_QQ_APP_ID", activity).shareToQQ(activity, params, qqShareListener);
    }
}
