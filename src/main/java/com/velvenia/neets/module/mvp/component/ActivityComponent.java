package com.velvenia.neets.module.mvp.component;

import android.app.Activity;

import com.velvenia.neets.module.mvp.module.ActivityModule;

import dagger.Component;

/**
 * Fills the injected members (the model) of each screen that asks for it.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    Activity getActivity();
}
