/*
 * A Realm-stored config record with a nested sniffing object, an icon flag, a nullable ad trigger
 * percent and two Realm lists. These are RealmObjects managed by Realm, so a managed instance must
 * be read on the thread that obtained it.
 */
package com.velvenia.neets.model.white;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The start-up config ("script"), kept in Realm: review and sniffing flags, the tab icon set, the
 * player-ad trigger, and the playing page's URL rewrites and blocked ad sites.
 */
public class ScriptBean extends RealmObject {
    private SniffingBean sniffing;
    private int appIconFlag;
    /**
     * An Integer rather than an int, so null means no value was given, and a caller must check it
     * before unboxing.
     */
    private Integer adBreakdownTriggerPercent;
    private RealmList<UrlReplaceBean> urlReplaces;
    private RealmList<String> blockAds;

    public SniffingBean getSniffing() {
        return sniffing;
    }

    public int getAppIconFlag() {
        return appIconFlag;
    }

    public Integer getAdBreakdownTriggerPercent() {
        return adBreakdownTriggerPercent;
    }

    public RealmList<UrlReplaceBean> getUrlReplaces() {
        return urlReplaces;
    }

    public RealmList<String> getBlockAds() {
        return blockAds;
    }
}
