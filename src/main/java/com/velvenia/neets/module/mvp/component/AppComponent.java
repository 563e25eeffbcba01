package com.velvenia.neets.module.mvp.component;

import android.content.Context;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.mvp.module.AppModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    RetrofitHelper getRetrofitHelper();

    Context getContext();
}
