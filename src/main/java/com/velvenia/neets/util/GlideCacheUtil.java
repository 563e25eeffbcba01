/*
 * Every loader builds its own RequestOptions and sends it through load, so the variants differ
 * only in cropping, rounding, sizing and caching. The singleton holds no state, and each request
 * follows the lifecycle of the context passed to Glide.with.
 */
package com.velvenia.neets.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loading through Glide.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    private static void load(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void loadimage(Context context, String url, ImageView view) {
        // No transformation is applied; the ImageView's scale type decides the fit.
        load(context, url, view, new RequestOptions());
    }

    public void loadImageNoCorner(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions().centerCrop());
    }

    /** A drama's poster, with rounded corners. */
    public void loadDramaView(Context context, String url, ImageView view) {
        // The crop comes before the rounding, so the 8-pixel corners fall on the final frame.
        // loadRoundImage differs only in its 12-pixel radius.
        load(context, url, view, new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)));
    }

    public void loadRoundImage(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)));
    }

    public void loadUserImage(Context context, String url, ImageView view) {
        // Circle crop, used for avatars.
        load(context, url, view, RequestOptions.circleCropTransform());
    }

    /** A backdrop shown half see-through. */
    public void loadTransparentBitmap(Context context, String url, ImageView view) {
        // An alpha of 128 out of 255 stays on the view, so later loads into the same view are also
        // half see-through.
        view.setImageAlpha(128);
        load(context, url, view, new RequestOptions().centerCrop());
    }

    /** A blurred backdrop: the image is decoded tiny and stretched, and not cached. */
    public void loadBlurTransFormationNoCache(Context context, String url, ImageView view) {
        // The image is decoded at 24 by 24 pixels and stretched by the view, which blurs it. Both
        // memory and disk caches are skipped, so each call downloads again.
        load(context, url, view, new RequestOptions().override(24, 24).centerCrop()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
    }
}
