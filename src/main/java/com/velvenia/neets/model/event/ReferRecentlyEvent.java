package com.velvenia.neets.model.event;

/**
 * EventBus event: the recently watched dramas changed.
 */
public class ReferRecentlyEvent {
}
