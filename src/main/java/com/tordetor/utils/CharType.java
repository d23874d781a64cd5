/*
 * Source-only @StringDef listing the four allowed string codes, so lint can check String
 * parameters annotated with it.
 */
package com.tordetor.utils;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({CharType.CN, CharType.TW, CharType.HK, CharType.EN})
@Retention(RetentionPolicy.SOURCE)
public @interface CharType {
    String CN = "cn";
    String TW = "tw";
    String HK = "hk";
    String EN = "en";
}
