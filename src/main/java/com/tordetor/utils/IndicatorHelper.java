/*
 * Builds MagicIndicator tab strips from CommonNavigator adapters in three styles. bindViewPager
 * and bindTabIndicator tie tabs to a ViewPager through ViewPagerHelper, so swipes move the
 * indicator and a tab click calls setCurrentItem; bindCategoryIndicator instead drives a
 * FragmentContainerHelper and tells the activity which tab was picked. bindViewPager also listens
 * for page changes, writing a sex value for pages 0 to 2 into the current user, sending it through
 * UserManager and bolding the selected title. The tab count comes from fragments in the ViewPager
 * variants and from titles in the category variant.
 */
package com.tordetor.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.CityCatogriesActivity;
import com.tordetor.bean.User;
import com.tordetor.model.UserManager;
import com.tordetor.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 设置指示器的工具类
 */

public class IndicatorHelper {
    public static void bindViewPager(Context context, List<? extends Fragment> fragments,String[] titles,
                                     ViewPager viewPager,final MagicIndicator indicator) {
        // Filled by getTitleView as titles are created and read by onPageSelected to toggle bold,
        // so it only holds views the navigator has already asked for.
        final List<SimplePagerTitleView> titleViews = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(1.0f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // The tab count follows fragments, so titles needs at least fragments.size() entries
            // or getTitleView throws ArrayIndexOutOfBoundsException.
            public int getCount() {
                return fragments.size();
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY goes with the fixed line width set below. bindTabIndicator uses
                // MODE_WRAP_CONTENT and sets no width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // getDimensionPx truncates to int, so a dimension that resolves to 4.5 px gives a
                // 4 px line.
                indicator.setLineHeight(ResourceUtils.getDimensionPx(R.dimen.dp_3));
                indicator.setLineWidth(ResourceUtils.getDimensionPx(R.dimen.dp_19));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.color448BFF));
                return indicator;
            }

            public IPagerTitleView getTitleView(Context context, final int i) {
                // ScaleTransitionPagerTitleView is held as a SimplePagerTitleView so it can go
                // into titleViews.
                SimplePagerTitleView c = new ScaleTransitionPagerTitleView(context);
                c.setText(titles[i]);
                c.setNormalColor(ResourceUtils.getColor(R.color.colorff9ea7b4));
                c.setSelectedColor(ResourceUtils.getColor(R.color.colorff212832));
                c.setTextSize(18.0f);
                titleViews.add(c);
                c.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Selecting the page this way also fires onPageSelected below when the
                        // page changes, the same as a swipe.
                        viewPager.setCurrentItem(i);
                    }
                });
                return c;
            }
        });
        indicator.setNavigator(commonNavigator);
        // bind makes the indicator follow page scroll and selection; the extra listener below only
        // adds the user update and the bolding.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //保存用户性别信息
                User user = App.getCurrentUser();
                // Only positions 0, 1 and 2 set sex; any later page keeps the previous value but
                // still sends the update.
                if(position == 0){
                    user.sex = Sex.RECOMMEND;
                }else if(position == 1){
                    user.sex = Sex.MAN;
                }else if(position == 2){
                    user.sex = Sex.WOMAN;
                }

                // A one-element holder that the layout listener below reads to dispose the update.
                final Disposable[] subscription = new Disposable[1];
                // The update runs on the io scheduler and returns to the main thread; success is
                // ignored, and failures go to an ErrorConsumer with no callback and showErrorUi
                // false, which shows nothing.
                subscription[0] = UserManager.getInstance().updateUser(user)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<EmptyResult>() {
                        @Override
                        public void accept(EmptyResult result) {

                        }
                    }, new ErrorConsumer());
                // On the next global layout of the ViewPager the listener disposes the update, so
                // a request still running at that point is cancelled and its result is not
                // delivered.
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing itself first limits the listener to one run per page
                                // selection.
                                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (subscription[0] != null) {
                                    subscription[0].dispose();
                                }
                            }
                        });
                // Assumes index i in titleViews is title i, which holds when the navigator creates
                // each title once and in order.
                for (int i = 0; i < titleViews.size(); i++ ) {
                    if (position == i) {
                        titleViews.get(i).getPaint().setFakeBoldText(true);
                    } else {
                        titleViews.get(i).getPaint().setFakeBoldText(false);
                    }
                }
            }
        });
    }

    /**
     * showStatus chooses whether a click calls activity.showStatusTab or showTypeTab with the
     * clicked index.
     */
    public static void bindCategoryIndicator(final CityCatogriesActivity activity, final String[] titles, MagicIndicator indicator
            , final FragmentContainerHelper listener, final boolean showStatus) {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                return titles.length;
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float mYOffset = context.getResources().getDimension(R.dimen.dp_29);
                float mIndicatorHeight = UIUtil.dip2px(context, 1.0d);
                // The line fills the dp_29 height minus a 1 dp margin above and below and is
                // lifted by one margin through setYOffset; if dp_29 resolves to 58 px and 1 dp to
                // 2 px, the line is 58 - 2*2 = 54 px tall.
                indicator.setLineHeight(mYOffset - (2 * mIndicatorHeight));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_14));
                indicator.setYOffset(mIndicatorHeight);
                indicator.setColors(Color.parseColor("#FFF2EC"));
                return indicator;
            }

            public IPagerTitleView getTitleView(Context context, final int i) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles[i]);
                titleView.setPadding(ResourceUtils.getDimensionPx(R.dimen.dp_14), ResourceUtils.getDimensionPx(R.dimen.dp_5),
                        ResourceUtils.getDimensionPx(R.dimen.dp_14), ResourceUtils.getDimensionPx(R.dimen.dp_5));
                titleView.setTextColor(Color.parseColor("#313131"));
                titleView.setClipColor(Color.parseColor("#FFFF8276"));
                titleView.setTextSize(ResourceUtils.getDimensionPx(R.dimen.text_12));
                titleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // handlePageSelected moves the indicator to the clicked tab before the
                        // activity switches its content.
                        listener.handlePageSelected(i);
                        if(showStatus){
                            activity.showStatusTab(i);
                        }else{
                            activity.showTypeTab(i);
                        }
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Attaching lets the helper update this indicator whenever handlePageSelected is called.
        listener.attachMagicIndicator(indicator);
    }

    /**
     * Adds no page-change listener of its own, so there is no bold toggle and no user update here,
     * only the ViewPagerHelper binding.
     */
    public static void bindTabIndicator(Context context, final List<? extends Fragment> fragments,
                                        final String[] titles, final ViewPager viewPager, MagicIndicator indicator) {
        final List<SimplePagerTitleView> titleViews = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(1.0f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() {
                return fragments.size();
            }

            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(ResourceUtils.getDimensionPx(R.dimen.dp_3));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.color448BFF));
                return indicator;
            }

            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView c = new SimplePagerTitleView(context);
                c.setText(titles[i]);
                // Each title takes a third of the screen width, e.g. 360 px on a 1080 px screen,
                // so three tabs fill the row.
                c.setWidth(DisplayUtils.getDisplayMetrics().widthPixels / 3);
                c.setNormalColor(ResourceUtils.getColor(R.color.colorff212832));
                c.setSelectedColor(ResourceUtils.getColor(R.color.color448BFF));
                c.setTextSize(15.0f);
                titleViews.add(c);
                c.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return c;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
