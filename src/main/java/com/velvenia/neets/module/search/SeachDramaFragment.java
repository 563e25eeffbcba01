/*
 * Fills the drama-list search tab from the answer broadcast under DRAMA_DATA. Each entry becomes a
 * row with cover, title and description, plus a side note built from the item and collect counts
 * through a string resource. A tap opens that list's detail.
 */
package com.velvenia.neets.module.search;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** The drama lists tab: lists whose title matches; a tap opens the list. */
public class SeachDramaFragment extends SearchTabFragment {
    public static SeachDramaFragment newInstance(String keyWord, String from) {
        return listen(new SeachDramaFragment(), keyWord, SearchResultActivity.DRAMA_DATA);
    }

    @Override
    protected void addRow(JsonObject inventory) {
        String id = text(inventory, "id");
        addItem(text(inventory, "cover"), text(inventory, "title"), text(inventory, "desc"),
                getString(R.string.search_inventory_count, text(inventory, "itemCount"), text(inventory, "collectCount")))
                .setOnClickListener(v -> IntentJump.goInventoryDetail(getActivity(), id, "1"));
    }
}
