/*
 * Retrofit interface for the back end's calls. Each returns an RxJava 1 Observable that sends its
 * request only when subscribed, as BasePresenter.request does. Input comes in three shapes: a
 * prepared RequestBody, form fields, or query parameters. The answer is parsed into the envelope
 * type named: Result, BaseResult with a data type, or a module's own ResultBean, ResultData or
 * BaseMsgBean. Groups follow the app's areas, and the login group serves the login presenters.
 */
package com.velvenia.neets.module.mvp.helper;

import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.Discovery.model.ArticleCategoryBean;
import com.velvenia.neets.module.Discovery.model.ArticleDetailBean;
import com.velvenia.neets.module.Discovery.model.BannerAndListBean;
import com.velvenia.neets.module.Discovery.model.HotWordBean;
import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.widget.upgrade.VersionCheckUtil;
import retrofit2.http.Url;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.detail.bean.CategoryBean;
import com.velvenia.neets.module.detail.bean.CommentBean;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.detail.bean.LatestSeriesBean;
import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.detail.bean.SearchBean;
import com.velvenia.neets.module.login.model.MergeResultBean;
import com.velvenia.neets.module.login.model.RegistBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.model.VerificationResult;
import java.util.ArrayList;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.PersonalBean;
import com.velvenia.neets.model.communitybean.PersonalListBean;
import com.velvenia.neets.model.communitybean.ReplyBean;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.model.communitybean.TopicDetailBean;
import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.google.gson.JsonObject;
import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.module.my.advertisement.result.AdResult;
import com.velvenia.neets.module.my.model.MyInfoBean;
import com.velvenia.neets.module.my.model.ResultData;
import java.util.List;
import com.velvenia.neets.module.inventory.model.InventoryBean;
import com.velvenia.neets.module.inventory.model.InventoryList;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.inventory.model.UploadInventoryImageBean;
import com.velvenia.neets.module.my.model.FootPrintBean;
import com.velvenia.neets.model.communitybean.SearchHotTopicBean;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.module.detail.bean.WebSourceBean;
import com.velvenia.neets.module.IM.model.bean.UserBean;
import com.velvenia.neets.module.IM.model.bean.SysMsgBean;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.model.communitybean.SubscribesBean;

/**
 * The back end's endpoints, relative to ResourceConstants.BASE_URL. Each answer is a Result, or a
 * BaseResult with its data.
 */
public interface ApiService {

    // ---- login & account ----
    @POST("user/checkAccount")
    Observable<Result> checkAccount(@Body RequestBody body);

    /**
     * The phone goes in the query string, as user/getCode?phone=…, unlike checkAccount above and
     * the later code requests, which send a body.
     */
    @GET("user/getCode")
    Observable<BaseResult<VerificationResult>> getCode(@Query("phone") String phone);

    /**
     * Same VerificationResult answer as getCode, but the request is a body; PwdLoginPresenter
     * routes it to returnRegistResult.
     */
    @POST("user/registGetCode")
    Observable<BaseResult<VerificationResult>> registGetCode(@Body RequestBody body);

    /**
     * regist, phoneLogin and smsLogin all answer with RegistBean, so the three login paths share
     * one result type.
     */
    @POST("user/regist")
    Observable<BaseResult<RegistBean>> regist(@Body RequestBody body);

    @POST("user/phoneLogin")
    Observable<BaseResult<RegistBean>> phoneLogin(@Body RequestBody body);

    @POST("user/smsLogin")
    Observable<BaseResult<RegistBean>> smsLogin(@Body RequestBody body);

    /**
     * Answers with a VerificationResult, while resetPassword answers with a RegistBean like the
     * login calls.
     */
    @POST("user/resetPasswordCode")
    Observable<BaseResult<VerificationResult>> resetPasswordCode(@Body RequestBody body);

    @POST("user/resetPassword")
    Observable<BaseResult<RegistBean>> resetPassword(@Body RequestBody body);

    /**
     * Answers with a bare Result and no data, so a caller that wants the updated account must ask
     * getUserInfo next.
     */
    @POST("user/setPassword")
    Observable<Result> setPassword(@Body RequestBody body);

    /**
     * Binding a phone answers with a bare Result; no user data comes back.
     */
    @POST("user/bindPhone")
    Observable<Result> bindPhone(@Body RequestBody body);

    /**
     * Changing the phone takes three calls with different answers: steps 1 and 3 give a bare
     * Result, step 2 a VerificationResult. PhonePresenter uses steps 1 and 2, PwdLoginPresenter
     * steps 2 and 3.
     */
    @POST("user/resetPhoneStep1")
    Observable<Result> resetPhoneStep1(@Body RequestBody body);

    @POST("user/resetPhoneStep2")
    Observable<BaseResult<VerificationResult>> resetPhoneStep2(@Body RequestBody body);

    @POST("user/resetPhoneStep3")
    Observable<Result> resetPhoneStep3(@Body RequestBody body);

    /**
     * GET with no parameters; the answer is a list of string ids, the type ConfirmPhoneActivity
     * passes to the merge screen.
     */
    @GET("user/mergeList")
    Observable<BaseResult<ArrayList<String>>> mergeList();

    /**
     * Sends a body and answers with a MergeResultBean; mergeResult is a separate POST that returns
     * only a Result.
     */
    @POST("user/mergeAccount")
    Observable<BaseResult<MergeResultBean>> mergeAccount(@Body RequestBody body);

    @POST("user/mergeResult")
    Observable<Result> mergeResult(@Body RequestBody body);

    /**
     * Form-encoded: type and code are sent as fields, and a null value for either is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST("user/wxLogin")
    Observable<BaseResult<RegistBean>> wxLogin(@Field("type") String type, @Field("code") String code);

    /**
     * Same two form fields as wxLogin, but the answer is a bare Result rather than login data.
     */
    @FormUrlEncoded
    @POST("user/bindWeChat")
    Observable<Result> bindWeChat(@Field("type") String type, @Field("code") String code);

    /**
     * Sends type and code as well, under the same field names.
     */
    @FormUrlEncoded
    @POST("user/unbindWeChat")
    Observable<Result> unbindWeChat(@Field("type") String type, @Field("code") String code);

    /**
     * Takes no parameters and answers with a User, the type returnUserInfo receives.
     */
    @GET("user/getUserInfo")
    Observable<BaseResult<User>> getUserInfo();

    // ---- my area: start-up script, ads, message settings, profile edits, the my tab ----
    @GET("app/initScript")
    Observable<BaseResult<JsonObject>> initScript();

    /**
     * Three query strings, channel, version and position; a null one is dropped from the URL
     * rather than sent empty.
     */
    @GET("ad/info")
    Observable<BaseResult<AdResult>> getAdInfo(@Query("channel") String channel, @Query("version") String version, @Query("position") String position);

    @GET("my/messageSetting")
    Observable<BaseResult<List<SettingsBean>>> messageSetting();

    /**
     * Primitive form fields are always sent; example: msgType 2 and open true encode as
     * msgType=2&open=true.
     */
    @FormUrlEncoded
    @POST("my/setMessage")
    Observable<Result> setMessage(@Field("msgType") int msgType, @Field("open") boolean open);

    /**
     * Answers with ResultData, not the Result of the login calls, so callers read a different
     * type.
     */
    @POST("my/editUser")
    Observable<ResultData> editUser(@Body RequestBody body);

    @GET("my/info")
    Observable<BaseResult<MyInfoBean>> myInfo();

    // ---- home feed, discovery, articles, update check ----
    @GET("home/bannerAndList")
    Observable<BaseResult<BannerAndListBean>> getBannerAndList(@Query("categoryId") String categoryId, @Query("regionId") String regionId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("totalCount") int totalCount, @Query("bucketSortRule") String bucketSortRule, @Query("indexStartRule") String indexStartRule);

    /**
     * Form fields id and reasons; reasons is one String, so the caller decides how several reasons
     * fit into it.
     */
    @FormUrlEncoded
    @POST("home/feedBack")
    Observable<Result> homepageFeedBack(@Field("id") String id, @Field("reasons") String reasons);

    @GET("home/hotWord")
    Observable<BaseResult<HotWordBean>> getHotWord();

    @GET("home/recentlyWatched")
    Observable<BaseResult<SubScribeBean>> getRecentlyWatched();

    @GET("home/subscribe")
    Observable<BaseResult<SubScribeBean>> getHomeSubscribe();

    /**
     * Paged by pageIndex and pageSize, both ints and so always sent; example: 1 and 20 give
     * home/recommend?pageIndex=1&pageSize=20.
     */
    @GET("home/recommend")
    Observable<BaseResult<RecommendItem>> getRecommendVideo(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("home/modules")
    Observable<BaseResult<List<MultDiscoveryInfo>>> getHomeModules(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Unlike homepageFeedBack, module feedback goes as a prepared RequestBody.
     */
    @POST("home/moduleFeedBack")
    Observable<Result> moduleFeedBack(@Body RequestBody body);

    @GET("home/inventoryList")
    Observable<BaseResult<DiscoveryDramaBean>> getDiscoveryInventory(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Home and article calls page with pageIndex, inventory and community calls with page, and
     * search and notice calls with pageNo; each must keep the name it declares.
     */
    @GET("article/categories")
    Observable<BaseResult<ArticleCategoryBean>> getArticleCategory(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * categoryId is an Integer, so null drops it from the query; example: null, 1, 10 sends only
     * pageIndex=1&pageSize=10.
     */
    @GET("article/list")
    Observable<BaseResult<ArticleBean>> getArticleList(@Query("categoryId") Integer categoryId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("article/detail")
    Observable<BaseResult<ArticleDetailBean>> getArticleDetail(@Query("id") int id);

    @GET
    Observable<BaseResult<VersionCheckUtil.Version>> checkVersion(@Url String url, @Query("version") String version);

    // ---- drama lists, followed and watched dramas, watch history ----
    @GET("inventory/createList")
    Observable<BaseResult<InventoryListBean>> getCreateInventory(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Followed lists return the same InventoryListBean as created and recommended lists.
     */
    @GET("inventory/collectList")
    Observable<BaseResult<InventoryListBean>> getCollectInventoryList(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("inventory/recommend")
    Observable<BaseResult<InventoryListBean>> getRecommendInventory(@Query("page") int page, @Query("pageSize") int pageSize);

    @POST("inventory/create")
    Observable<Result> createInventory(@Body RequestBody body);

    /**
     * Mixes query and body: colId goes in the URL, the edited data in the body.
     */
    @POST("inventory/edit")
    Observable<Result> editInventory(@Query("colId") String colId, @Body RequestBody body);

    /**
     * colId and type go in the URL and the image is the raw body; the answer is a list of
     * UploadInventoryImageBean.
     */
    @POST("inventory/upload")
    Observable<BaseResult<List<UploadInventoryImageBean>>> uploadInventoryImage(@Query("colId") String colId, @Query("type") String type, @Body RequestBody image);

    /**
     * This and the next two form posts take colId and answer with the inventory module's
     * ResultBean rather than Result.
     */
    @FormUrlEncoded
    @POST("inventory/delete")
    Observable<ResultBean> deleteMyInventory(@Field("colId") String colId);

    @FormUrlEncoded
    @POST("inventory/collect")
    Observable<ResultBean> addInventory(@Field("colId") String colId);

    @FormUrlEncoded
    @POST("inventory/uncollect")
    Observable<ResultBean> deleteInventory(@Field("colId") String colId);

    @GET("inventory/detail")
    Observable<BaseResult<InventoryBean>> getInventoryDetail(@Query("colId") String colId);

    /**
     * Items of one list, paged with page and pageSize; getInventoryDetail above returns the list's
     * own data.
     */
    @GET("inventory/items")
    Observable<BaseResult<InventoryList>> getInventoryList(@Query("colId") String colId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Deletes items with a body rather than a form, unlike deleteMyInventory.
     */
    @POST("inventory/deleteItem")
    Observable<ResultBean> deleteInventoryItem(@Body RequestBody body);

    /**
     * byTime, byWatched and watchedList share the SubscribeItemBean answer and page and pageSize
     * paging.
     */
    @GET("inventory/byTime")
    Observable<BaseResult<SubscribeItemBean>> getItemByTime(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("inventory/byWatched")
    Observable<BaseResult<SubscribeItemBean>> getItemByWatched(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("inventory/watchedList")
    Observable<BaseResult<SubscribeItemBean>> getWatchedList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * The subscribe, top and cancelWatched posts send only itemId as a form field and return a
     * bare Result.
     */
    @FormUrlEncoded
    @POST("inventory/subscribe")
    Observable<Result> subscribe(@Field("itemId") String itemId);

    @FormUrlEncoded
    @POST("inventory/cancelSubscribe")
    Observable<Result> cancleSubscribe(@Field("itemId") String itemId);

    /**
     * Here itemId goes in the URL while the watch data goes in the body.
     */
    @POST("inventory/setWatched")
    Observable<Result> setWatched(@Query("itemId") String itemId, @Body RequestBody body);

    @FormUrlEncoded
    @POST("inventory/toTop")
    Observable<Result> itemToTop(@Field("itemId") String itemId);

    @FormUrlEncoded
    @POST("inventory/cancelTop")
    Observable<Result> cancleToTop(@Field("itemId") String itemId);

    /**
     * Footprints page with page; deleteFootPrint removes one entry by videoId.
     */
    @GET("footprint/list")
    Observable<BaseResult<FootPrintBean>> getFootPrint(@Query("page") int page, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("footprint/delete")
    Observable<Result> deleteFootPrint(@Field("videoId") String videoId);

    // ---- category, drama detail, episodes, playing ----
    @GET("video/categories")
    Observable<BaseResult<List<CategoryBean>>> getCategory();

    /**
     * Six String filters plus page and pageSize; a null filter, week for example, is not sent at
     * all.
     */
    @GET("video/search")
    Observable<BaseResult<SearchBean>> searchCategory(@Query("state") String state, @Query("type") String type, @Query("country") String country, @Query("week") String week, @Query("year") String year, @Query("order") String order, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("video/detail")
    Observable<BaseResult<ItemDetailBean>> getItemDetail(@Query("videoId") String videoId);

    @GET("video/latestSeries")
    Observable<BaseResult<LatestSeriesBean>> getLatestSeries(@Query("videoId") String videoId);

    /**
     * Sits with the detail calls but posts to the inventory path, like cancleSubscribe.
     */
    @FormUrlEncoded
    @POST("inventory/cancelWatched")
    Observable<Result> cancleWatched(@Field("itemId") String itemId);

    /**
     * playFeedback, plusScore and reduceScore each post a prepared body and answer with a bare
     * Result.
     */
    @POST("video/playFeedback")
    Observable<Result> playFeedback(@Body RequestBody body);

    @POST("video/plusScore")
    Observable<Result> plusScore(@Body RequestBody body);

    @POST("video/reduceScore")
    Observable<Result> reduceScore(@Body RequestBody body);

    @POST("inventory/addItem")
    Observable<Result> addItemToInventory(@Body RequestBody body);

    /**
     * Episode list by videoId, plus an int index that is always sent.
     */
    @GET("series/list")
    Observable<BaseResult<List<SeriesChildBean>>> getSeriesList(@Query("videoId") String videoId, @Query("index") int index);

    @GET("series/detail")
    Observable<BaseResult<SeriesChildBean>> getSeriesDetail(@Query("seriesId") String seriesId);

    /**
     * Links for a seriesId, with type as a second query that is dropped when null.
     */
    @GET("series/links")
    Observable<BaseResult<List<LinkBean>>> getLinkList(@Query("seriesId") String seriesId, @Query("type") String type);

    /**
     * state is an int form field, so it is always sent.
     */
    @FormUrlEncoded
    @POST("series/mark")
    Observable<Result> markSeries(@Field("seriesId") String seriesId, @Field("state") int state);

    @GET("comment/list")
    Observable<BaseResult<CommentBean>> getComments(@Query("videoId") String videoId, @Query("page") int page, @Query("pageSize") int pageSize);

    // ---- community: topics, notes, modules, personal pages (search reuses searchTopic, likeNote, cancelLikeNote) ----
    @GET("topic/home")
    Observable<BaseResult<TopicHomeBean>> getTopicHome();

    /**
     * keyWord is URL-encoded by Retrofit into the query string.
     */
    @GET("topic/search")
    Observable<BaseResult<SearchTopicBean>> searchTopic(@Query("keyWord") String keyWord, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("topic/byModule")
    Observable<BaseResult<SearchTopicBean>> getModuleTopics(@Query("moduleId") String moduleId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * topicId is an int here and in getTopicNotes and followTopic, while module, note and user ids
     * are Strings.
     */
    @GET("topic/detail")
    Observable<BaseResult<TopicDetailBean>> getTopicDetail(@Query("topicId") int topicId);

    @GET("topic/notes")
    Observable<BaseResult<PageBean<NoteBean>>> getTopicNotes(@Query("topicId") int topicId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Answers with a TopicDetailBean, the same type as getTopicDetail.
     */
    @FormUrlEncoded
    @POST("topic/add")
    Observable<BaseResult<TopicDetailBean>> addTopic(@Field("topicName") String topicName, @Field("description") String description);

    /**
     * Answers with a Boolean in its data; followUser below does the same.
     */
    @FormUrlEncoded
    @POST("topic/follow")
    Observable<BaseResult<Boolean>> followTopic(@Field("topicId") int topicId);

    /**
     * Answers with TopicHomeBean.ModulesBean, the module type nested in the topic home answer.
     */
    @GET("module/detail")
    Observable<BaseResult<TopicHomeBean.ModulesBean>> getModule(@Query("moduleId") String moduleId);

    @GET("note/recommend")
    Observable<BaseResult<PageBean<NoteBean>>> getRecommendNotes(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("note/detail")
    Observable<BaseResult<NoteBean>> getNoteDetail(@Query("noteId") String noteId);

    /**
     * likeNote and cancelLikeNote answer with BaseMsgBean, not Result.
     */
    @FormUrlEncoded
    @POST("note/like")
    Observable<BaseMsgBean> likeNote(@Field("noteId") String noteId);

    @FormUrlEncoded
    @POST("note/unlike")
    Observable<BaseMsgBean> cancelLikeNote(@Field("noteId") String noteId);

    @GET("note/likedUsers")
    Observable<BaseResult<LikedUsersBean>> getLikedUsers(@Query("noteId") String noteId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Replies of one note as a plain list, with no paging.
     */
    @GET("note/replies")
    Observable<BaseResult<List<ReplyBean>>> getReplies(@Query("noteId") String noteId);

    /**
     * The text goes as the content form field; the answer is a single ReplyBean.
     */
    @FormUrlEncoded
    @POST("note/reply")
    Observable<BaseResult<ReplyBean>> reply(@Field("noteId") String noteId, @Field("content") String content);

    /**
     * The personal calls take userId as a String query, and the list calls also page with page and
     * pageSize.
     */
    @GET("personal/home")
    Observable<BaseResult<PersonalBean>> getPersonal(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("personal/follow")
    Observable<BaseResult<Boolean>> followUser(@Field("userId") String userId);

    @GET("personal/follows")
    Observable<BaseResult<LikedUsersBean>> getFollows(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("personal/fans")
    Observable<BaseResult<LikedUsersBean>> getFans(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("personal/notes")
    Observable<BaseResult<PageBean<NoteBean>>> getUserNotes(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("personal/likedNotes")
    Observable<BaseResult<PageBean<NoteBean>>> getZanNotes(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("personal/topics")
    Observable<BaseResult<SearchTopicBean>> getUserTopics(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Lists come in the same generic PageBean as notes, here holding PersonalListBean.
     */
    @GET("personal/lists")
    Observable<BaseResult<PageBean<PersonalListBean>>> getUserLists(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("personal/subscribes")
    Observable<BaseResult<SubscribeItemBean>> getOtherSubscribe(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    // ---- search, themes, IM signature, notices (community search reuses searchTopic, likeNote, cancelLikeNote) ----
    @GET("search/hotTopic")
    Observable<BaseResult<List<SearchHotTopicBean>>> getHotTopic();

    /**
     * Suggestions for a keyWord, in the same SearchHotTopicBean form as getHotTopic.
     */
    @GET("search/topicKeyWord")
    Observable<BaseResult<List<SearchHotTopicBean>>> getTopicKeyWord(@Query("keyWord") String keyWord);

    /**
     * Search pages with pageNo rather than page; example: 2 and 20 send pageNo=2&pageSize=20.
     */
    @GET("search/note")
    Observable<BaseResult<SearchNoteBean>> searchNote(@Query("keyWord") String keyWord, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * sort is an int and always sent; the answer type is nested inside WebSourceBean.
     */
    @GET("search/themeSeries")
    Observable<BaseResult<WebSourceBean.ListBean.ThemesBean>> searchThemes(@Query("themeId") String themeId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("sort") int sort);

    /**
     * GET with no parameters; the answer is the IM module's UserBean.
     */
    @GET("im/userSig")
    Observable<BaseResult<UserBean>> getUserSig();

    /**
     * Only the latest notice, with no paging, unlike the three notice lists below.
     */
    @GET("notice/latest")
    Observable<BaseResult<SysMsgBean>> getLastSysMsg();

    /**
     * The likes, replies and subscribes notice calls each page with pageNo and pageSize and have
     * their own answer type.
     */
    @GET("notice/likes")
    Observable<BaseResult<LikesBean>> getLikeNotices(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("notice/replies")
    Observable<BaseResult<RepliesBean>> getReplyNotices(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("notice/subscribes")
    Observable<BaseResult<SubscribesBean>> getSubscribeNotices(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
