/*
 * One entry of MenuStateModel's home list, parsed from the menu state answer.
 */
package com.velvenia.neets.module.my.model;

/**
 * One home tab: its menu id (12 category, 13 topic) and its name.
 */
public class HomeModel {
    public int menuId;
    public String desc;

    public int getMenuId() {
        return menuId;
    }

    public String getDesc() {
        return desc;
    }
}
