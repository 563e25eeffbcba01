/*
 * Gives every screen one onCreate order: set the getContentView layout, bind the ButterKnife
 * views, tint the status bar when getTintColor is non-zero, then call init, which BaseMvpActivity
 * overrides. currentFragment records the fragment shown in the getFragmentView container. Both
 * setDefaultFragment and changeFragment update it, and changeFragment hides it before showing
 * another.
 */
package com.velvenia.neets.module.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * A screen: its layout, bound views, the status bar colour, and the fragments it shows one at a
 * time in getFragmentView().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Fragment currentFragment;

    protected abstract int getContentView();

    protected abstract void initComponent();

    /** The status bar colour; 0 leaves the theme's. */
    protected int getTintColor() {
        return 0;
    }

    /** The container of the fragments. */
    protected int getFragmentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding must follow setContentView so the views exist, and it precedes init so
        // subclasses can use bound fields there.
        ButterKnife.bind(this);
        if (getTintColor() != 0) {
            getWindow().setStatusBarColor(getTintColor());
        }
        init(savedInstanceState);
    }

    protected void init(Bundle savedInstanceState) {
        initComponent();
    }

    protected void setDefaultFragment(Fragment fragment) {
        // Unlike changeFragment, this uses commit, which throws once the activity state has been
        // saved, so call it while setting the screen up.
        getSupportFragmentManager().beginTransaction().add(getFragmentView(), fragment).commit();
        currentFragment = fragment;
    }

    /** Hides the shown fragment and shows this one, adding it the first time. */
    protected void changeFragment(Fragment fragment) {
        // Returning early avoids hiding and then showing the same fragment in one transaction.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(getFragmentView(), fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }
}
