/*
 * Static helpers for files under the app's cache area: getCacheDirPath picks the external or
 * internal cache, createFile makes a file along with any missing parent directories, getFolderSize
 * sums lengths recursively, and deleteRecursive removes a tree depth-first. createFile and
 * deleteRecursive are synchronized on the class, so they do not overlap each other.
 */
package com.tordetor.utils;

import android.os.Environment;

import com.tordetor.App;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作工具类
 */

public class FileUtils{
	/**
	 * get folder size
     */
	public static long getFolderSize(File file) {
		long size = 0;
		// A missing path counts as 0 and a plain file returns its length, so a directory holding
		// files of 3 and 5 bytes sums to 8.
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					size += getFolderSize(child);
				}
				return size;
			} else {
				return file.length();
			}
		}
		return 0;
	}

	/**
	 * create dir
     */
	public static File createDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 返回文件保存的主目录
     */
	public static String getCacheDirPath() {
		File file = isSdCardMounted() ? App.getAppContext().getExternalCacheDir() : App.getAppContext().getCacheDir();
		// The external cache dir is null when it can't be had after all; the internal one serves then.
		if (file == null) {
			file = App.getAppContext().getCacheDir();
		}
		return file.getAbsolutePath();
	}

	/**
	 * create file
     */
	public synchronized static File createFile(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				FileUtils.createDir(file.getParent());
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * check the sdcard
     */
	public static boolean isSdCardMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * delete dir
     */
	public synchronized static void deleteRecursive(String fileName) {
		File file = new File(fileName);
		if(!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File child : files) {
				deleteRecursive(child.getPath());
			}
		}
		// Children are deleted first because File.delete only removes an empty directory.
		file.delete();
	}
}
