/*
 * item holds the drama's fields and version holds reviewStatus. Both nested classes are
 * Serializable, so the bean can be put into an Intent or Bundle; every class added inside must
 * also be Serializable, or serialization fails.
 */
package com.velvenia.neets.module.detail.bean;

import java.io.Serializable;

/** A drama's detail, with the user's state ("0" followed, "1" watched) and the review flags. */
public class ItemDetailBean implements Serializable {
    private Item item;
    private Version version;

    public Item getItem() { return item; }
    public Version getVersion() { return version; }

    public static class Item implements Serializable {
        private String id;
        private String title;
        private String photo;
        private String bgPhoto;
        private String rgb;
        private String summary;
        private String casts;
        private String genres;
        private String countries;
        private String subtype;
        private String subtypeTxt;
        private String refreshTagTxt;
        /**
         * A String here, unlike the Integer opState of the list beans; it is the only field with a
         * setter, so it is the only one that can change after loading.
         */
        private String opState;
        private int pubYear;
        private int state;
        private int currentSeries;
        private int hot;
        private int hideResource;
        private double rating;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPhoto() { return photo; }
        public String getBgPhoto() { return bgPhoto; }
        public String getRgb() { return rgb; }
        public String getSummary() { return summary; }
        public String getCasts() { return casts; }
        public String getGenres() { return genres; }
        public String getCountries() { return countries; }
        public String getSubtype() { return subtype; }
        public String getSubtypeTxt() { return subtypeTxt; }
        public String getRefreshTagTxt() { return refreshTagTxt; }
        public String getOpState() { return opState; }
        public void setOpState(String opState) { this.opState = opState; }
        public int getPubYear() { return pubYear; }
        public int getState() { return state; }
        public int getCurrentSeries() { return currentSeries; }
        public int getHot() { return hot; }
        public int getHideResource() { return hideResource; }
        public double getRating() { return rating; }
    }

    public static class Version implements Serializable {
        /**
         * The review flag, read only through getReviewStatus.
         */
        private int reviewStatus;

        public int getReviewStatus() { return reviewStatus; }
    }
}
