/*
 * The four page-turn styles; PageView.setPageMode builds one animation delegate for each.
 */
package com.tordetor.widget.page;

public enum PageMode {
    SIMULATION,
    COVER,
    SLIDE,
    UPDOWN
}
