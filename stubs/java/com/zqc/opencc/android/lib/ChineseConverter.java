// Stand-in for OpenCC for Android's ChineseConverter (com.zqc.opencc.android.lib, not served here): the work is done by opencc4j.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;

public class ChineseConverter {

    /**
     * opencc4j has general and Taiwan dictionaries but none for Hong Kong, so the Hong Kong
     * conversions use the general traditional forms.
     */
    public static String convert(String text, ConversionType conversionType, Context context) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        switch (conversionType) {
            case S2T:
            case S2HK:
                return ZhConverterUtil.toTraditional(text);
            case T2S:
            case HK2S:
                return ZhConverterUtil.toSimple(text);
            case S2TW:
            case S2TWP:
                return ZhTwConverterUtil.toTraditional(text);
            case TW2S:
            case TW2SP:
                return ZhTwConverterUtil.toSimple(text);
            case T2TW:
                // This stub goes through simplified text and back, whereas OpenCC converts
                // traditional text to Taiwan forms directly, so characters merged by the round
                // trip can come out differently.
                return ZhTwConverterUtil.toTraditional(ZhConverterUtil.toSimple(text));
            case T2HK:
                return ZhConverterUtil.toTraditional(ZhConverterUtil.toSimple(text));
            default:
                return text;
        }
    }
}
