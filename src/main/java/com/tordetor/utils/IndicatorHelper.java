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

/**
 * 设置指示器的工具类
 */

public class IndicatorHelper {
    /**
     * This builds one title per fragment, bound to viewPager. titles needs at least
     * fragments.size() entries. Page changes also update the user's sex on the server and bold the
     * selected title.
     */
    public static void bindViewPager(Context context, List<? extends Fragment> fragments,String[] titles,
                                     ViewPager viewPager,final MagicIndicator indicator) {
        // Title views are added in the order the adapter creates them. The selection loop below
        // treats each list index as a page position.
        final List<net.lucode.hackware.magicindicator.b.a.d.c> titleViews = new ArrayList<>();
        net.lucode.hackware.magicindicator.b.a.a_2 commonNavigator = new net.lucode.hackware.magicindicator.b.a.a_2(context);
        commonNavigator.setScrollPivotX(1.0f);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.b.a.a.a_2() {
            public int a() {
                // The count comes from fragments while the text comes from titles[i], so a shorter
                // titles array throws ArrayIndexOutOfBoundsException.
                return fragments.size();
            }

            public net.lucode.hackware.magicindicator.b.a.a.c a(Context context) {
                net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
                // Mode 2 goes with the fixed line width set below. bindTabIndicator uses mode 1
                // and sets no width.
                indicator.setMode(2);
                indicator.setLineHeight(ResourceUtils.getDimensionPx(R.dimen.dp_3));
                indicator.setLineWidth(ResourceUtils.getDimensionPx(R.dimen.dp_19));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.color448BFF));
                return indicator;
            }

            public net.lucode.hackware.magicindicator.b.a.a.d a(Context context, final int i) {
                net.lucode.hackware.magicindicator.b.a.d.c c = new ScaleTransitionPagerTitleView(context);
                c.setText(titles[i]);
                c.setNormalColor(ResourceUtils.getColor(R.color.colorff9ea7b4));
                c.setSelectedColor(ResourceUtils.getColor(R.color.colorff212832));
                c.setTextSize(18.0f);
                titleViews.add(c);
                c.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // i is captured per title, so a click selects the page at that same index.
                        viewPager.setCurrentItem(i);
                    }
                });
                return c;
            }
        });
        indicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.d.a(indicator, viewPager);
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
                // Positions map to sex values as 0→2, 1→0 and 2→1. Any other position leaves sex
                // unchanged but still sends the update.
                if(position == 0){
                    user.sex = Sex.RECOMMEND;
                }else if(position == 1){
                    user.sex = Sex.MAN;
                }else if(position == 2){
                    user.sex = Sex.WOMAN;
                }

                // This one-element holder lets the anonymous layout listener read the Disposable.
                final Disposable[] subscription = new Disposable[1];
                subscription[0] = UserManager.getInstance().updateUser(user)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<EmptyResult>() {
                        @Override
                        public void accept(EmptyResult result) {

                        }
                    }, new ErrorConsumer());
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (subscription[0] != null) {
                                    subscription[0].dispose();
                                }
                            }
                        });
                // Only the selected title is drawn bold, and all the others are reset.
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
     * The titles set both the tab count and the text. There is no ViewPager here: a click reports
     * the index to listener and then switches the activity tab. showStatus chooses between status
     * tabs and type tabs.
     */
    public static void bindCategoryIndicator(final CityCatogriesActivity activity, final String[] titles, MagicIndicator indicator
            , final net.lucode.hackware.magicindicator.a_2 listener, final boolean showStatus) {
        net.lucode.hackware.magicindicator.b.a.a_2 commonNavigator = new net.lucode.hackware.magicindicator.b.a.a_2(activity);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.b.a.a.a_2() {
            public int a() {
                return titles.length;
            }

            public net.lucode.hackware.magicindicator.b.a.a.c a(Context context) {
                net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
                float mYOffset = context.getResources().getDimension(R.dimen.dp_29);
                float mIndicatorHeight = net.lucode.hackware.magicindicator.b.b.a(context, 1.0d);
                // The line height is the dp_29 dimension minus twice mIndicatorHeight, and the Y
                // offset equals mIndicatorHeight. This leaves that gap above and below: 87 px and
                // 3 px give an 81 px line.
                indicator.setLineHeight(mYOffset - (2 * mIndicatorHeight));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_14));
                indicator.setYOffset(mIndicatorHeight);
                indicator.setColors(Color.parseColor("#FFF2EC"));
                return indicator;
            }

            public net.lucode.hackware.magicindicator.b.a.a.d a(Context context, final int i) {
                net.lucode.hackware.magicindicator.b.a.d.a_2 titleView = new net.lucode.hackware.magicindicator.b.a.d.a_2(context);
                titleView.setText(titles[i]);
                titleView.setPadding(ResourceUtils.getDimensionPx(R.dimen.dp_14), ResourceUtils.getDimensionPx(R.dimen.dp_5),
                        ResourceUtils.getDimensionPx(R.dimen.dp_14), ResourceUtils.getDimensionPx(R.dimen.dp_5));
                titleView.setTextColor(Color.parseColor("#313131"));
                titleView.setClipColor(Color.parseColor("#FFFF8276"));
                titleView.setTextSize(ResourceUtils.getDimensionPx(R.dimen.text_12));
                titleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The listener is notified before the activity changes its tab.
                        listener.a(i);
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
        // The listener also receives the indicator once the navigator is set.
        listener.a(indicator);
    }

    /**
     * Unlike bindViewPager, this adds no page-change listener, so selecting a page updates nothing
     * beyond the indicator.
     */
    public static void bindTabIndicator(Context context, final List<? extends Fragment> fragments,
                                        final String[] titles, final ViewPager viewPager, MagicIndicator indicator) {
        final List<net.lucode.hackware.magicindicator.b.a.d.c> titleViews = new ArrayList<>();
        net.lucode.hackware.magicindicator.b.a.a_2 commonNavigator = new net.lucode.hackware.magicindicator.b.a.a_2(context);
        commonNavigator.setScrollPivotX(1.0f);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.b.a.a.a_2() {
            public int a() {
                return fragments.size();
            }

            public net.lucode.hackware.magicindicator.b.a.a.c a(Context context) {
                net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
                indicator.setMode(1);
                indicator.setLineHeight(ResourceUtils.getDimensionPx(R.dimen.dp_3));
                indicator.setRoundRadius(ResourceUtils.getDimensionPx(R.dimen.dp_1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.color448BFF));
                return indicator;
            }

            public net.lucode.hackware.magicindicator.b.a.a.d a(Context context, final int i) {
                net.lucode.hackware.magicindicator.b.a.d.c c = new net.lucode.hackware.magicindicator.b.a.d.c(context);
                c.setText(titles[i]);
                // Each title is a third of the screen width by integer division: 1080 px gives 360
                // px, so three titles fill the width.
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
        net.lucode.hackware.magicindicator.d.a(indicator, viewPager);
    }
}
