/*
 * Serializable holder that pairs a book id with a list of chapter items.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.BookChapterItem;

import java.io.Serializable;
import java.util.List;

public class DownloadPackage implements Serializable {
    public String bookId;
    public List<BookChapterItem> bookChapterItems;
}
