package com.velvenia.neets.module.Discovery.model;

/** The home header's recently watched section; HomePageFragment2 never asks for it. */
public class RecentlyWatchedBean {
}
