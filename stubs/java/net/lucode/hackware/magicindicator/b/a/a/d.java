// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served here).
package net.lucode.hackware.magicindicator.b.a.a;

public interface d {
    /** Selected. */
    void a(int index, int totalCount);

    /** Deselected. */
    void b(int index, int totalCount);

    /** Entering the selection, enterPercent from 0 to 1. */
    void a(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** Leaving the selection, leavePercent from 0 to 1. */
    void b(int index, int totalCount, float leavePercent, boolean leftToRight);
}
