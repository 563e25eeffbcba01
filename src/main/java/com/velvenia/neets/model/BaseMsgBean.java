package com.velvenia.neets.model;

import com.velvenia.neets.module.login.model.Result;

/** An answer whose message is shown (like / unlike). */
public class BaseMsgBean extends Result {
}
