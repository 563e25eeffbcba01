/*
 * Every field except state is read-only here, so the values come from deserializing the JSON. Each
 * list carries an id, a title, a collected state and the dramas it holds, and each drama carries
 * only its id and name.
 */
package com.velvenia.neets.model;

import java.util.List;

/** A page of drama lists; state 1 when the user has collected the list. */
public class DiscoveryDramaBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id, title;
        private int state;
        private List<SeriesVosBean> seriesVos;

        public String getId() { return id; }

        public String getTitle() { return title; }

        public int getState() { return state; }

        /**
         * Lets a screen flip the collected flag in place, for example from 0 to 1 after
         * collecting, without reloading the page.
         */
        public void setState(int state) { this.state = state; }

        public List<SeriesVosBean> getSeriesVos() { return seriesVos; }

        public static class SeriesVosBean {
            private String videoId, videoName;

            public String getVideoId() { return videoId; }

            public String getVideoName() { return videoName; }
        }
    }
}
