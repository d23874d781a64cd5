/*
 * Fragment that only supplies the fragment_search_empty layout to BaseFragment.
 */
package com.tordetor.fragment;

import com.tordetor.R;
import com.tordetor.base.BaseFragment;

public class SearchEmptyFragment extends BaseFragment{

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_empty;
    }
}
