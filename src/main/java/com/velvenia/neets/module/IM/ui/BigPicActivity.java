/*
 * Shows a list of picture addresses from the intent in a ViewPager whose pages are plain
 * ImageViews loaded by Glide, with a position counter above them.
 */
package com.velvenia.neets.module.IM.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;

import java.util.List;

/** The pictures of the "list" extra, full screen, from the "index" one; swipe between them, tap to close. */
public class BigPicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        List<String> pictures = getIntent().getStringArrayListExtra("list");
        TextView index = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.big_pic_pager);
        // The pages are the views themselves: instantiateItem adds and returns the ImageView,
        // isViewFromObject compares by identity, and destroyItem removes it, so the container
        // holds only the pages the pager keeps alive.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView for each page; Glide fills it after it is returned, so the page
                // is empty until the picture arrives.
                ImageView image = new ImageView(BigPicActivity.this);
                Glide.with(BigPicActivity.this).load(pictures.get(position)).into(image);
                image.setOnClickListener(v -> finish());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third of five pictures reads 3/5.
                index.setText((position + 1) + "/" + pictures.size());
            }
        });
        // Without an index extra, the first picture opens.
        int first = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(first);
        // Set by hand because setCurrentItem on the page already shown, such as 0 at start, does
        // not fire onPageSelected.
        index.setText((first + 1) + "/" + pictures.size());
    }
}
