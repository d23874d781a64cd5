/*
 * Builds the book cache folder path once, at class load, under the app cache directory, and ends
 * it with a separator so file names can be appended directly.
 */
package com.tordetor;

import com.tordetor.utils.FileUtils;

import java.io.File;

public class CacheConfig {
    public static  String  cacheDir = FileUtils.getCacheDirPath()+ File.separator+"book_cache"+File.separator;
}
