/*
 * Static text helpers: one shared cached string that setCachedValue fills and getCachedValue
 * reads, date formatting, space widening, null-safe trimming, and Chinese script conversion.
 * convertChinese picks an OpenCC ConversionType from the convert type in ReadSettings and leaves
 * the text unchanged when that type is 0. ConfirmDialog relies on the cache in a check-then-read
 * pattern, so every caller shares the same last stored value.
 */
package com.tordetor.utils;

import android.content.Context;

import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本功能类
 */

public class TextUtil {

    private static final String TAG = "TextUtil" ;
    // 缓存变量,注意,这是静态的变量,不同的对象拿到的是同一个缓存数据
    private static String cachedValue = "";


    /**得到缓存值
     * */

    public static String getCachedValue() {
        // setCachedValue never stores null, so this check only matters if the field is set some
        // other way.
        if (cachedValue == null){
            return "";
        }
        return cachedValue;
    }



    /**
     * 按指定的SimpleDateFormat格式格式化时间戳
     * */

    public static String formatDate(long time, String pattern){
        Date date = new Date(time);
        // A new formatter is built on each call, using the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    /**
     * 将半角空格转换为全角空格
     * @param sourceStr 要转化的字符串
     * @return 返回转化好的新字符串
     */
    public static String toFullWidth(String sourceStr){
        char[] chars = sourceStr.toCharArray();
        for(int i = 0; i< chars.length;i++){
            if(chars[i] == ' '){
                chars[i]= '\u3000';
            }
        }
        return new String(chars);
    }

    /**
     * 按阅读设置中的转换类型进行简繁转换
     * @param content 被转换文本
     * @param context 必要的上下文
     * @return 转换后的文本，转换类型为0时原样返回
     * */

    public static String convertChinese(String content, Context context){
        // Empty text returns before settings are read; null content throws here.
        if(content.length()==0) return "";
        // The default applies to any convert type missing from the switch, e.g. 11 converts with
        // S2TWP.
        ConversionType type = ConversionType.S2TWP;
        ReadSettings readSettings = ReadSettings.getInstance();
        int convertType = readSettings.getConvertType();
        // Each nonzero value picks a direction, e.g. 7 (ConvertType.SIMPLE) gives T2S and 3
        // (ConvertType.TRADITIONAL) gives S2T.
        switch (convertType) {
            case 0:
                return content;
            case ConvertType.SIMPLE:
                type = ConversionType.T2S;
                break;
            case ConvertType.TRADITIONAL:
                type = ConversionType.S2T;
                break;
            case 1:
                type = ConversionType.TW2SP;
                break;
            case 2:
                type = ConversionType.S2HK;
                break;
            case 8:
                type = ConversionType.T2TW;
                break;
            case 5:
                type = ConversionType.S2TWP;
                break;
            case 6:
                type = ConversionType.T2HK;
                break;
            case 4:
                type = ConversionType.S2TW;
                break;
            case 9:
                type = ConversionType.TW2S;
                break;
            case 10:
                type = ConversionType.HK2S;
                break;
        }
        if (convertType != 0){
            return ChineseConverter.convert(content,type,context);
        }else{
            return content;
        }
    }


    /**
     * @param content 输入文本
     * @param check 是否先去除首尾空格
     * @return 返回值是否有效
     * 如果可以,就缓存数据
     *
     * */

    public static boolean setCachedValue(String content, boolean check) {
        // ("  ok ", true) caches "ok" and returns true; ("   ", true) returns false and leaves the
        // previous value; ("   ", false) caches "   ", since only the untrimmed length is checked.
        if (content == null) {
            return false;
        }
        if (check) {
            content = content.trim();
        }
        if (content.length() <= 0) {
            return false;
        }
        cachedValue = content;
        return true;
    }


    /**文本空值默认转换
     * */
    public static String nullToEmpty(String string) {
        return ((string == null) ? "" : string);
    }


    /**转换成中文简体
     * */

    public static String toSimplifiedChinese(String sourceText,Context context){
        // Always converts traditional to simplified, whatever the setting in ReadSettings.
        return ChineseConverter.convert(sourceText, ConversionType.T2S,context);
    }


    /**去除字符串的头尾空格
     * */

    public static String trimNullable(String nullableString) {
        // Null becomes "" before trimming, so this never returns null.
        return nullToEmpty(nullableString).trim();
    }

}
