package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.login.model.Result;

/**
 * The answer to a change of a drama list (delete, collect, remove an item): its message.
 */
public class ResultBean extends Result {
}
