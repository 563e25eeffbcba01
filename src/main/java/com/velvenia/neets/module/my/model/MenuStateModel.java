/*
 * The parsed menu state answer, holding the home tab entries.
 */
package com.velvenia.neets.module.my.model;

import java.util.ArrayList;

/**
 * The menu state: the home tabs the server offers.
 */
public class MenuStateModel {
    public ArrayList<HomeModel> home;

    public ArrayList<HomeModel> getHome() {
        return home;
    }
}
