// Stand-in for OpenCC for Android's ConversionType (com.zqc.opencc.android.lib, not served here).
package com.zqc.opencc.android.lib;

public enum ConversionType {
    /** Simplified to traditional. */
    S2T,
    /** Traditional to simplified. */
    T2S,
    /** Simplified to Taiwan standard. */
    S2TW,
    /** Simplified to Taiwan standard with Taiwan phrases. */
    S2TWP,
    /** Taiwan standard to simplified. */
    TW2S,
    /** Taiwan standard to simplified with mainland phrases. */
    TW2SP,
    /** Simplified to Hong Kong standard. */
    S2HK,
    /** Hong Kong standard to simplified. */
    HK2S,
    /** Traditional to Taiwan standard. */
    T2TW,
    /** Traditional to Hong Kong standard. */
    T2HK
}
