package com.velvenia.neets.model.communitybean;

/**
 * EventBus event: new system messages (likes, replies, subscriptions) arrived.
 */
public class MsgTypeNum {
}
