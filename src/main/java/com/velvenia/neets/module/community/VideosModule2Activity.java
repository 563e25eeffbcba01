/*
 * Changes only the layout manager of the videos module screen, giving a grid of two columns.
 */
package com.velvenia.neets.module.community;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A module of dramas shown as a grid (every moduleType but 4). */
public class VideosModule2Activity extends VideosModuleActivity {
    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new GridLayoutManager(this, 2);
    }
}
