/*
 * Shows book listings for one category in two tab rows, status and type, whose fragments all share
 * one content container. onPreInit takes the chosen category from the launching intent. initView
 * builds the toolbar header, creates one fragment per tab title for each row, and shows the first
 * status tab. Showing a tab hides every other added fragment from both lists, so only one is
 * visible, then gives it the current category id, sort order and page type and reloads it. Tapping
 * the toolbar category turns an arrow and opens a drop-down picker that changes the category of
 * the visible fragment.
 */
package com.tordetor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.anim.RotateAnimator;
import com.tordetor.base.BaseActivity;
import com.tordetor.base.BasePopupWindow;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.fragment.BookCategoryFragment;
import com.tordetor.utils.IndicatorHelper;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.widget.CatogryView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class CityCatogriesActivity extends BaseActivity {
    /**
     * Category shown in the header; the popup compares clicks against its id so that picking the
     * current category is ignored.
     */
    private BookCityCategory.BookCityCategoryItem selectedItem;
    /**
     * Created on the first toolbar tap; the popup's dismiss listener reuses it, which works
     * because the popup only opens after that tap.
     */
    private RotateAnimator arrowRotator;
    private BookCityCategory category;
    /**
     * Fragment last shown by showStatusTab or showTypeTab; a category change from the popup
     * reloads only this one.
     */
    private BookCategoryFragment currentFragment;
    /**
     * Applied to each fragment whenever it is shown, so hidden fragments get a popup change the
     * next time their tab is selected.
     */
    private int categoryId;
    /**
     * Starts at 2, the sort order that status tab 0 maps to in showStatusTab.
     */
    private int statusIndex = 2;
    private List<BookCategoryFragment> statusFragments = new ArrayList<>();
    /**
     * One more than the type tab position, so the starting 1 matches type tab 0.
     */
    private int typeIndex = 1;
    private List<BookCategoryFragment> typeFragments = new ArrayList<>();
    @BindView(R.id.slide_status)
    MagicIndicator statusMagicIndicator;
    @BindView(R.id.slide_type)
    MagicIndicator typeMagicIndicator;
    FragmentContainerHelper statusNavigator = new FragmentContainerHelper();
    FragmentContainerHelper typeNavigator = new FragmentContainerHelper();
    View downArrow;
    View toolbar2;
    TextView gradeView;
    TextView nameView;

    /**
     * Gender 0 shows the man_favor text; any other value shows woman_favor.
     */
    private void bindCategory(BookCityCategory.BookCityCategoryItem item) {
        selectedItem = item;
        gradeView.setText(selectedItem.categoryGender == 0 ?
                R.string.man_favor : R.string.woman_favor);
        nameView.setText(selectedItem.categoryName);
    }

    /**
     * One fragment per title in title order, so a tab position indexes straight into
     * statusFragments.
     */
    private void initStatusTabs() {
        String[] titles = ResourceUtils.getStringArray(R.array.book_city_status);
        int size = titles.length;
        for (int i = 0; i < size; i++) {
            BookCategoryFragment fragment = new BookCategoryFragment();
            statusFragments.add(fragment);
        }

        IndicatorHelper.bindCategoryIndicator(this, titles, statusMagicIndicator,
                statusNavigator, true);
    }

    private void initTypeTabs() {
        String[] titles = ResourceUtils.getStringArray(R.array.book_city_type);
        int size = titles.length;
        for (int i = 0; i < size; i++) {
            BookCategoryFragment fragment = new BookCategoryFragment();
            typeFragments.add(fragment);
        }

        IndicatorHelper.bindCategoryIndicator(this, titles, typeMagicIndicator,
                typeNavigator, false);
    }

    /**
     * Clicking a different category rebinds the header, stores its id, reloads only the visible
     * fragment and closes the popup; clicking the current one does nothing and leaves the popup
     * open.
     */
    private void showCategoryPopup() {
        BasePopupWindow popup = new BasePopupWindow(this) {
            @Override
            protected int getDismissMode() {
                return 2;
            }

            @Override
            protected void initViews(View contentView) {
                CatogryView catogryView = contentView.findViewById(R.id.catogry_view);
                catogryView.setCategory(category);
                catogryView.setDetailOnClick(false);
                catogryView.setOnCatogryClick(new CatogryView.OnCatogryClickListener() {
                    @Override
                    public void onCatogryClick(BookCityCategory.BookCityCategoryItem categoryItem) {
                        if (categoryItem.categoryId != selectedItem.categoryId) {
                            bindCategory(categoryItem);
                            categoryId = categoryItem.categoryId;
                            currentFragment.setCategoryId(categoryItem.categoryId);
                            currentFragment.reload();
                            dismiss();
                        }
                    }
                });
            }

            @Override
            protected int getLayoutResId() {
                return R.layout.activity_catogry;
            }

            @Override
            protected View getPanelView(View contentView) {
                return contentView.findViewById(R.id.catogry_view);
            }

            @Override
            public boolean isOutsideTouchable() {
                return true;
            }

            @Override
            public boolean isFocusable() {
                return true;
            }
        };
        // On dismiss the arrow turns back from -180 to 0, undoing the turn made before the popup
        // opened.
        popup.showAsDropDown(toolbar2, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowRotator.rotate(downArrow, -180, 0, null);
            }
        });
    }

    /**
     * index must be a valid position in statusFragments. Type fragments are hidden as well because
     * both rows add into R.id.catogry_content.
     */
    public void showStatusTab(int index) {
        FragmentTransaction st = getSupportFragmentManager().beginTransaction();

        int size = typeFragments.size();
        BookCategoryFragment fragment;
        for (int i = 0; i < size; i++) {
            fragment = typeFragments.get(i);
            if (fragment.isAdded()) {
                st.hide(fragment);
            }
        }
        size = statusFragments.size();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                continue;
            }
            fragment = statusFragments.get(i);
            if (fragment.isAdded()) {
                st.hide(fragment);
            }
        }
        fragment = statusFragments.get(index);
        // Positions 0 and 2 swap when turned into a sort order: tab 0 sends 2, tab 2 sends 0, tab
        // 1 sends 1.
        if (index == 0) {
            statusIndex = 2;
        } else if (index == 2) {
            statusIndex = 0;
        } else {
            statusIndex = index;
        }
        // The fragment is configured and reloaded before the transaction shows or adds it; a
        // fragment not yet added is added rather than shown, so each joins the container once.
        currentFragment = fragment;
        currentFragment.setCategoryId(categoryId);
        currentFragment.setSortOrder(statusIndex);
        currentFragment.setPageType(typeIndex);
        currentFragment.reload();
        if (fragment.isAdded()) {
            st.show(fragment);
        } else {
            st.add(R.id.catogry_content, fragment);
        }
        st.commit();
    }

    /**
     * Mirrors showStatusTab for the type row but keeps the current statusIndex; page type is
     * position + 1, so position 2 sends 3.
     */
    public void showTypeTab(int index) {
        FragmentTransaction st = getSupportFragmentManager().beginTransaction();

        int size = statusFragments.size();
        BookCategoryFragment fragment;
        for (int i = 0; i < size; i++) {
            fragment = statusFragments.get(i);
            if (fragment.isAdded()) {
                st.hide(fragment);
            }
        }
        size = typeFragments.size();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                continue;
            }
            fragment = typeFragments.get(i);
            if (fragment.isAdded()) {
                st.hide(fragment);
            }
        }
        fragment = typeFragments.get(index);
        typeIndex = index + 1;
        currentFragment = fragment;
        currentFragment.setCategoryId(categoryId);
        currentFragment.setPageType(typeIndex);
        currentFragment.setSortOrder(statusIndex);
        currentFragment.reload();
        if (fragment.isAdded()) {
            st.show(fragment);
        } else {
            st.add(R.id.catogry_content, fragment);
        }
        st.commit();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_city_catogries;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);

        selectedItem = (BookCityCategory.BookCityCategoryItem) getIntent().getSerializableExtra("extra_catogryItem");
        category = (BookCityCategory) getIntent().getSerializableExtra("extra_catogry");
        // The intent must carry extra_catogryItem; its id seeds categoryId before any tab is
        // shown.
        categoryId = selectedItem.categoryId;
    }

    @Override
    protected void initView() {
        // The header views must be found before bindCategory, which writes into gradeView and
        // nameView.
        toolbar2 = setCustomToolbar(R.layout.toolbar_catogries);
        toolbar2.findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downArrow = toolbar2.findViewById(R.id.down_iv);
        gradeView = toolbar2.findViewById(R.id.catogry_grade);
        nameView = toolbar2.findViewById(R.id.catogry_name);
        bindCategory(selectedItem);
        toolbar2.findViewById(R.id.catogry_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowRotator == null) {
                    arrowRotator = new RotateAnimator();
                }
                // The popup opens only when the 0 to -180 turn ends.
                arrowRotator.rotate(downArrow, 0, -180, new RotateAnimator.AnimationListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                        showCategoryPopup();
                    }
                });
            }
        });

        // Both fragment lists must exist before showStatusTab, which indexes into them and hides
        // from them.
        initStatusTabs();
        initTypeTabs();

        // Marks position 0 as selected on the status indicator without smooth scrolling; the next
        // call shows the matching fragment.
        statusNavigator.handlePageSelected(0, false);

        showStatusTab(0);
    }
}
