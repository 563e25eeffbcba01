/*
 * Carries no state, so receivers learn only that the event happened.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: a drama was followed ("0"), un-followed ("") or marked watched ("1").
 */
public class SubscribeEvent {
    public SubscribeEvent(String id, String state) {
    }
}
