/*
 * Holds the back-end endpoint strings, each built once at class load by appending a path to
 * BASE_URL, plus a shared static slot for a chat SDK's API object. The endpoints are static final
 * and built from a property read at load time, so the property must be set before this class is
 * first used.
 */
package com.velvenia.neets.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Addresses of the back end. BASE_URL is the one setting: the system property "neets.api"
 * points the app at another server (the start command and the tests use the stand-in's).
 */
public class ResourceConstants {
    /**
     * Without the property the default address is used. The value must end with a slash, because
     * the paths are appended directly; a base ending in "/v1" would give "/v1app/menuState".
     */
    public static final String BASE_URL = System.getProperty("neets.api", "https://api.neets.example/");

    /**
     * Not final and not assigned here, so it stays null until something assigns it.
     */
    public static IWXAPI WX_API;

    /** The menu state (which home tabs show), a raw JSON body. */
    public static final String GET_MENU_STATE = BASE_URL + "app/menuState";
    /** The update check (VersionCheckUtil). */
    public static final String API_UPDATE = BASE_URL + "app/checkVersion";

    /** The whole-app searches (SearchResultActivity's HttpTasks): dramas, the web, drama lists, short videos, topics, notes. */
    public static final String API_ASEARCH_URL = BASE_URL + "search/video";
    public static final String API_NEWWEBSEARCH = BASE_URL + "search/web";
    public static final String SEARCH_DRAMA = BASE_URL + "search/inventory";
    public static final String SEARCH_SHORT_VIDEO = BASE_URL + "search/shortVideo";
    public static final String SEARCH_TOPIC = BASE_URL + "search/topic";
    public static final String SEARCH_NOTE = BASE_URL + "search/note";
}
