/*
 * Builds display text for TextViews: spans for hanging indents and regex highlights, plus number,
 * date and word-count strings from fixed patterns.
 */
package com.tordetor.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;

import com.tordetor.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView显示处理类
 */

public class TextFormatUtils {

    /**
     * 创建除首行外其余行缩进的text
     */
    public static SpannableString indentedText(String data) {
        SpannableString ss = new SpannableString(data);
        // The first line gets no margin and every following line gets 17 dp, converted with
        // DisplayUtils.dpToPx.
        LeadingMarginSpan indent = new LeadingMarginSpan.Standard(0, DisplayUtils.dpToPx(17));
        // EXCLUSIVE_INCLUSIVE lets text appended at the end inherit the indent.
        ss.setSpan(indent, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 将data中所有匹配regex的部分以color颜色高亮显示
     * data:需要显示的文字
     * regex:正则表达式
     * color:需要显示的颜色
     */
    public static SpannableString highlightMatches(String data, String regex, String color) {
        SpannableString ss = new SpannableString(data);
        // Compiled on each call; an invalid regex throws PatternSyntaxException, and an invalid
        // color throws from Color.parseColor.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        while (matcher.find()) {
            // A new span is made for each match because one span object can cover only one range.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static String formatDecimal(double value) {
        // The '#' digits drop leading and trailing zeros and keep at most four decimals, e.g.
        // 3.14159 becomes 3.1416 and 2.50 becomes 2.5.
        return new DecimalFormat("###.####").format(value);
    }

    public static String formatDate(long date) {
        Date time = new Date(date);
        // Uses the default time zone and locale, so the same millis can give different days on
        // different devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }

    public static String formatDateTime(long date, String format) {
        Date time = new Date(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(time);
    }

    /**
     * 对字数进行格式化处理
     */
    public static String formatWordCount(Context context,double wordCount) {
        // Counts above 10000 pass whole ten-thousands, so 25800 becomes "2". Counts up to exactly
        // 10000 pass the whole count, so 9500 becomes "9500".
        if (wordCount > 10000) {
            return String.format(context.getResources().getString(R.string.word_format), (int)(wordCount/10000) + "");
        } else {
            return String.format(context.getResources().getString(R.string.word_format_nomal), (int) wordCount + "");
        }
    }
}
