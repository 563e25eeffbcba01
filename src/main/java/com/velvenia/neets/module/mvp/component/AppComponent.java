/*
 * Singleton-scoped root Dagger component that exposes RetrofitHelper to the activity and fragment
 * components.
 */
package com.velvenia.neets.module.mvp.component;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component
public interface AppComponent {
    RetrofitHelper getRetrofitHelper();
}
