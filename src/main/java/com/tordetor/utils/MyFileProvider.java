/*
 * Subclasses FileProvider without changes, so all of its behavior comes from FileProvider.
 */
package com.tordetor.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
