package com.velvenia.neets.module.mvp.component;

import com.velvenia.neets.module.mvp.module.FragmentModule;

import dagger.Component;

/**
 * Never built: it makes Dagger generate the fragments' MembersInjectors that the kept
 * DaggerFragmentComponent uses.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
interface FragmentInjectorsTrigger extends FragmentComponent {
}
