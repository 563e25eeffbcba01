package com.velvenia.neets.module.detail.bean;

/** The answer VideoPlayContract.View.returnGetTotal takes; nothing asks for it. */
public class TotalBean {
}
