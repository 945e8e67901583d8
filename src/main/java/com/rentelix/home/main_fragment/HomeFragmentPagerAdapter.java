/*
 * A pager adapter that serves one category fragment per position from a replaceable list.
 */
package com.rentelix.home.main_fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页分类页的适配器：每个分类一页（HomePagerFragment）。切换小区时整组页面换新，
 * 所以旧页面一律按 POSITION_NONE 重建。
 */
class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The adapter reads this list directly on every call. setFragments swaps the list but does not
	 * itself refresh the pager.
	 */
	private ArrayList fragments;
	/**
	 * This tracks the page currently shown, so the visible hint can be moved from the old page to
	 * the new one.
	 */
	private Fragment primaryItem;

	HomeFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	void setFragments(ArrayList fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every object makes the pager treat all existing pages as
		// gone on a data change, so each page is recreated from the current list.
		return POSITION_NONE;
	}

	/**
	 * 当前页变化时告知页面是否可见，LazyFragment 由此在页面可见时才加载数据。
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// The hint changes only when the primary page actually changes, because setPrimaryItem is
		// called repeatedly for the same page.
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setUserVisibleHint(false);
			}
			primaryItem = fragment;
			if (fragment != null) {
				fragment.setUserVisibleHint(true);
			}
		}
	}
}
