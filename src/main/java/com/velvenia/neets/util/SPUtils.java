/*
 * Every call opens the same private preferences file through the application context, so any
 * context reaches one store. put chooses the editor method by the runtime type of the value. get
 * chooses the getter by the type of the default, so the default decides how a key is read. Objects
 * are kept as Gson JSON strings.
 */
package com.velvenia.neets.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, in one SharedPreferences file. A boolean that was never written
 * reads true (first launch, first alert, not yet tested today).
 */
public class SPUtils {
    private static final String FILE = "neets";
    /** Whether the home pop-up was shown in this run. */
    public static boolean ISPOPUP = false;

    private static SharedPreferences sp(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor e = sp(ctx).edit();
        // Types are tested in the order Boolean, Integer, Long, Float. Any other value, null
        // included, is stored as its String.valueOf text, so null becomes "null".
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, String.valueOf(value));
        // apply writes to disk in the background; reads made right after still see the new value
        // in memory.
        e.apply();
    }

    /** Reads the value stored under key, of the type of defaultValue. */
    public static Object get(Context ctx, String key, Object defaultValue) {
        SharedPreferences sp = sp(ctx);
        // Reading a key with a default of a different type than the one written makes
        // SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, (String) defaultValue);
    }

    public static void saveBoolean(Context ctx, String key, boolean value) {
        put(ctx, key, value);
    }

    public static boolean readBoolean(Context ctx, String key) {
        return sp(ctx).getBoolean(key, true);
    }

    public static void saveString(Context ctx, String key, String value) {
        put(ctx, key, value);
    }

    public static String readString(Context ctx, String key) {
        // An absent key reads as "", not null.
        return sp(ctx).getString(key, "");
    }

    public static void remove(Context ctx, String key) {
        sp(ctx).edit().remove(key).apply();
    }

    /** Stores the object as JSON. */
    public static void setObject(Context ctx, String key, Object value) {
        put(ctx, key, GsonUtil.getInstance().toJson(value));
    }

    public static <T> T getObject(Context ctx, String key, Class<T> type) {
        // Here null, not "", marks an absent key, so nothing is parsed and null is returned.
        String json = sp(ctx).getString(key, null);
        return json == null ? null : GsonUtil.getInstance().fromJson(json, type);
    }
}
