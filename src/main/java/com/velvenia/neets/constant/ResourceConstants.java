package com.velvenia.neets.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Addresses of the back end. BASE_URL is the one setting: the system property "neets.api"
 * points the app at another server (the start command and the tests use the stand-in's).
 */
public class ResourceConstants {
    public static final String BASE_URL = System.getProperty("neets.api", "https://api.neets.example/");

    public static IWXAPI WX_API;
}
