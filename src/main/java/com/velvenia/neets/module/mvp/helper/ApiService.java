package com.velvenia.neets.module.mvp.helper;

/**
 * The back end's endpoints, relative to ResourceConstants.BASE_URL. Each answer is a Result, or a
 * BaseResult with its data.
 */
public interface ApiService {
}
