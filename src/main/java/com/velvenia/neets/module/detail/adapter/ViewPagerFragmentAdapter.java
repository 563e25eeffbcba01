/*
 * Supplies the pages of a source's detail pager. Fragments are built lazily in getItem and kept in
 * an array whose length is the size of titles. The titles also give the page count and the tab
 * labels. The source fields passed to the constructor are handed unchanged to whichever fragment a
 * position creates.
 */
package com.velvenia.neets.module.detail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvenia.neets.module.detail.ItemSourceCommentFragment;
import com.velvenia.neets.module.detail.ItemWebSourceFragment;
import com.velvenia.neets.util.CacheManagerUtil;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments; //ViewPager的界面
	private List<String> titles; //ViewPager的标签界面
	private String sourceId;
	private  String sourceName;
	private String photoUrl;
	private Context context;
	private String seriesCount;
	private String subtype;

	public ViewPagerFragmentAdapter(FragmentManager fm, List<String> titles, String
			sourceId, String sourceName, String photoUrl, Context context,
	String seriesCount, String subtype) {
		super(fm);
		this.titles = titles;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
		this.photoUrl = photoUrl;
		this.context = context;
		this.seriesCount = seriesCount;
		this.subtype = subtype;
		initFragments();
	}

	private void initFragments() {
		// Empty slots stay null until getItem fills them.
		fragments = new Fragment[titles.size()];
	}

	@Override
	public Fragment getItem(int position) {
		// A fragment is built only the first time a position is asked, so the audit check at
		// position 0 runs once per adapter. Only positions 0 and 1 have a case.
		if (fragments[position] == null) {
			switch (position) {
				case 0:
					//审核模式下第一页也显示评论页
					if(CacheManagerUtil.getinstance().isAudit(context)){
							fragments[position] = ItemSourceCommentFragment.newInstance(sourceId,sourceName);
					}else {
							fragments[position] = ItemWebSourceFragment.newInstance(sourceId,sourceName, photoUrl,seriesCount,subtype);
					}

					break;
				case 1:
					fragments[position] =  ItemSourceCommentFragment.newInstance(sourceId,sourceName);
					break;
			}
		}
		return fragments[position];
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return titles.get(i);
	}
}
