/*
 * Groups the fixed codes and ID strings for the app's ad platforms: integer platform numbers,
 * string codes for ad placements and ad result types, and per-platform account and slot ID
 * strings.
 */
package com.velvenia.neets.constant;

public class AdPlatformConstant {

    // 各广告平台
    public static final int adplatform_guangdiantong = 6;//广点通
    /**
     * Platform numbers are ints, while the two code sets below are Strings, so they are compared
     * as text, not as numbers.
     */
    public static final int adplatform_chuanshanjia = 4;//穿山甲
    public static final int adplatform_neet = 1;//neet
    public static final int adplatform_beiye= 2;//贝也

    //广告ad_type
    public static final String adtype_open_screen = "1";
    /**
     * Placement codes run from "1" to "10", one for each screen where an ad can appear.
     */
    public static final String adtype_index = "2";
    public static final String adtype_community = "3";
    public static final String adtype_video_detail = "4";
    public static final String adtype_player= "5";
    public static final String adtype_search = "6";
    public static final String adtype_category ="7";
    public static final String adtype_videoplayer ="8";
    public static final String adtype_search_compre ="9";
    public static final String adtype_topic_detail ="10";

    //广告 类型type
    public static final String adresulttype_open_screen = "1";//开屏
    /**
     * Result type codes reuse "1" to "5" but form a separate set from the placement codes, so
     * equal strings in the two sets mean different things.
     */
    public static final String adresulttype_circle = "2";//圈子
    public static final String adresulttype_hengfu = "3";//横幅
    public static final String adresulttype_insert_screen = "4";//插屏
    public static final String adresulttype_info_flow = "5";//信息流

    // 广点通
    public static final String  gdt_mediaid = "YOUR_GDT_MEDIA_ID";//广点通配置
    /**
     * The remaining 广点通 IDs, one per ad slot: exit, open screen and main page.
     */
    public static final String GDT_ID="YOUR_GDT_ID";
    public static final String gdt_slotid="YOUR_GDT_SLOT_ID";//slot id
    public static final String GDT_EXIT_ID = "YOUR_GDT_EXIT_ID";
    public static final String GDT_KP_ID = "YOUR_GDT_KP_ID";
    public static final String GDT_MAINPAGE_ID = "YOUR_GDT_MAINPAGE_ID";

    // 穿山甲
    public static final String csj_slotid_banner = "YOUR_CSJ_BANNER_SLOT_ID";
    /**
     * 穿山甲 app and slot IDs, with a separate slot for banners.
     */
    public static final String csj_slotid = "YOUR_CSJ_SLOT_ID";
    public static final String csj_appid = "YOUR_CSJ_APP_ID";//App ID

    // 贝也
    public static final String adspotId = "YOUR_ADSPOT_ID";
    /**
     * 贝也 needs an ad spot ID plus a media ID and key pair.
     */
    public static final String mediaId = "YOUR_MEDIA_ID";
    public static final String mediaKey = "YOUR_MEDIA_KEY";
}
