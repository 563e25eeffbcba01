/*
 * Fills the dramas tab: listen ties it to the keyword and ITEM_DATA_CHANGE. addRow turns each
 * result object into a row with a poster, a title, a line of type, year and genres, and a rating;
 * a tap opens the drama's details.
 */
package com.velvenia.neets.module.search;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** The dramas tab: dramas whose title matches; a tap opens the drama. */
public class VideoItemFragment extends SearchTabFragment {
    public static VideoItemFragment newInstance(String keyWord, String from) {
        return listen(new VideoItemFragment(), keyWord, SearchResultActivity.ITEM_DATA_CHANGE);
    }

    @Override
    protected void addRow(JsonObject video) {
        // id and title are read once, so the click listener keeps only these strings.
        String id = text(video, "id"), title = text(video, "title");
        addItem(text(video, "photo"), title,
                getString(R.string.search_video_line, text(video, "subtypeTxt"), text(video, "pubYear"), text(video, "genres")),
                getString(R.string.search_rating, text(video, "rating")))
                .setOnClickListener(v -> IntentJump.goVideoDetailActivity(getActivity(), id, title));
    }
}
