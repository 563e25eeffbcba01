/*
 * Each user action has its own static method that fixes the event's page, element and display
 * name, and packs its arguments into an attr object. Every method goes through send, which hands
 * the result to SendMessageService.sendEvent as a "count" event. The tracer id, user and session
 * time are added there, and the post runs in the background.
 */
package com.velvenia.neets.BurialPointStatistics;

import org.json.JSONObject;

/**
 * The named events of the app, sent through SendMessageService.
 */
public class BuriedPointEventUtils {
    /**
     * Builds attr from alternating keys and values and sends it with the page as both page and
     * cls. It returns at once without waiting for the network.
     */
    private static void send(String page, String elem, String name, Object... keysAndValues) {
        JSONObject attr = new JSONObject();
        // Steps two at a time, so keysAndValues must have an even length with a String at each
        // even index; otherwise reading i + 1 or the cast throws. With no extras, attr stays
        // empty.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            SendMessageService.put(attr, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        SendMessageService.sendEvent(page, page, elem, "count", name, attr);
    }

    public static void back2Top() {
        send("首页", "back2Top", "回到顶部");
    }

    public static void sendEventHomeArticleItem(String articleId, String itemId, String title) {
        send("文章详情", "relatedItem", "文章关联卡片", "articleId", articleId, "itemId", itemId, "title", title);
    }

    public static void searchClickEvent(String src) {
        // The calling screen's src is both the event's page and an attr value, so the same search
        // click is told apart by where it came from.
        send(src, "search", "搜索框", "src", src);
    }

    public static void netToolClickEvent() {
        send("首页", "netTool", "网络测速");
    }

    public static void myRssModuleClickEvent(String position) {
        send("首页", "myRss", "我的追剧", "position", position);
    }

    public static void sendEventErrorADV(String adParam, String error) {
        send("广告", "errorADV", "广告错误", "adParam", adParam, "error", error);
    }

    public static void sendEventSearchTabSwitch(String keyword, int position) {
        // position is boxed as an Integer, so it reaches the JSON as a number while the other
        // values here are strings.
        send("搜索结果页", "tabSwitch", "搜索切换", "keyword", keyword, "position", position);
    }

    public static void sendItemScoreShow(String videoId, String videoName) {
        send("播放页", "scoreShow", "评分展示", "itemId", videoId, "name", videoName);
    }

    public static void sendItemScoreClick(String videoId, String videoName, String score) {
        send("播放页", "scoreClick", "评分", "itemId", videoId, "name", videoName, "score", score);
    }

    public static void sendChangeUrlClick(String videoId, String videoName, Object seriesNum, Object site, Object url, Object resourceId, Object type) {
        // The Object arguments are put as they are, so the type the caller passes (number or
        // string) is what the back end receives.
        send("播放页", "changeUrl", "换源", "itemId", videoId, "name", videoName, "seriesNum", seriesNum,
                "site", site, "url", url, "resourceId", resourceId, "type", type);
    }

    public static void sendPlayStuckClick(String videoId, String videoName, Object seriesNum, Object site, Object url, Object resourceId, Object type) {
        send("播放页", "playStuck", "播放卡顿", "itemId", videoId, "name", videoName, "seriesNum", seriesNum,
                "site", site, "url", url, "resourceId", resourceId, "type", type);
    }

    public static void sendUnablePlayClick(String videoId, String videoName, Object seriesNum, Object site, Object url, Object resourceId, Object type) {
        send("播放页", "unablePlay", "无法播放", "itemId", videoId, "name", videoName, "seriesNum", seriesNum,
                "site", site, "url", url, "resourceId", resourceId, "type", type);
    }
}
