/*
 * Mirrors the topic home payload as nested types. CustomModules wraps the list of custom entries,
 * and each ModulesBean holds either topics or videos, depending on its moduleType. CustomsBean is
 * Serializable with public fields, so a whole entry can be put into an Intent or Bundle; its
 * moduleType decides which of itemId, srcUrl, resourceId and noteType matter. ModulesBean and
 * VideosBean expose getters only.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;
import java.util.List;

/** The community's topic home: the custom entries, then the modules of topics or dramas. */
public class TopicHomeBean {
    private CustomModules customModules;
    private List<ModulesBean> modules;

    public CustomModules getCustomModules() {
        return customModules;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public static class CustomModules {
        /**
         * Public and wrapped in its own object, so readers go through customModules.customs and
         * must check both for null.
         */
        public List<CustomsBean> customs;
    }

    /** moduleType: 0 topic, 1 note (noteType 2 video), 2 drama (itemId, srcUrl its name), 3 web page (srcUrl). */
    public static class CustomsBean implements Serializable {
        /**
         * Public and mutable, so any holder can change an entry. Every field is an int or a
         * String, which keeps the class serializable.
         */
        public int moduleType;
        public int resourceId;
        public int noteType;
        public String itemId;
        public String srcUrl;
        public String title;
        public String imageUrl;
    }

    /** moduleType 1: topics; any other: dramas (4 shown as a list, the rest as a grid). */
    public static class ModulesBean {
        private String id;
        private String title;
        private int moduleType;
        private String bgColor;
        private String imageUrl;
        private List<SearchTopicBean.ListBean> topics;
        /**
         * A module fills either topics or videos, and the other list may be null, so choose by
         * moduleType before reading.
         */
        private List<VideosBean> videos;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getModuleType() {
            return moduleType;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<SearchTopicBean.ListBean> getTopics() {
            return topics;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }
    }

    public static class VideosBean {
        private String id;
        private String title;
        private String photo;
        /**
         * A double that defaults to 0.0 when not set, so a zero rating and a missing one look the
         * same.
         */
        private double rating;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public double getRating() {
            return rating;
        }
    }
}
