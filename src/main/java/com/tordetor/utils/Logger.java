/*
 * Logging entry points with empty bodies, so calls elsewhere build their message strings but print
 * nothing.
 */
package com.tordetor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具类，当前不输出任何日志
 */
public class Logger {
	private static final String TAG = "Logger";
	private static String logDir;
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
	private static Date now = new Date();

	public static void debug(String tag, String message) {
	}

	public static void info(String tag, String message) {
	}
}
