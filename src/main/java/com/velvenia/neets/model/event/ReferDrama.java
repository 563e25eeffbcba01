/*
 * Carries no state, so posting an instance is the whole message.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: the user's drama lists changed (after login), so list screens reload.
 */
public class ReferDrama {
    public ReferDrama(boolean refer) {
    }
}
