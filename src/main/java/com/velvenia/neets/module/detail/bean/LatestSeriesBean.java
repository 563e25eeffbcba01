/*
 * Wraps a flag and a Record that carries the episode's id and title; test the flag before reading
 * the record.
 */
package com.velvenia.neets.module.detail.bean;

/** The episode of a drama the user watched last; more is false when there is none. */
public class LatestSeriesBean {
    private boolean more;
    private Record record;

    public boolean isMore() { return more; }
    public Record getRecord() { return record; }

    public static class Record {
        private String seriesId;
        private String seriesTitle;

        public String getSeriesId() { return seriesId; }
        public String getSeriesTitle() { return seriesTitle; }
    }
}
