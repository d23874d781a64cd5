/*
 * Shows three rank lists in a ViewPager under a MagicIndicator tab strip. Each list is a
 * BookRankFragment built from the same sex value with rank types 1, 2 and 3. onPreInit sets up the
 * pager and indicator using the bound views, so they must be bound before that hook runs.
 */
package com.tordetor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.adapter.FragmentListPagerAdapter;
import com.tordetor.base.BaseActivity;
import com.tordetor.fragment.BookRankFragment;
import com.tordetor.utils.IndicatorHelper;
import com.tordetor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RankActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.slide)
    MagicIndicator magicIndicator;
    private int sex;
    private List<BookRankFragment> fragments = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_book_rank;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.rank);
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Falls back to the field's default of 0 when the extra is absent, and 2 is mapped to 0.
        // Example: extra 2 gives newInstance(0, 1), (0, 2) and (0, 3).
        sex = getIntent().getIntExtra("extra_sex", sex);
        if(sex==2){
            sex = 0;
        }
        fragments.add(BookRankFragment.newInstance(sex, 1));
        fragments.add(BookRankFragment.newInstance(sex, 2));
        fragments.add(BookRankFragment.newInstance(sex, 3));
        // The limit equals the fragment count, 3, so every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Tab titles from R.array.rank are paired with the fragments by position.
        IndicatorHelper.bindTabIndicator(this, fragments, ResourceUtils.getStringArray(R.array.rank), viewPager, magicIndicator);
    }
}
