/*
 * The parsed answer of an ads request.
 */
package com.velvenia.neets.module.my.advertisement.result;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ads of one place: the ad types it holds and, under each type (as a string), the ad to show.
 */
public class AdResult {
    public ArrayList<Integer> adTypeList;
    /**
     * Keyed by type as text, so type 4 in adTypeList is looked up with adMap.get("4").
     */
    public HashMap<String, AdMapModel> adMap;

    public ArrayList<Integer> getAdTypeList() {
        return adTypeList;
    }

    public HashMap<String, AdMapModel> getAdMap() {
        return adMap;
    }
}
