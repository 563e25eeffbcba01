/*
 * Three levels nest here: a ListBean groups themes, a ThemesBean is one site with its own videoUrl
 * and episodes, and a SeriesBean is one episode with its own videoUrl, number and name.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** Web search results: per drama (ListBean), its sites (themes), each with the episodes found there. */
public class WebSourceBean {
    public static class ListBean {
        public static class ThemesBean {
            private String themeName;
            private String videoUrl;
            private List<SeriesBean> series;

            public String getThemeName() { return themeName; }
            public String getVideoUrl() { return videoUrl; }
            public List<SeriesBean> getSeries() { return series; }

            public static class SeriesBean {
                private String id;
                private String videoUrl;
                /**
                 * An int here, while LinkBean keeps its episode number as a String.
                 */
                private int seriesNum;
                private String seriesName;

                public String getId() { return id; }
                public String getVideoUrl() { return videoUrl; }
                public int getSeriesNum() { return seriesNum; }
                public String getSeriesName() { return seriesName; }
            }
        }
    }
}
