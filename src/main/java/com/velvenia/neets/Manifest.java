/*
 * Declares the custom permission name strings that the app defines for its push-message services.
 */
package com.velvenia.neets;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.meiju.meijs.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.meiju.meijs.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.meiju.meijs.permission.MIPUSH_RECEIVE";
    }

}
