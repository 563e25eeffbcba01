/*
 * Fills the short-video tab: listen ties a new instance to the keyword and
 * SearchResultActivity.SHORT_VIDEO_DATA, and each result object that reaches addRow becomes one
 * row whose tap opens playback of its url.
 */
package com.velvenia.neets.module.search;

import com.google.gson.JsonObject;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** The short videos tab: a tap plays the video's page. */
public class ShortVideoFragment extends SearchTabFragment {
    public static ShortVideoFragment newInstance(String keyWord) {
        return listen(new ShortVideoFragment(), keyWord, SearchResultActivity.SHORT_VIDEO_DATA);
    }

    @Override
    protected void addRow(JsonObject video) {
        // The url is read once here, so the click listener holds only this string and not the JSON
        // object.
        String url = text(video, "url");
        addItem(text(video, "cover"), text(video, "title"), text(video, "source"), text(video, "duration"))
                .setOnClickListener(v -> IntentJump.goShortVideoPlay(getActivity(), url));
    }
}
