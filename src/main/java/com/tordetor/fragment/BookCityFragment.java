/*
 * Builds the book city screen: a toolbar moved below the status bar with a search button, and a
 * ViewPager of three BookCityModelFragment pages linked to a MagicIndicator tab strip. The pages,
 * adapter and indicator are set up first. The starting page is then picked from the hosting
 * MainActivity's sex value.
 */
package com.tordetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.statusbar.util.StatusBarUtils;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.activity.SearchActivity;
import com.tordetor.adapter.FragmentListPagerAdapter;
import com.tordetor.base.BaseFragment;
import com.tordetor.utils.IndicatorHelper;
import com.tordetor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookCityFragment extends BaseFragment {
	private static final String TAG = "BookCityFragment";

	@BindView(R.id.show_pager)
	ViewPager viewPager;
	@BindView(R.id.t_toolbar)
	View view;
	MagicIndicator magicIndicator;

	@Override
	protected void onPostInit(Bundle savedInstanceState) {
		// The toolbar's params are cast to LinearLayout.LayoutParams, so its parent in the layout
		// must be a LinearLayout. Its top margin equals the status bar height so the toolbar sits
		// below the bar.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
		view.setLayoutParams(params);
		view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
		magicIndicator = view.findViewById(R.id.slide);
		// The page order is not the argument order: index 0 holds sex 2, index 1 holds sex 0 and
		// index 2 holds sex 1. The setCurrentItem choice below relies on this order.
		bookModelFragments.add(BookCityModelFragment.newInstance(2));
		bookModelFragments.add(BookCityModelFragment.newInstance(0));
		bookModelFragments.add(BookCityModelFragment.newInstance(1));
		// The limit equals the page count (3), so every page stays created while swiping.
		viewPager.setOffscreenPageLimit(bookModelFragments.size());
		viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), bookModelFragments));
		IndicatorHelper.bindViewPager(getContext(), bookModelFragments, ResourceUtils.getStringArray(R.array.bookcity), 
				viewPager, magicIndicator);
		// The cast requires the host to be a MainActivity. For example, sex 0 selects index 1 and
		// sex 1 selects index 2, which are the pages built with those values. Any other value
		// leaves the pager on index 0, the sex 2 page.
		sex = ((MainActivity) getContext()).sex;
		if (sex == 0) {
			viewPager.setCurrentItem(1);
		}
		else if (sex == 1) {
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_book_city;
	}

    int sex;
    private List<BookCityModelFragment> bookModelFragments = new ArrayList<>();
}
