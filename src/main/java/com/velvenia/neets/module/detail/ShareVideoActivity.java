/*
 * Renders a drama's card from the serialized ItemDetailBean in the intent. It then turns that card
 * view into a bitmap, either to share or to save in the device's image gallery. Each button press
 * redraws the card from the view, so what is shared or saved is what is on screen at that moment.
 */
package com.velvenia.neets.module.detail;

import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.util.CreateBitmapUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;

import butterknife.BindView;
import butterknife.OnClick;

/** A drama's share card ("Item"): shared with its picture, or saved to the gallery. */
public class ShareVideoActivity extends BaseActivity {
    @BindView(R.id.share_card)
    View card;
    @BindView(R.id.iv_photo)
    ImageView photo;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_info)
    TextView info;
    @BindView(R.id.tv_summary)
    TextView summary;
    private ItemDetailBean.Item item;

    @Override
    protected int getContentView() {
        return R.layout.activity_share_video;
    }

    @Override
    protected void initComponent() {
        // The Item extra must be an ItemDetailBean; a missing extra or one of another type throws
        // here.
        item = ((ItemDetailBean) getIntent().getSerializableExtra("Item")).getItem();
        GlideCacheUtil.getInstance().loadRoundImage(this, item.getPhoto(), photo);
        title.setText(item.getTitle());
        // A rating of 8.5 shows as "8.5分", followed by year, type and countries, each separated by
        // " · ".
        info.setText(item.getRating() + "分 · " + item.getPubYear() + " · " + item.getSubtypeTxt() + " · " + item.getCountries());
        summary.setText(item.getSummary());
    }

    @OnClick({R.id.image_back, R.id.btn_share, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // The share window receives the page link, title, summary, photo URL and the card
                // bitmap, and is anchored at the bottom of the card's window.
                new SharePopWindow(this, "http://neets.cc/videodetail/?id=" + item.getId(), item.getTitle(), item.getSummary(),
                        item.getPhoto(), CreateBitmapUtils.createBitmap(card), "1").showAtLocation(card, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_save:
                // The title and summary become the saved image's title and description.
                MediaStore.Images.Media.insertImage(getContentResolver(), CreateBitmapUtils.createBitmap(card), item.getTitle(), item.getSummary());
                CustomToastView.showToast(this, "已保存到相册");
                break;
            // Any other click, here the back image, closes the page.
            default:
                finish();
                break;
        }
    }
}
