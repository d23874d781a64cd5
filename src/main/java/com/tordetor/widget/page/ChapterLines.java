/*
 * Plain holder for a chapter's title, its text lines, a page index and the title's line count.
 */
package com.tordetor.widget.page;

import java.util.List;

public class ChapterLines {
    String title;
    List<String> lines;
    int pageIndex;
    int titleLineCount;

}
