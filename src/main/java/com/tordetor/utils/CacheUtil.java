/*
 * Builds the on-disk location of a cached chapter as cacheDir + bookId + separator + chapterId +
 * ".nb", tests whether it exists, and measures the cache folder's size.
 */
package com.tordetor.utils;

import java.io.File;

import com.tordetor.CacheConfig;

public class CacheUtil {
    // 获取缓存大小
    public static long getCacheSize(){
        // Sizes the "book_cache" folder under FileUtils' cache directory, which is a different
        // base from CacheConfig.cacheDir used below.
        return FileUtils.getFolderSize(FileUtils.createDir(FileUtils.getCacheDirPath()+File.separator+"book_cache"));
    }

    public static File getCacheFile(String bookId,String chapterId){
        // No separator is added between cacheDir and bookId; e.g. book "12", chapter "3" gives
        // cacheDir + "12" + separator + "3.nb".
        return FileUtils.createFile(CacheConfig.cacheDir+bookId+File.separator+chapterId+".nb");
    }

    // 检查是否存在缓存了
    public static boolean isCacheFileExists(String bookId,String chapterId){
        // Uses the same path as getCacheFile but only checks it with java.io.File, without going
        // through FileUtils.
        return new File(CacheConfig.cacheDir+bookId+File.separator+chapterId+".nb").exists();
    }
}
