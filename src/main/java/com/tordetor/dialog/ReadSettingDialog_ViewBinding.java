/*
 * Connects ReadSettingDialog's annotated view fields to the views in its layout. The constructor
 * looks up each id in the source view and assigns the result to the matching field of the target.
 * unbind nulls all of those fields and can run only once. The dialog's ButterKnife.bind(this) call
 * creates this class, and the dialog's view-dependent setup needs every field filled first. This
 * class sets no listeners; the dialog attaches those itself.
 */
package com.tordetor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class ReadSettingDialog_ViewBinding implements Unbinder {
  private ReadSettingDialog target;

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target, View source) {
    this.target = target;

    // findRequiredView fails when the id is not present in the source view. The quoted field name
    // is what appears in that error.
    target.back = Utils.findRequiredView(source, R.id.read_setting_ll_menu, "field 'back'");
    // findRequiredViewAsType also casts the view to the given class and fails if the view is of a
    // different type.
    target.mIvBrightnessMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_iv_brightness_minus, "field 'mIvBrightnessMinus'", ImageView.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.read_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mIvBrightnessPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_iv_brightness_plus, "field 'mIvBrightnessPlus'", ImageView.class);
    target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", ImageView.class);
    target.mTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFont'", TextView.class);
    target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", ImageView.class);
    target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.read_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
    target.mRbSimulation = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_simulation, "field 'mRbSimulation'", RadioButton.class);
    target.mRbCover = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_cover, "field 'mRbCover'", RadioButton.class);
    target.mRbSlide = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_slide, "field 'mRbSlide'", RadioButton.class);
    target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.read_setting_rb_scroll, "field 'mRbScroll'", RadioButton.class);
    target.mRvBg = Utils.findRequiredViewAsType(source, R.id.read_setting_rv_bg, "field 'mRvBg'", RecyclerView.class);
    target.mTextFs = Utils.findRequiredViewAsType(source, R.id.text_fs, "field 'mTextFs'", TextView.class);
    target.mTextKt = Utils.findRequiredViewAsType(source, R.id.text_kt, "field 'mTextKt'", TextView.class);
    target.mTextSs = Utils.findRequiredViewAsType(source, R.id.text_ss, "field 'mTextSs'", TextView.class);
    target.mTextMr = Utils.findRequiredViewAsType(source, R.id.text_mr, "field 'mTextMr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadSettingDialog target = this.target;
    // Because target is cleared on the first call, a second unbind throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeat call is caught by the check
    // above.
    this.target = null;

    // Dropping these references lets the dialog stop holding on to its views.
    target.back = null;
    target.mIvBrightnessMinus = null;
    target.mSbBrightness = null;
    target.mIvBrightnessPlus = null;
    target.mTvFontMinus = null;
    target.mTvFont = null;
    target.mTvFontPlus = null;
    target.mRgPageMode = null;
    target.mRbSimulation = null;
    target.mRbCover = null;
    target.mRbSlide = null;
    target.mRbScroll = null;
    target.mRvBg = null;
    target.mTextFs = null;
    target.mTextKt = null;
    target.mTextSs = null;
    target.mTextMr = null;
  }
}
