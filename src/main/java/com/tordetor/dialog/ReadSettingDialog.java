/*
 * Shows a bottom-docked panel of reading settings: brightness, font size, font type, page-turn
 * mode and page background. onCreate reads stored values from the ReadSettings singleton into
 * fields, pushes them into the controls, and only then attaches listeners, so restoring the saved
 * state fires no change callbacks. After that, each control writes straight through: brightness
 * goes to the window and back into ReadSettings, while text size, font type, page mode and theme
 * go to the PageLoader. The nightMode flag picks the panel's background color and sends background
 * choices to ReadActivity instead of the loader.
 */
package com.tordetor.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter.PageThemeAdapter;
import com.tordetor.activity.ReadActivity;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.utils.BrightnessUtil;
import com.tordetor.utils.DisplayUtils;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ReadSettings;
import com.tordetor.widget.page.PageBackground;
import com.tordetor.widget.page.PageLoader;
import com.tordetor.widget.page.PageMode;

import java.util.Arrays;

public class ReadSettingDialog extends Dialog {
    @BindView(R.id.read_setting_ll_menu)
    View back;
    @BindView(R.id.read_setting_iv_brightness_minus)
    ImageView mIvBrightnessMinus;
    @BindView(R.id.read_setting_sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.read_setting_iv_brightness_plus)
    ImageView mIvBrightnessPlus;
    @BindView(R.id.read_setting_tv_font_minus)
    ImageView mTvFontMinus;
    @BindView(R.id.read_setting_tv_font)
    TextView mTvFont;
    @BindView(R.id.read_setting_tv_font_plus)
    ImageView mTvFontPlus;
    @BindView(R.id.read_setting_rg_page_mode)
    RadioGroup mRgPageMode;
    @BindView(R.id.read_setting_rb_simulation)
    RadioButton mRbSimulation;
    @BindView(R.id.read_setting_rb_cover)
    RadioButton mRbCover;
    @BindView(R.id.read_setting_rb_slide)
    RadioButton mRbSlide;
    @BindView(R.id.read_setting_rv_bg)
    RecyclerView mRvBg;
    @BindView(R.id.text_mr)
    TextView mTextMr;
    @BindView(R.id.text_fs)
    TextView mTextFs;
    @BindView(R.id.text_kt)
    TextView mTextKt;
    @BindView(R.id.text_ss)
    TextView mTextSs;
    @BindView(R.id.read_setting_rb_scroll)
    RadioButton mRbScroll;

    /**
     * Set only by setNightMode and setDayMode. It is read by refreshViews, show and
     * onBackgroundSelected; isNightMode does not read it.
     */
    private boolean nightMode;

    private Activity activity;
    private ReadSettings settings;
    private PageLoader pageLoader;
    private PageThemeAdapter bgAdapter;
    /**
     * Snapshot taken in loadSettings. After that, fontSize changes locally through the plus and
     * minus buttons, and brightness is read back from the seek bar rather than from this field.
     */
    private int brightness;
    private int fontSize;
    private PageMode pageTurnType;
    private PageBackground pageBackground;
    /**
     * The font label that is currently highlighted. Each select method clears it before
     * highlighting its own label, so at most one label stays selected. loadSettings sets it only
     * when the stored font type is 1 to 4.
     */
    private TextView selectedFontView;


    public ReadSettingDialog(@NonNull Activity activity, PageLoader pageLoader) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    /**
     * Loads a color resource as a Drawable, so setupBackgrounds can hand plain colors to
     * PageThemeAdapter as swatches.
     */
    private Drawable getColorDrawable(@ColorRes int color) {
        return ContextCompat.getDrawable(getContext(), color);
    }

    /**
     * 选择方正宋体
     */
    private void selectTypefaceSs(View view) {
        // Tapping the font that is already selected returns before the analytics event and before
        // the loader reloads anything.
        if (selectedFontView == mTextSs) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "READ_TYPEFACE", "阅读页字体设置");
        App.logEvent("阅读页字体设置");
        // Code 4 is the same code that case 4 in loadSettings maps back to mTextSs, so the stored
        // value and the highlighted label stay in agreement.
        pageLoader.setFontType(4);
        selectedFontView.setSelected(false);
        mTextSs.setSelected(true);
        selectedFontView = mTextSs;
    }

    /**
     * The grid position is used directly as an index into PageBackground.values(), so the order of
     * the five swatches in setupBackgrounds has to follow the enum's declaration order.
     */
    private void onBackgroundSelected(View v, int position) {
        if (nightMode) {
            // 夜间模式下交给Activity处理
            ((ReadActivity) activity).applyPageBackground(PageBackground.values()[position]);
        } else {
            // In day mode the loader applies the theme itself; the night branch above leaves it to
            // ReadActivity.
            pageLoader.setTheme(PageBackground.values()[position]);
        }
    }

    /**
     * Maps the checked radio id to a PageMode. Any id not listed, including the simulation button,
     * falls through to SIMULATION. This listener is attached after updatePageTurnChecked runs, so
     * restoring the saved mode sends no analytics event.
     */
    private void onPageTurnChanged(RadioGroup group, int id) {
        MobclickAgent.onEvent(getContext(), "READ_PAGE_TURN_TYPE", "阅读页翻页效果设置");
        App.logEvent("阅读页翻页效果设置");
        PageMode mode;
        switch (id) {
            case R.id.read_setting_rb_scroll:
                mode = PageMode.UPDOWN;
                break;
            case R.id.read_setting_rb_slide:
                mode = PageMode.SLIDE;
                break;
            case R.id.read_setting_rb_cover:
                mode = PageMode.COVER;
                break;
            case R.id.read_setting_rb_simulation:
            default:
                mode = PageMode.SIMULATION;
                break;
        }
        pageLoader.setPageMode(mode);
    }

    /**
     * 选择方正楷体
     */
    private void selectTypefaceKt(View view) {
        if (selectedFontView == mTextKt) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "READ_TYPEFACE", "阅读页字体设置");
        App.logEvent("阅读页字体设置");
        // Code 3 pairs with case 3 in loadSettings.
        pageLoader.setFontType(3);
        selectedFontView.setSelected(false);
        mTextKt.setSelected(true);
        selectedFontView = mTextKt;
    }

    /**
     * 选择方正仿宋
     */
    private void selectTypefaceFs(View view) {
        if (selectedFontView == mTextFs) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "READ_TYPEFACE", "阅读页字体设置");
        App.logEvent("阅读页字体设置");
        // Code 2 pairs with case 2 in loadSettings.
        pageLoader.setFontType(2);
        selectedFontView.setSelected(false);
        mTextFs.setSelected(true);
        selectedFontView = mTextFs;
    }

    /**
     * 选择默认字体
     */
    private void selectTypefaceMr(View view) {
        if (selectedFontView == mTextMr) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "READ_TYPEFACE", "阅读页字体设置");
        App.logEvent("阅读页字体设置");
        // Code 1 pairs with case 1 in loadSettings.
        pageLoader.setFontType(1);
        selectedFontView.setSelected(false);
        mTextMr.setSelected(true);
        selectedFontView = mTextMr;
    }

    /**
     * Stretches the dialog window to full width, lets it wrap its content in height and pins it to
     * the bottom of the screen.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 增加字号
     */
    private void increaseFontSize(View view) {
        // There is no bound check here. The only limit is updateFontButtons, which disables the
        // plus button once fontSize equals MAX_FONT_SIZE. For example, at MAX_FONT_SIZE - 1 one
        // tap reaches the maximum, and the button is then disabled.
        fontSize++;
        mTvFont.setText(fontSize + "");
        pageLoader.setTextSize(fontSize);
        updateFontButtons();
    }

    /**
     * Fills the snapshot fields and highlights the stored font label. This must run before
     * refreshViews, which reads those fields.
     */
    private void loadSettings() {
        settings = ReadSettings.getInstance();
        brightness = settings.getBrightness();
        fontSize = settings.getFontSize();
        pageTurnType = settings.getPageMode();
        pageBackground = settings.getPageBackground();
        // Codes 1 to 4 each highlight one label. Any other value leaves every label unselected and
        // selectedFontView null.
        switch (ReadSettings.getInstance().getFontType()) {
            case 1:
                mTextMr.setSelected(true);
                selectedFontView = mTextMr;
                break;
            case 2:
                mTextFs.setSelected(true);
                selectedFontView = mTextFs;
                break;
            case 3:
                mTextKt.setSelected(true);
                selectedFontView = mTextKt;
                break;
            case 4:
                mTextSs.setSelected(true);
                selectedFontView = mTextSs;
                break;
        }

        // Three labels get typefaces loaded from asset files; mTextMr keeps the typeface set in
        // the layout.
        mTextFs.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/FZFSJW.TTF"));
        mTextKt.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/FZKTJW.TTF"));
        mTextSs.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/FZSSJW.TTF"));
    }

    /**
     * Mirror of increaseFontSize. The minus button is disabled at MIN_FONT_SIZE, and that is the
     * only lower bound.
     */
    private void decreaseFontSize(View view) {
        fontSize--;
        mTvFont.setText(fontSize + "");
        pageLoader.setTextSize(fontSize);
        updateFontButtons();
    }

    /**
     * Pushes the loaded snapshot into the controls. setupBackgrounds creates bgAdapter here, so
     * this must run before bindListeners, which attaches a click listener to that adapter.
     */
    private void refreshViews() {
        mSbBrightness.setProgress(brightness);
        mTvFont.setText(fontSize + "");
        updatePageTurnChecked();
        setupBackgrounds();
        // When this runs from onCreate, isShowing() is false, so these setters only record the
        // flag. show() paints the color after super.show() returns.
        if (nightMode) {
            setNightMode();
        } else {
            setDayMode();
        }
        updateFontButtons();
    }

    /**
     * 增加亮度
     */
    private void increaseBrightness(View view) {
        // Moves brightness up one step and is capped by the seek bar's maximum. When the progress
        // already equals the maximum, the method returns without changing anything.
        int toBrightness = mSbBrightness.getProgress() + 1;
        if (toBrightness > mSbBrightness.getMax()) {
            return;
        }
        mSbBrightness.setProgress(toBrightness);
        // Applies the new level to the activity window and saves it, just as a drag on the seek
        // bar does.
        BrightnessUtil.setWindowBrightness(activity, toBrightness);
        ReadSettings.getInstance().setBrightness(toBrightness);
    }

    /**
     * 控制字号加减按钮状态
     */
    private void updateFontButtons() {
        // The checks use equality, so they rely on fontSize moving one step at a time between
        // MIN_FONT_SIZE and MAX_FONT_SIZE. A disabled button is greyed by a MULTIPLY color filter
        // on its drawable, and clearColorFilter removes that filter.
        if (fontSize == ReadSettings.MAX_FONT_SIZE) {
            mTvFontPlus.setEnabled(false);
            mTvFontPlus.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            mTvFontPlus.setEnabled(true);
            mTvFontPlus.getDrawable().clearColorFilter();
        }
        if (fontSize == ReadSettings.MIN_FONT_SIZE) {
            mTvFontMinus.setEnabled(false);
            mTvFontMinus.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            mTvFontMinus.setEnabled(true);
            mTvFontMinus.getDrawable().clearColorFilter();
        }
    }

    /**
     * 减少亮度
     */
    private void decreaseBrightness(View view) {
        // Moves brightness down one step, with 0 as the floor. At progress 0 the method returns
        // without changing anything.
        int toBrightness = mSbBrightness.getProgress() - 1;
        if (toBrightness < 0) {
            return;
        }
        mSbBrightness.setProgress(toBrightness);
        BrightnessUtil.setWindowBrightness(activity, toBrightness);
        ReadSettings.getInstance().setBrightness(toBrightness);
    }

    /**
     * Builds the background picker: five color swatches in a five-column grid, so they fit in a
     * single row. Each item gets 15dp of horizontal offset on both sides through
     * RectOffsetDecoration.
     */
    private void setupBackgrounds() {
        Drawable[] drawables = new Drawable[]{
                getColorDrawable(R.color.nb_read_bg_1),
                getColorDrawable(R.color.nb_read_bg_2),
                getColorDrawable(R.color.nb_read_bg_3),
                getColorDrawable(R.color.nb_read_bg_4),
                getColorDrawable(R.color.nb_read_bg_5),};
        bgAdapter = new PageThemeAdapter();
        Rect offsets = new Rect(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
        mRvBg.addItemDecoration(new RectOffsetDecoration(offsets));
        mRvBg.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRvBg.setAdapter(bgAdapter);
        bgAdapter.replaceItems(Arrays.asList(drawables));
        // Highlights the background that was stored in ReadSettings.
        bgAdapter.setSelectedTheme(pageBackground);
    }

    /**
     * Checks the radio button that matches the stored page mode. A mode not covered here returns
     * without checking any button.
     */
    private void updatePageTurnChecked() {
        RadioButton rb;
        switch (pageTurnType) {
            case COVER:
                rb = mRbCover;
                break;
            case SLIDE:
                rb = mRbSlide;
                break;
            case UPDOWN:
                rb = mRbScroll;
                break;
            case SIMULATION:
                rb = mRbSimulation;
                break;
            default:
                return;
        }
        rb.setChecked(true);
    }

    /**
     * Wires every control to its handler. This must come after refreshViews, both because
     * bgAdapter must already exist and so that restoring the saved values triggers no listener.
     */
    private void bindListeners() {
        mIvBrightnessMinus.setOnClickListener(v -> decreaseBrightness(v));
        mIvBrightnessPlus.setOnClickListener(v -> increaseBrightness(v));
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Brightness is applied once, when the drag ends, rather than on every progress
            // change. Intermediate positions are therefore neither applied to the window nor
            // saved.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int toBrightness = seekBar.getProgress();
                BrightnessUtil.setWindowBrightness(activity, toBrightness);
                ReadSettings.getInstance().setBrightness(toBrightness);
            }
        });
        mTvFontMinus.setOnClickListener(v -> decreaseFontSize(v));
        mTvFontPlus.setOnClickListener(v -> increaseFontSize(v));
        mTextMr.setOnClickListener(v -> selectTypefaceMr(v));
        mTextFs.setOnClickListener(v -> selectTypefaceFs(v));
        mTextKt.setOnClickListener(v -> selectTypefaceKt(v));
        mTextSs.setOnClickListener(v -> selectTypefaceSs(v));
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> onPageTurnChanged(group, checkedId));
        bgAdapter.setOnItemClickListener((v, p) -> onBackgroundSelected(v, p));
    }

    /**
     * 将dialog设置为沉浸模式
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setImmersiveMode() {
        // 低于API 18时直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        // Reads the decor view's current system UI flags. isImmersiveModeEnabled only chooses the
        // log text.
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        final boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        Logger.info("dialog", isImmersiveModeEnabled ? "Turning immersive mode mode off." : "Turning immersive mode mode on.");

        int newUiOptions = uiOptions;

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) <= 0) {
            // This XOR is reached only when the fullscreen bit is clear, so it sets that bit and
            // leaves every other flag as it was.
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // 未设置时加上sticky沉浸标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (uiOptions & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) <= 0) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Writes back the original flags plus any bits added above.
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    public boolean isNightMode() {
        return false;
    }

    /**
     * While the dialog is not showing, this only records the flag, and show() applies the matching
     * color later.
     */
    public void setNightMode() {
        nightMode = true;
        if (isShowing()) {
            back.setBackgroundColor(getContext().getResources().getColor(R.color.colorff212832));
        }
    }

    /**
     * Same as setNightMode, but for the white day background.
     */
    public void setDayMode() {
        nightMode = false;
        if (isShowing()) {
            back.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive flags go onto the decor view before the content is inflated.
        setImmersiveMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        // Fills every @BindView field through ReadSettingDialog_ViewBinding. Everything below
        // touches those views, so the binding must happen first.
        ButterKnife.bind(this);
        applyWindowLayout();
        // The order matters: loadSettings fills the fields, refreshViews reads them and creates
        // bgAdapter, and bindListeners then needs that adapter.
        loadSettings();
        refreshViews();
        bindListeners();
    }

    @Override
    public void show() {
        // The panel color is set after super.show() because the night and day setters only paint
        // while isShowing() is true.
        super.show();
        if (nightMode) {
            back.setBackgroundColor(getContext().getResources().getColor(R.color.colorff212832));
        } else {
            back.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }
}
