// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** Selected. */
    void onSelected(int index, int totalCount);

    /** Deselected. */
    void onDeselected(int index, int totalCount);

    /** Entering the selection, enterPercent from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** Leaving the selection, leavePercent from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
