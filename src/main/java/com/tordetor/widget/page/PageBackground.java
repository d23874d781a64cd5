/*
 * Lists the reading themes. Each carries text, background and hint colour resource ids, read
 * through the getters, and every theme shares the same hint colour.
 */
package com.tordetor.widget.page;

import android.support.annotation.ColorRes;

import com.tordetor.R;

/**
 * Page colour themes. BG_0 to BG_4 follow the swatches nb_read_bg_1 to nb_read_bg_5 in this order;
 * NIGHT is used while night mode is on.
 */
public enum PageBackground {
    /**
     * ReadSettings saves a theme by ordinal, so reordering or inserting constants changes which
     * theme a saved value selects.
     */
    BG_0(R.color.colorff212832, R.color.nb_read_bg_1, R.color.color5D646F),
    BG_1(R.color.colorff212832, R.color.nb_read_bg_2, R.color.color5D646F),
    BG_2(R.color.colorff212832, R.color.nb_read_bg_3, R.color.color5D646F),
    BG_3(R.color.colorff212832, R.color.nb_read_bg_4, R.color.color5D646F),
    BG_4(R.color.colorff212832, R.color.nb_read_bg_5, R.color.color5D646F),
    /**
     * Its background resource is the one the day themes use for text, and its text uses a
     * different resource.
     */
    NIGHT(R.color.colorff9ea7b4, R.color.colorff212832, R.color.color5D646F);

    private final int textColorRes;
    private final int backgroundColorRes;
    private final int hintColorRes;

    PageBackground(@ColorRes int textColorRes, @ColorRes int backgroundColorRes, @ColorRes int hintColorRes) {
        this.textColorRes = textColorRes;
        this.backgroundColorRes = backgroundColorRes;
        this.hintColorRes = hintColorRes;
    }

    @ColorRes
    public int getTextColorRes() {
        return textColorRes;
    }

    @ColorRes
    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    @ColorRes
    public int getHintColorRes() {
        return hintColorRes;
    }
}
