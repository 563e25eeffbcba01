/*
 * WeChat's SDK launches this invisible activity. onCreate hands the intent to a fresh API object
 * for onResp, then finishes at once. Results go to static listeners set by whichever screen
 * started the request, so only the most recently set one hears them. An auth result is reported
 * only on success; any other response becomes a message.
 */
package com.velvenia.neets.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer comes here: an authorization code goes to the code listener (login, bind,
 * unbind), a share result to the share listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static because each response arrives in a new instance; a listener stays until it is
     * replaced.
     */
    private static GetCodeListener codeListener;
    private static ShareListener shareListener;

    public interface GetCodeListener {
        void onGetCode(String code);
    }

    public interface ShareListener {
        void onShareResult(String msg);
    }

    public static void setCodeListener(GetCodeListener listener) {
        codeListener = listener;
    }

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        // Finishing right away keeps the activity from staying on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && codeListener != null) {
                codeListener.onGetCode(((SendAuth.Resp) resp).code);
            }
        } else if (shareListener != null) {
            // Example: ERR_USER_CANCEL gives 分享取消, and any code other than OK or cancel gives
            // 分享失败.
            shareListener.onShareResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "分享取消" : "分享失败");
        }
    }
}
