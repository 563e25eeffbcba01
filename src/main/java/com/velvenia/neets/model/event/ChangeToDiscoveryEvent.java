package com.velvenia.neets.model.event;

/** Asks MainFrameActivity to show the home tab. */
public class ChangeToDiscoveryEvent {
}
