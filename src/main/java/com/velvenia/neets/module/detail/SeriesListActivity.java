package com.velvenia.neets.module.detail;

/** The episode page as "continue watching" on the detail page opens it (IntentJump.goSeriesListActivity). */
public class SeriesListActivity extends NewVideoSeriesSubActivity {
}
