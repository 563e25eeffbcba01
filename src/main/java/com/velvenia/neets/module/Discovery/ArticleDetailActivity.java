/*
 * Shows one article, fetched by the id in the starting intent, with its link loaded in a web view
 * and its title and link shown as text. If the article has related entries, the first one fills
 * one of three cards chosen by its target value. activeCardType records which card was filled so
 * that the web view's scroll callbacks can hide that card on scroll down and show it again on
 * scroll up or at page end. Tapping a card opens that entry's detail screen, and tapping share
 * opens a popup whose results come back through the share listener, onActivityResult or
 * onNewIntent. Coming back from the topic screen with request code 10 fetches the article again.
 */
package com.velvenia.neets.module.Discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.R;
import com.velvenia.neets.module.Discovery.contract.ArticleDetailContract;
import com.velvenia.neets.module.Discovery.model.ArticleDetailBean;
import com.velvenia.neets.module.Discovery.model.ArticleDetailModel;
import com.velvenia.neets.module.Discovery.presenter.ArticleDetailPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.JSONUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.CustomView.X5WebView;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the scroll listener for its own web view, and while it
 * exists it is also the share listener registered on WXEntryActivity.
 */
public class ArticleDetailActivity extends BaseMvpActivity<ArticleDetailPresenter, ArticleDetailModel> implements ArticleDetailContract.View, X5WebView.OnScrollChangeListener, WXEntryActivity.ShareListener {

    @BindView(R.id.webview)
    X5WebView webview;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.src_from)
    TextView srcFrom;
    @BindView(R.id.image)
    RoundedImageView image;
    @BindView(R.id.include_src)
    TextView includeSrc;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.inventory_title)
    TextView inventoryTitle;
    @BindView(R.id.topic_title)
    TextView topicTitle;
    @BindView(R.id.inventory_iamge)
    RoundedImageView inventoryImage;
    @BindView(R.id.topic_image)
    RoundedImageView topicImage;

    @BindView(R.id.topic_from)
    TextView topicFrom;
    @BindView(R.id.inventory_from)
    TextView inventoryFrom;

    @BindView(R.id.tv_rat)
    TextView tvRat;
    @BindView(R.id.tv_hot_point)
    TextView tvHotPoint;

    @BindView(R.id.collect_num)
    TextView collectNum;
    @BindView(R.id.people_number)
    TextView peopleNumber;

    @BindView(R.id.grade_one)
    ImageView gradeOne;
    @BindView(R.id.grade_two)
    ImageView gradeTwo;
    @BindView(R.id.grade_three)
    ImageView gradeThree;
    @BindView(R.id.grade_four)
    ImageView gradeFour;
    @BindView(R.id.grade_five)
    ImageView gradeFive;
    @BindView(R.id.item_card)
    CardView itemCard;
    @BindView(R.id.item_inventory)
    CardView itemInventory;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.topic)
    CardView topic;
    @BindView(R.id.srcUrl)
    TextView srcUrl;
    /**
     * Null until the first share tap, and replaced by a new popup on each tap; share results,
     * activity results and new intents all go to the latest one.
     */
    private SharePopWindow sharePopWindow;


    /**
     * Null until returnDetail receives a non-null bean; the share tap checks this before building
     * a popup.
     */
    private ArticleDetailBean articleDetail;
    /**
     * First entry of the related list; it stays null when that list is null or empty, and then
     * taps on the cards do nothing.
     */
    private ArticleDetailBean.RelateListBean relatedItem;
    /**
     * Stays 0 when no card was filled, and then the scroll callbacks change nothing; 1, 2 and 3
     * match target values 0, 1 and 2.
     */
    private int activeCardType = 0;//1:剧集，2：库存，3：话题
    /**
     * Read from the intent extra id, or 0 if it is absent; used again to reload the article and
     * returned to the caller on back.
     */
    private int articleId;


    @Override
    protected int getContentView() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel must already be injected when this runs, or the call fails with a
        // null reference.
        mPresenter.setVM(this,mModel);

    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        // A missing extra still sends id 0 to the presenter; the answer arrives in returnDetail or
        // returnFail.
        articleId = getIntent().getIntExtra("id", 0);
        mPresenter.getArticleDetail(articleId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // App cache and DOM storage are off and the cache mode is no-cache, so every load and
        // every reload fetches the page from the network.
        WebSettings ws = webview.getSettings();
        ws.setAppCacheEnabled(false);
        ws.setDomStorageEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The scroll callbacks further down control whether the related card is visible.
        webview.setOnScrollChangeListener(this);
        // The listener is static on WXEntryActivity; onDestroy sets it back to null.
        WXEntryActivity.setShareListener(this);
    }

    @Override
    public void returnFail(String result) {

    }

    @Override
    public void returnDetail(ArticleDetailBean detail) {
        if (null == detail){
            return;
        }

        articleDetail = detail;
        webview.loadUrl(articleDetail.getArticleLink());
        title.setText(articleDetail.getTitle());
        srcUrl.setText(articleDetail.getArticleLink());
        List<ArticleDetailBean.RelateListBean> relateList = articleDetail.getRelateList();
        // With no related entries, no card is made visible and activeCardType keeps its current
        // value.
        if (relateList == null || relateList.size() == 0) {
            return;
        }

        // Only the first related entry is used. Its target picks the card: 0 is the series card, 1
        // the inventory card, 2 the topic card, and any other value shows no card.
        relatedItem = relateList.get(0);
        if (relatedItem.getTarget() == 0) {//剧集
            activeCardType = 1;
            itemCard.setVisibility(View.VISIBLE);
            itemTitle.setText(relatedItem.getTitle());
            srcFrom.setText("文章来源：" + articleDetail.getSourceName());
            GlideCacheUtil.getInstance().loadImageNoCorner(this, relatedItem.getImageUrl(), image);
            // extras is a JSON string. If it cannot be parsed or has no rating key, the exception
            // is printed and rating stays 0; if only hot is missing, the rating already read is
            // kept.
            String extras = relatedItem.getExtras();
            double rating = 0;
            try {
                JSONObject jsonObject = new JSONObject(extras);
                rating = jsonObject.getDouble("rating");
                String hot = jsonObject.getString("hot");
                tvHotPoint.setText(hot);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Maps a rating from 0 to 10 onto five icons worth 2 points each. An exact even value
            // fills rating/2 icons, and a value between two even numbers fills the lower count and
            // makes the next icon half. For example 7.3 falls between 6 and 8, so three icons are
            // full and the fourth is half. A value of 0 or less, or above 10, changes no icon, and
            // icons not set here keep their image from the layout.
            if (0 < rating && rating < 2) {
                gradeOne.setImageResource(R.mipmap.icon_grade_half);
            } else if (rating == 2) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
            } else if (2 < rating && rating < 4) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_half);
            } else if (rating == 4) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            } else if (4 < rating && rating < 6) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_half);
            } else if (rating == 6) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_all);
            } else if (6 < rating && rating < 8) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_all);
                gradeFour.setImageResource(R.mipmap.icon_grade_half);
            } else if (rating == 8) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_all);
                gradeFour.setImageResource(R.mipmap.icon_grade_all);
            } else if (8 < rating && rating < 10) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_all);
                gradeFour.setImageResource(R.mipmap.icon_grade_all);
                gradeFive.setImageResource(R.mipmap.icon_grade_half);
            } else if (rating == 10) {
                gradeOne.setImageResource(R.mipmap.icon_grade_all);
                gradeTwo.setImageResource(R.mipmap.icon_grade_all);
                gradeThree.setImageResource(R.mipmap.icon_grade_all);
                gradeFour.setImageResource(R.mipmap.icon_grade_all);
                gradeFive.setImageResource(R.mipmap.icon_grade_all);
            }
            // Shows the raw number, for example 7.3 as "7.3" and a failed parse as "0.0".
            tvRat.setText(String.valueOf(rating));
        } else if (relatedItem.getTarget() == 1) {//库存
            activeCardType = 2;
            itemInventory.setVisibility(View.VISIBLE);
            // The prefix reads "Article source:", the same text the other two cards use.
            inventoryFrom.setText("文章来源：" + articleDetail.getSourceName());
            inventoryTitle.setText(relatedItem.getTitle());
            // An empty image URL shows a local default image instead of starting a load.
            if (StringUtil.isNotEmpty(relatedItem.getImageUrl())){
                GlideCacheUtil.getInstance().loadDramaView(this, relatedItem.getImageUrl(), inventoryImage);
            }else {
                inventoryImage.setImageResource(R.mipmap.icon_article_inventory_default);
            }
            try {
                // seriesTitles is itself a JSON array string inside extras; Gson turns it into a
                // list of strings, which JSONUtils joins into the subtitle. Any failure ends the
                // block, so a missing seriesTitles also leaves favoriteCount unshown.
                JSONObject jsonObject = new JSONObject(relatedItem.getExtras());
                String seriesTitles = jsonObject.getString("seriesTitles");
                Type stringType2 = new TypeToken<List<String>>() {
                }.getType();
                List<String> tags = GsonUtil.getInstance().fromJson(seriesTitles, stringType2);
                String tagsStr = JSONUtils.buildColItemExtraSubTitle(tags);
                includeSrc.setText(tagsStr);
                int favoriteCount = jsonObject.getInt("favoriteCount");
                collectNum.setText(favoriteCount + "人收藏");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (relatedItem.getTarget() == 2) {//话题
            activeCardType = 3;
            topic.setVisibility(View.VISIBLE);
            topicFrom.setText("文章来源：" + articleDetail.getSourceName());
            if (StringUtil.isNotEmpty(relatedItem.getImageUrl())){
                GlideCacheUtil.getInstance().loadRoundImage(this, relatedItem.getImageUrl(), topicImage);
            }else {
                topicImage.setImageResource(R.mipmap.icon_article_topic_default);
            }
            topicTitle.setText(relatedItem.getTitle());
            try {
                // joinCount is read as a string and shown with a "people have joined" suffix; if
                // reading fails, the text from the layout stays.
                JSONObject jsonObject = new JSONObject(relatedItem.getExtras());
                String joinCount = jsonObject.getString("joinCount");
                peopleNumber.setText(joinCount + "人已参与");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.back, R.id.item_card, R.id.item_inventory, R.id.topic, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back:
                onBackPressed();
                break;
            //跳转至剧集详情
            case R.id.item_card:
                if (relatedItem != null) {
                    IntentJump.goVideoDetailActivity(this, relatedItem.getId(), relatedItem.getTitle());
                    // articleDetail is never null here, because relatedItem is set only after
                    // articleDetail has been assigned.
                    BuriedPointEventUtils.sendEventHomeArticleItem(String.valueOf(articleDetail.getId()), relatedItem.getId(), relatedItem.getTitle());
                }
                break;
            //跳转至库存详情
            case R.id.item_inventory:
                if (relatedItem != null) {
                    IntentJump.goInventoryDetail(mContext, relatedItem.getId(), "1");
                }
                break;
            //分享
            case R.id.share:
                if (null != articleDetail) {
                    // A new popup is built on each tap, with the article link in both the second
                    // and fourth argument and the title and cover image in between.
                    sharePopWindow = new SharePopWindow(this, articleDetail.getArticleLink(), articleDetail.getTitle(), articleDetail.getArticleLink(), articleDetail.getImageUrl(), null, "1");
                    // Anchored at the bottom centre of the root view article_main_view.
                    sharePopWindow.showAtLocation((View) findViewById(R.id.article_main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示窗口
                }
                break;
            //跳转至专题详情页
            case R.id.topic:
                if (relatedItem != null) {
                    // Request code 10 is the code onActivityResult checks to reload the article
                    // when this screen returns.
                    IntentJump.goTopicDetailActivityForResult(this, Integer.valueOf(relatedItem.getId()), 10);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("id", articleId);
        setResult(10, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static share listener that initView set.
        WXEntryActivity.setShareListener(null);
    }

    @Override
    public void onScrollChanged() {

    }

    @Override
    public void onScrollDown() {
        Log.e("webview", "onScrollDown");
        if (activeCardType == 1 && itemCard != null) {
            itemCard.setVisibility(View.GONE);
        } else if (activeCardType == 2 && inventoryImage != null) {
            itemInventory.setVisibility(View.GONE);
        } else if (activeCardType == 3 && topic != null) {
            topic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollUp() {
        Log.e("webview", "onScrollUp");
        if (activeCardType == 1 && itemCard != null) {
            itemCard.setVisibility(View.VISIBLE);
        } else if (activeCardType == 2 && inventoryImage != null) {
            itemInventory.setVisibility(View.VISIBLE);
        } else if (activeCardType == 3 && topic != null) {
            topic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
        Log.e("webview", "onPageEnd");
        if (activeCardType == 1 && itemCard != null) {
            itemCard.setVisibility(View.VISIBLE);
        } else if (activeCardType == 2 && inventoryImage != null) {
            itemInventory.setVisibility(View.VISIBLE);
        } else if (activeCardType == 3 && topic != null) {
            topic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onShareResult(String text) {
        if (null != sharePopWindow){
            sharePopWindow.dismiss();
        }
        CustomToastView.showToast(this, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once a share popup with a QQ listener exists, every result also goes to the Tencent SDK.
        if (null != sharePopWindow && null != sharePopWindow.qqShareListener){
            Tencent.onActivityResultData(requestCode,resultCode,data,sharePopWindow.qqShareListener);
            if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
                Tencent.handleResultData(data, sharePopWindow.qqShareListener);
            }
        }
        // Only the topic screen is opened with request code 10, so coming back from it fetches the
        // article again and returnDetail sets the views anew.
        if (requestCode == 10){
           mPresenter.getArticleDetail(articleId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the latest share popup; if no popup has been built, the intent
        // is ignored.
        if (null != sharePopWindow){
            sharePopWindow.setResultCallback(intent);
        }
    }
}
