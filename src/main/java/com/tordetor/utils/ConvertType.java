/*
 * Source-only @IntDef for the two convert-type values; TextUtil.convertChinese maps 3 to S2T and 7
 * to T2S.
 */
package com.tordetor.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 转换类型
 */
@IntDef(value = {ConvertType.TRADITIONAL, ConvertType.SIMPLE})
@Retention(RetentionPolicy.SOURCE)
public @interface ConvertType {
    int TRADITIONAL = 3;
    int SIMPLE = 7;
}
