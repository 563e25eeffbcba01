package com.velvenia.neets.module.my.model;

import com.velvenia.neets.model.result.BaseResult;

/**
 * An answer whose data is one text (the stored nickname or signature).
 */
public class ResultData extends BaseResult<String> {
}
