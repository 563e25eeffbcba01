/*
 * Holds one URL rewrite rule as a Realm-stored object. Its getters expose the site, the text to
 * replace and the replacement, and nothing here sets them.
 */
package com.velvenia.neets.model.white;

import io.realm.RealmObject;

/**
 * On the site `website`, the playing page's URL has `exp` replaced with `rule`.
 */
public class UrlReplaceBean extends RealmObject {
    private String website;
    private String exp;
    private String rule;

    public String getWebsite() {
        return website;
    }

    public String getExp() {
        return exp;
    }

    public String getRule() {
        return rule;
    }
}
