/*
 * Source-only @IntDef restricting an int to the three listed values 0, 1 and 2.
 */
package com.tordetor.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({Sex.MAN,Sex.WOMAN,Sex.RECOMMEND})
@Retention(RetentionPolicy.SOURCE)
public @interface Sex{
    int MAN = 0;
    int WOMAN = 1;
    int RECOMMEND = 2;
}
