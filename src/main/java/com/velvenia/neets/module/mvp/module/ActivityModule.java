/*
 * Dagger module that gives anything in its graph asking for an Activity the one passed at
 * construction.
 */
package com.velvenia.neets.module.mvp.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Activity provideActivity() {
        return activity;
    }
}
