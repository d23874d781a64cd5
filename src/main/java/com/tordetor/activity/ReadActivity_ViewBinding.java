/*
 * Connects ReadActivity's reader-screen fields to their views. The constructor looks up each id
 * under source and casts it where a type is given. unbind drops target and then clears the same
 * fields. Each lookup throws at the first missing id, so fields bound before that id stay set.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordetor.R;
import com.tordetor.widget.page.PageView;

/**
 * Binds ReadActivity's view fields from the given root. Every id is required.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    // target is kept only so unbind can reach the same activity.
    this.target = target;

    // findRequiredView returns a plain View with no cast; it is used for the top menu, more, back,
    // transparent, download and left drawer views.
    target.mAblTopMenu = Utils.findRequiredView(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'");
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    // The refresh layout is required like every other view, so a layout without R.id.smart fails
    // the whole binding.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.more = Utils.findRequiredView(source, R.id.more, "field 'more'");
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.transparent = Utils.findRequiredView(source, R.id.transparent, "field 'transparent'");
    target.catTitle = Utils.findRequiredViewAsType(source, R.id.cat_title, "field 'catTitle'", TextView.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
    target.bookState = Utils.findRequiredViewAsType(source, R.id.bookState, "field 'bookState'", TextView.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
    // mTvDownload is bound from id download without a type check, so it holds whatever view has
    // that id.
    target.mTvDownload = Utils.findRequiredView(source, R.id.download, "field 'mTvDownload'");
    target.font = Utils.findRequiredViewAsType(source, R.id.font, "field 'font'", ImageView.class);
    target.leftDraw = Utils.findRequiredView(source, R.id.left_draw, "field 'leftDraw'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Last lookup; it is only reached when every earlier id was found.
    target.topMenull = Utils.findRequiredViewAsType(source, R.id.top_menu_ll, "field 'topMenull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // target is checked and cleared before any field is touched, so a repeated unbind throws
    // without changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity keeps no view references
    // after unbind.
    target.mAblTopMenu = null;
    target.mLvCategory = null;
    target.mDlSlide = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mSbChapterProgress = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvSetting = null;
    target.mLlBottomMenu = null;
    target.smartRefreshLayout = null;
    target.more = null;
    target.back = null;
    target.transparent = null;
    target.catTitle = null;
    target.totalCount = null;
    target.bookState = null;
    target.mTvPreChapter = null;
    target.mTvNextChapter = null;
    target.mTvDownload = null;
    target.font = null;
    target.leftDraw = null;
    target.title = null;
    target.topMenull = null;
  }
}
