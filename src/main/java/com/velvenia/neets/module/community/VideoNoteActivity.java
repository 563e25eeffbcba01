/*
 * Adds one step to the note screen: after the base view setup, it sets the video view's height so
 * the video keeps the given aspect ratio across the full screen width.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;

/** A video note: the note screen with its video sized by the "width" and "height" extras. */
public class VideoNoteActivity extends NoteActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        // Both must be positive, which also avoids division by zero; for example, 1280 by 720 on a
        // screen 1080 pixels wide gives 1080 × 720 / 1280 = 607 after integer division.
        if (width > 0 && height > 0) {
            videoView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * height / width;
        }
    }
}
