/*
 * Dagger module that supplies its fragment's host activity; getActivity is read at each provision,
 * so it is null before the fragment attaches.
 */
package com.velvenia.neets.module.mvp.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Activity provideActivity() {
        return fragment.getActivity();
    }
}
