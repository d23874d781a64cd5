package com.tordetor;

/**
 * Attribute arrays for custom views, in the order of their declare-styleable in attrs.xml.
 */
public class StyleableRes {

    public static class Styleable {
        /**
         * emptyView, errorView and loadingView (layout references), read by widget.StatusView.
         */
        public static final int[] StatusView = {R.attr.emptyView, R.attr.errorView, R.attr.loadingView};
        public static final int StatusView_emptyView = 0;
        public static final int StatusView_errorView = 1;
        public static final int StatusView_loadingView = 2;
    }
}
