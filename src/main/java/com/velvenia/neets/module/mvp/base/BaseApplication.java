package com.velvenia.neets.module.mvp.base;

import android.app.Application;

import com.velvenia.neets.module.mvp.component.AppComponent;
import com.velvenia.neets.module.mvp.component.DaggerAppComponent;
import com.velvenia.neets.util.AppManager;

/**
 * Builds the app-wide Dagger AppComponent once at start-up and keeps a static handle to itself, so
 * screens reach the component through getInstance. It also registers AppManager to follow every
 * activity's lifecycle.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.create();
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
