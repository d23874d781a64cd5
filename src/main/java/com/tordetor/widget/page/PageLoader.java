/*
 * Splits a book's chapters into screen pages and draws them, or a status screen, onto bitmaps from
 * a page view, while tracking the current chapter and page. A subclass supplies each chapter's
 * text through openChapterReader. paginate breaks that text into lines with sizes taken from the
 * text settings and the content area, which onSizeChanged computes. drawChapterPage renders either
 * the current page or a screen for loading, error, empty or a locked chapter's pay and recharge
 * prompt. prevPage and nextPage move within currentPages or cross chapters, reusing the cached
 * neighbouring chapters, and resolveCurrentPage returns to the page shown before the last turn.
 * Text size, font and theme changes update the paints, drop the neighbour caches and repaginate
 * the open chapter.
 */
package com.tordetor.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.ReadActivity;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.model.UserManager;
import com.tordetor.utils.IoUtils;
import com.tordetor.utils.Logger;
import com.tordetor.utils.DisplayUtils;
import com.tordetor.utils.ReadSettings;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.utils.RxSchedulers;
import com.tordetor.utils.TextFormatUtils;
import com.tordetor.utils.TextUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses provide the chapter list, the book package and each chapter's text, and decide
 * through canReadChapter whether a chapter's text may be loaded. The protected opened flag is
 * never set to true in this class. While it is false, page turns are refused and openPage shows
 * only the loading status.
 */
public abstract class PageLoader {

    private static final String TAG = "PageLoader";

    // Constants
    protected static final int STATUS_LOADING = 1;
    protected static final int STATUS_FINISH = 2;
    /**
     * canTurnPage turns this status back into STATUS_LOADING and lets the turn go ahead, so a
     * failed chapter is loaded again by the next turn.
     */
    protected static final int STATUS_ERROR = 3;
    /**
     * Set by prepareChapter when pagination yields no pages. A placeholder page with an empty line
     * list is then added, so getPage(0) still has something to return.
     */
    protected static final int STATUS_EMPTY = 4;
    /**
     * canTurnPage refuses page turns in this status, as it does after STATUS_PARSE_ERROR.
     */
    protected static final int STATUS_PARING = 5;
    protected static final int STATUS_PARSE_ERROR = 6;
    /**
     * Set by openPage when the loader is opened but the chapter list is empty.
     */
    protected static final int STATUS_CATEGORY_EMPTY = 7;
    protected static final int STATUS_CHAPTER_INFO = 8;
    protected static final int STATUS_CHAPTER_PAY = 9;
    protected static final int STATUS_CHAPTER_RECHARGE = 10;
    /**
     * Only STATUS_FINISH means currentPage holds real lines. Any other value makes drawChapterPage
     * draw a status screen, and drawBackgroundAndInfo leaves out the page counter.
     */
    protected int pageStatus = STATUS_LOADING;

    // State
    private boolean bookLoaded = false;
    private boolean destroyed;
    protected boolean opened;
    /**
     * Starts true and is cleared by the first openPage call. After that, onSizeChanged reopens the
     * page itself if the view is resized before the saved page was restored.
     */
    private boolean needReload = true;
    /**
     * pageRestored becomes true once openPage has applied the saved page position. From then on,
     * openPage starts chapters at page 0 and onSizeChanged repaginates in place instead of
     * refreshing.
     */
    private boolean nightMode, pageRestored;

    // Chapter tracking
    protected int chapterIndex = 0; //当前章节
    /**
     * Chapter that was current before the last turn. resolveCurrentPage compares it with
     * chapterIndex to tell whether that turn moved forward or back a chapter. In-chapter turns set
     * it equal to chapterIndex.
     */
    private int previousChapterIndex = 0;

    // Chapter data
    private TxtChapter currentChapter;
    /**
     * Supplies bookId, autoOrder, allPages and the cover and name fields. It must be set through
     * setBookPackage before openPage, preloadChapters or saveReadingRecord run.
     */
    protected BookCharpterPackage bookPackage;
    /**
     * Indexed by chapterIndex and previousChapterIndex. It starts empty and release sets it to
     * null.
     */
    protected List<TxtChapter> chapters;

    // Page cache
    private List<ChapterLines> prevPages;
    /**
     * Pages of the chapter at chapterIndex, or null while that chapter is locked, refused, failed
     * or waiting on a purchase. prevPages and nextPages hold the neighbouring chapters' pages, so
     * a chapter turn can swap lists instead of paginating again. Every layout change clears both
     * caches.
     */
    private List<ChapterLines> currentPages;
    /**
     * Filled by the background preload, or with the current list when moving back a chapter.
     * loadNextChapter uses it instead of paginating when it is set.
     */
    private List<ChapterLines> nextPages;
    /**
     * Page on screen. Its pageIndex is its position in currentPages, and the page counter, page
     * turns and the saved record all rely on that.
     */
    private ChapterLines currentPage;
    /**
     * Page shown before the last turn, restored by resolveCurrentPage when that turn stayed inside
     * one chapter.
     */
    private ChapterLines previousPage;

    // Service references
    private BookRecordBean bookRecord;
    /**
     * Handle of the running preload. It is disposed before a new preload starts, on jumpToChapter
     * and on release, so a cancelled load does not reach nextPages.
     */
    private Disposable loadSubscription;
    protected PageListener pageListener;
    /**
     * Gives the bitmaps to draw on and receives refresh requests. release sets it to null, so no
     * drawing or refresh may follow release.
     */
    private PageView pageView;

    // Theme
    private PageBackground theme;
    private PageMode pageMode;

    // Settings
    private ReadSettings settings;

    // Screen dimensions
    private int viewWidth, viewHeight;
    /**
     * Size of the text area, set in onSizeChanged and zero before it. paginate measures line
     * widths against contentWidth and fills pages up to contentHeight.
     */
    private int contentWidth, contentHeight;

    // Battery
    private int batteryLevel;

    // Paints
    private Paint infoPaint, chapterNamePaint, pricePaint;
    private Paint boldTextPaint, buttonTextPaint, activityTextPaint;
    private Paint buttonPaint, priceHighlightPaint, tipPaint;
    private Paint balancePaint, balanceHighlightPaint, orderHintPaint, dividerPaint;
    private Paint hintPaint;
    private Paint batteryPaint, backgroundPaint;
    /**
     * contentPaint draws body text, and its letter spacing is changed line by line while drawing.
     * measurePaint has the same size and typeface but keeps zero letter spacing, so line breaks
     * and width measurements do not depend on the last line drawn.
     */
    private TextPaint contentPaint, measurePaint, plainTextPaint, titlePaint;

    // Text sizes and padding
    private int textColor, backgroundColor;
    /**
     * Always set together by updateTextSize, because every spacing value below is derived from
     * textSize.
     */
    private int titleTextSize, textSize;
    private int horizontalPadding, verticalPadding;
    private float lineSpacing, paragraphSpacing;
    private int titleLineSpacing;
    private int titleSpacing;

    // Bitmaps
    private Bitmap backgroundBitmap, checkedBitmap, uncheckedBitmap;
    /**
     * Maps the whole background bitmap onto the whole view. Both rects are rebuilt on each size
     * change.
     */
    private Rect backgroundSrcRect, backgroundDstRect;
    /**
     * Width of the checked box bitmap. The pay screen uses it as the checkbox size in both
     * directions when laying out orderRegion.
     */
    private int checkboxSize;

    // Regions
    Region payRegion, rechargeRegion, orderRegion;
    /**
     * The three regions declared above hold the bounds of the pay button, the recharge button and
     * the order checkbox as last drawn by drawChapterPage. Each is set only while its own screen
     * is drawn, and otherwise keeps its earlier bounds.
     */
    Region region;
    /**
     * Chooses the checked or unchecked box bitmap on the pay screen. Every code path that shows
     * the pay screen resets it to true.
     */
    public boolean orderChecked = true;

    // Misc
    public boolean pendingLoad;

    // Context
    protected Context context;

    /**
     * The call order matters. initSettings sets the text sizes that initPaints reads, and
     * initPaints creates the paints that its closing setNightMode call recolours through setTheme.
     * Only then does applyBackground push backgroundColor to the view. The view size is still zero
     * here, so nothing can be paginated until onSizeChanged runs.
     */
    public PageLoader(PageView pageView) {
        this.pageView = pageView;
        this.context = pageView.getContext();
        this.chapters = new ArrayList<>(1);
        initSettings();
        initPaints();
        applyBackground();
    }

    private boolean hasNextChapter() {
        return chapterIndex + 1 < chapters.size();
    }

    /**
     * Reports the chapter index and the page count. The count is zero when currentPages is null,
     * for example on a locked chapter.
     */
    private void notifyListener() {
        if (pageListener != null) {
            pageListener.onPageChanged(chapterIndex);
            pageListener.onPageCountChanged(currentPages != null ? currentPages.size() : 0);
        }
    }

    /**
     * Paginates the chapter after the current one using the schedulers from
     * RxSchedulers.applySchedulers, and stores the pages in nextPages for loadNextChapter to swap
     * in. Nothing happens at the last chapter or when canReadChapter refuses that chapter.
     * nextIndex is captured before subscribing, so a later change of chapterIndex does not change
     * which chapter is loaded. Errors leave nextPages as it was.
     */
    private void preloadNextChapter() {
        final int nextIndex = chapterIndex + 1;
        if (!hasNextChapter()) return;
        if (!canReadChapter(chapters.get(nextIndex))) return;
        // Any earlier preload is cancelled first, so only the latest request can fill nextPages.
        if (loadSubscription != null) loadSubscription.dispose();

        Observable.create(new ObservableOnSubscribe<List<ChapterLines>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChapterLines>> emitter) throws FileNotFoundException {
                List<ChapterLines> pages = loadChapterPages(nextIndex);
                emitter.onNext(pages);
            }
        }).compose(new ObservableTransformer<List<ChapterLines>, List<ChapterLines>>() {
            @Override
            public ObservableSource<List<ChapterLines>> apply(Observable<List<ChapterLines>> upstream) {
                return RxSchedulers.applySchedulers(upstream);
            }
        }).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so that the next preload, jumpToChapter or release can cancel this load.
                loadSubscription = disposable;
            }

            @Override
            public void onNext(Object value) {
                setNextPages((List) value);
            }

            public void setNextPages(List<ChapterLines> pages) {
                nextPages = pages;
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Takes back a forward chapter move without paginating again. The two chapter indexes trade
     * places, the current list becomes the next cache, and the cached previous chapter becomes
     * current, shown at its last page. Example: after moving from chapter 4 to chapter 5,
     * chapterIndex is 5 and previousChapterIndex is 4; afterwards chapterIndex is 4 and
     * previousChapterIndex is 5.
     */
    private void swapToPrevCache() {
        int tmp = previousChapterIndex;
        previousChapterIndex = chapterIndex;
        chapterIndex = tmp;
        nextPages = currentPages;
        currentPages = prevPages;
        prevPages = null;
        pageStatus = STATUS_FINISH;
        notifyListener();
        currentPage = getLastPage();
        previousPage = null;
    }

    /**
     * Mirror of swapToPrevCache for a backward chapter move. The cached next chapter becomes
     * current and is shown from its first page, and the current list becomes the previous cache.
     */
    private void swapToNextCache() {
        int tmp = previousChapterIndex;
        previousChapterIndex = chapterIndex;
        chapterIndex = tmp;
        prevPages = currentPages;
        currentPages = nextPages;
        nextPages = null;
        pageStatus = STATUS_FINISH;
        notifyListener();
        currentPage = getPage(0);
        previousPage = null;
    }

    /**
     * pageIndex is the page's index in currentPages, so neighbours are found by adding or
     * subtracting one. Returns null at the chapter edge so the caller can cross chapters.
     */
    private ChapterLines getPrevPageInChapter() {
        int prevIdx = currentPage.pageIndex - 1;
        if (prevIdx < 0) {
            return null;
        }
        if (pageListener != null) pageListener.onPageSeek(prevIdx);
        return currentPages.get(prevIdx);
    }

    /**
     * Counterpart of getPrevPageInChapter. It returns null past the last page, otherwise it
     * reports the seek and returns the following page.
     */
    private ChapterLines getNextPageInChapter() {
        int nextIdx = currentPage.pageIndex + 1;
        if (nextIdx >= currentPages.size()) {
            return null;
        }
        if (pageListener != null) pageListener.onPageSeek(nextIdx);
        return currentPages.get(nextIdx);
    }

    /**
     * Expects a non-empty currentPages. prepareChapter adds a placeholder page when pagination
     * produces none.
     */
    private ChapterLines getLastPage() {
        int lastIdx = currentPages.size() - 1;
        if (pageListener != null) pageListener.onPageSeek(lastIdx);
        return currentPages.get(lastIdx);
    }

    /**
     * Allows turns only once opened, and not while the status is STATUS_PARING or
     * STATUS_PARSE_ERROR. As a side effect, STATUS_ERROR becomes STATUS_LOADING here, so the turn
     * goes on and the chapter it reaches is loaded again.
     */
    private boolean canTurnPage() {
        if (!opened) return false;
        if (pageStatus != STATUS_PARSE_ERROR) {
            if (pageStatus == STATUS_PARING) return false;
            if (pageStatus == STATUS_ERROR) pageStatus = STATUS_LOADING;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws the below_tips text centred, in lines as wide as the view minus dp_32 on each side,
     * and returns the baseline that follows the last line. breakText is measured once on the whole
     * text, so every line takes the same number of characters. A final line that is shorter keeps
     * the x position of the line before it.
     */
    private int drawTipText(Canvas canvas, int startY, float titleHeight) {
        String tipText = context.getResources().getString(R.string.below_tips);
        int tipPadding = ResourceUtils.getDimensionPx(R.dimen.dp_32);
        int breakWidth = viewWidth - (tipPadding * 2);
        int lineCount = tipPaint.breakText(tipText, true, breakWidth, null);
        Paint.FontMetrics fm = tipPaint.getFontMetrics();
        // FontMetrics top is negative and bottom is positive, so fontHeight is minus one line
        // height. Subtracting it in the loop moves each line down by one line height plus dp_8.
        float fontHeight = fm.top - fm.bottom;
        // titleHeight also arrives negative, so the first tip line lands 35dp plus one name-line
        // height below startY.
        int yPos = startY + (int) ((float) DisplayUtils.dpToPx(35) - titleHeight);
        float xPos = 0.0f;
        int end;
        for (int i = 0; i < tipText.length(); i = end) {
            end = i + lineCount;
            String line = tipText.substring(i, end > tipText.length() ? tipText.length() : end);
            if (end <= tipText.length()) {
                xPos = (viewWidth - tipPaint.measureText(line)) / 2.0f;
            }
            canvas.drawText(line, xPos, yPos, tipPaint);
            yPos = (int) (((float) yPos) - fontHeight + ResourceUtils.getDimensionPx(R.dimen.dp_8));
        }
        return yPos;
    }

    /**
     * Splits one chapter into pages. The first paragraph is the chapter title, drawn with
     * titlePaint; the rest come line by line from the reader. Each line costs its text size plus
     * line spacing from the remaining height. When that reaches zero, the collected lines become a
     * page and the same text is tried again on a fresh page. titleLineCount on each page counts only
     * title lines, which drawChapterPage draws first. Read errors are printed and the pages built
     * so far are returned. The reader is always closed. The list is empty only when neither title
     * nor body produced a line.
     */
    private List<ChapterLines> paginate(TxtChapter chapter, BufferedReader reader) {
        Logger.info(TAG, "loadPages");
        List<ChapterLines> chapterPages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // Height still free on the page being filled, in pixels. Each title gap, line and spacing
        // is subtracted from it.
        float remaining = contentHeight;
        boolean firstPara = true;
        String paragraph = chapter.getTitle();
        // Counts title lines on the page being filled. It is reset with each new page, so only the
        // first page of a chapter gets a nonzero titleLineCount unless the title itself spans
        // pages.
        int lineCount = 0;
        try {
            while (true) {
                if (!firstPara) {
                    paragraph = reader.readLine();
                    if (paragraph == null) break;
                }
                Logger.info(TAG, "paragraph:" + paragraph);
                // With font type 1 and Chinese type 3, each paragraph goes through
                // TextUtil.convertChinese before it is measured, so the line breaks follow the
                // converted text.
                int fontType = ReadSettings.getInstance().getFontType();
                int chineseType = ReadSettings.getInstance().getChineseType();
                if (fontType == 1 && chineseType == 3) {
                    paragraph = TextUtil.convertChinese(paragraph, context);
                }
                if (firstPara) {
                    // The title is charged titleSpacing in advance, matching the gap
                    // drawChapterPage leaves above the first title line.
                    remaining = remaining - (float) titleSpacing;
                } else {
                    // Body paragraphs lose all whitespace, including inner spaces, and paragraphs
                    // left empty are skipped. Each kept paragraph gets a two-space indent and a
                    // trailing newline before toFullWidth. drawChapterPage looks for that newline
                    // on a paragraph's last line.
                    paragraph = paragraph.replaceAll("\\s", "");
                    if (paragraph.equals("")) continue;
                    paragraph = TextUtil.toFullWidth("  " + paragraph + "\n");
                }
                while (paragraph.length() > 0) {
                    // A line is charged its text size before it is placed. If the page then runs
                    // out, the collected lines are closed off as a page, and the same remaining
                    // text is charged again on the fresh page.
                    remaining -= firstPara ? titlePaint.getTextSize() : contentPaint.getTextSize();
                    if (remaining <= 0.0F) {
                        ChapterLines chapterLines = new ChapterLines();
                        // pageIndex is the page's position in its chapter's list. Page turning,
                        // the page counter and the saved reading position all index currentPages
                        // with it.
                        chapterLines.pageIndex = chapterPages.size();
                        if (ReadSettings.getInstance().getFontType() == 1 && chineseType == 3) {
                            chapterLines.title = TextUtil.convertChinese(chapter.getTitle(), context);
                        } else {
                            chapterLines.title = chapter.getTitle();
                        }
                        chapterLines.lines = new ArrayList<>(lines);
                        chapterLines.titleLineCount = lineCount;
                        chapterPages.add(chapterLines);
                        lines.clear();
                        remaining = contentHeight;
                        lineCount = 0;
                        continue;
                    }
                    // breakText returns how many leading characters fit in contentWidth. Body text
                    // is measured with measurePaint, so the letter spacing applied to contentPaint
                    // during drawing has no effect on breaks.
                    int breakPos = firstPara
                            ? titlePaint.breakText(paragraph, true, contentWidth, null)
                            : measurePaint.breakText(paragraph, true, contentWidth, null);
                    String subLine = paragraph.substring(0, breakPos);
                    // A piece consisting of only the newline is not stored as a line. This happens
                    // when the text before it filled the line exactly. It gets no line spacing,
                    // and lineCount is not raised for it.
                    if (!subLine.equals("\n")) {
                        lines.add(subLine);
                        remaining -= firstPara ? (float) titleLineSpacing : lineSpacing;
                        if (firstPara) lineCount++;
                    }
                    paragraph = paragraph.substring(breakPos);
                }
                // After a body paragraph, the last line's lineSpacing is replaced by
                // paragraphSpacing. Example: text size 40 gives lineSpacing 20 and
                // paragraphSpacing 48, so 28 more pixels are taken.
                if (!firstPara && lines.size() != 0) {
                    remaining = remaining - paragraphSpacing + lineSpacing;
                }
                if (firstPara) {
                    // The last title line's titleLineSpacing is replaced by titleSpacing. This
                    // matches the larger step drawChapterPage takes after the final title line.
                    remaining = remaining - (float) titleSpacing + (float) titleLineSpacing;
                    firstPara = false;
                }
            }
            // Flush remaining
            if (lines.size() != 0) {
                ChapterLines chapterLines = new ChapterLines();
                chapterLines.pageIndex = chapterPages.size();
                if (ReadSettings.getInstance().getFontType() == 1 && ReadSettings.getInstance().getChineseType() == 3) {
                    chapterLines.title = TextUtil.convertChinese(chapter.getTitle(), context);
                } else {
                    chapterLines.title = chapter.getTitle();
                }
                chapterLines.lines = new ArrayList<>(lines);
                chapterLines.titleLineCount = lineCount;
                chapterPages.add(chapterLines);
                lines.clear();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
        }
        return chapterPages;
    }

    /**
     * Sets contentPaint's letter spacing so a line fills the content width. availableSpace is half
     * of the view width minus the measured line width. Subtracting the padding and doubling gives
     * the slack left in the content width, which is spread over the gaps between characters.
     * Android letter spacing is in ems, so the pixels per gap are divided by the average character
     * width.
     */
    private void justifyLine(float availableSpace, int charCount, String line) {
        float totalSpace = (availableSpace - (float) horizontalPadding) * 2.0f;
        float avgCharWidth = measurePaint.measureText(line) / (float) line.length();
        // Example: view 1080, padding 45, measured width 960, 24 characters. availableSpace is 60,
        // and the slack is (60 − 45) × 2 = 30 px over 23 gaps. With an average width of 40 px,
        // that gives about 0.033 em per gap.
        float spacePerChar = (totalSpace / (float) (charCount - 1)) / avgCharWidth;
        contentPaint.setLetterSpacing(spacePerChar);
    }

    /**
     * Draws with whatever chapter was last passed to drawChapterPage.
     */
    private void drawPage(Bitmap bitmap) {
        drawChapterPage(bitmap, null);
    }

    /**
     * Draws the content layer into bitmap. With STATUS_FINISH it draws currentPage's lines;
     * otherwise it draws a status screen. A non-null chapter replaces currentChapter, whose name
     * and price the pay and recharge screens show, so those screens need a chapter to have been
     * passed at least once.
     */
    private void drawChapterPage(Bitmap bitmap, TxtChapter chapter) {
        if (chapter != null) {
            currentChapter = chapter;
        }
        Canvas canvas = new Canvas(bitmap);
        if (pageStatus == STATUS_FINISH) {
            // FontMetrics top is negative, so the first baseline is verticalPadding plus the
            // font's full ascent below the top edge.
            float textHeight = verticalPadding - contentPaint.getFontMetrics().top;
            // Baseline steps repeat what paginate charged: text size plus lineSpacing within a
            // paragraph, and text size plus paragraphSpacing after a paragraph's last line.
            // Example: text size 40 gives steps of 60 and 88 px.
            float lineSpacingCombined = (float) (lineSpacing + (float) ((int) contentPaint.getTextSize()));
            float paragraphGap = (float) (paragraphSpacing + (float) ((int) contentPaint.getTextSize()));
            int titleLineHeight = titleLineSpacing + (int) titlePaint.getTextSize();
            int titleEndHeight = (int) contentPaint.getTextSize() + titleSpacing;
            for (int i = 0; i < currentPage.titleLineCount; i++) {
                String line = currentPage.lines.get(i);
                // A page starts with titleLineCount title lines, with titleSpacing above the first.
                // After the last title line the step is one body text size plus titleSpacing.
                if (i == 0) textHeight += (float) titleSpacing;
                canvas.drawText(line, (float) horizontalPadding, textHeight, titlePaint);
                textHeight = i == currentPage.titleLineCount - 1 ? textHeight + (float) titleEndHeight : textHeight + (float) titleLineHeight;
            }
            for (int i = currentPage.titleLineCount; i < currentPage.lines.size(); i++) {
                String line = currentPage.lines.get(i);
                // Pages with at most one body line, and the last line of each paragraph, are drawn
                // without letter spacing. Every other line is stretched by justifyLine. The
                // spacing is set for every line because contentPaint keeps whatever value it was
                // last given.
                if (currentPage.lines.size() - currentPage.titleLineCount <= 1) {
                    contentPaint.setLetterSpacing(0.0F);
                } else if (line.endsWith("\n")) {
                    contentPaint.setLetterSpacing(0.0F);
                } else {
                    // The width is measured with measurePaint, so the previous line's letter
                    // spacing does not distort it.
                    float measuredWidth = measurePaint.measureText(line);
                    float remaining = (float) (viewWidth - measuredWidth) / 2.0f;
                    justifyLine(remaining, line.length(), line);
                }
                canvas.drawText(line, (float) horizontalPadding, textHeight, contentPaint);
                if (line.endsWith("\n")) textHeight += paragraphGap;
                else textHeight += lineSpacingCombined;
            }

        } else {
            String tip = "";
            switch (pageStatus) {
                case STATUS_LOADING:
                    tip = context.getResources().getString(R.string.read_loading);
                    break;
                case STATUS_ERROR:
                    tip = context.getResources().getString(R.string.read_error);
                    break;
                case STATUS_PARSE_ERROR:
                    tip = context.getResources().getString(R.string.read_parse_error);
                    break;
                case STATUS_EMPTY:
                    tip = context.getResources().getString(R.string.read_empty);
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = context.getResources().getString(R.string.read_ca_empty);
                    break;
                case STATUS_PARING:
                    tip = context.getResources().getString(R.string.read_pre);
                    break;
            }
            if (pageStatus == STATUS_CHAPTER_INFO
                    || pageStatus == STATUS_CHAPTER_PAY
                    || pageStatus == STATUS_CHAPTER_RECHARGE) {
                // Here too top minus bottom is negative, so textHeight is minus one line height.
                // Each subtraction of it further down moves the text down.
                Paint.FontMetrics fm = chapterNamePaint.getFontMetrics();
                float textHeight = fm.top - fm.bottom;
                // The chapter name's baseline is 55dp plus half a line below the top.
                int nameY = (int) ((float) DisplayUtils.dpToPx(55) - textHeight / 2.0F);
                float nameWidth = chapterNamePaint.measureText(currentChapter.chapterName) + (float) DisplayUtils.dpToPx(20);
                // A name wider than the view minus 20dp is split. The first line takes as many
                // average-width characters as fit in the view minus 40dp, and the rest is drawn
                // one line below.
                if ((int) nameWidth > viewWidth - DisplayUtils.dpToPx(20)) {
                    float avgCharWidth = chapterNamePaint.measureText(currentChapter.chapterName)
                            / (float) currentChapter.chapterName.length();
                    int charWidth = (int) avgCharWidth;
                    int firstLineChars = (viewWidth - DisplayUtils.dpToPx(20) * 2) / charWidth;
                    String cur = currentChapter.chapterName.substring(0, firstLineChars);
                    String next = currentChapter.chapterName.substring(firstLineChars);
                    canvas.drawText(cur, (float) DisplayUtils.dpToPx(20), (float) nameY, chapterNamePaint);
                    canvas.drawText(next, (float) DisplayUtils.dpToPx(20), (float) nameY - textHeight, chapterNamePaint);
                } else {
                    canvas.drawText(currentChapter.chapterName, (float) DisplayUtils.dpToPx(20),
                            (float) nameY, chapterNamePaint);
                }
                // Each row is placed from the previous baseline, adding a fixed dp gap plus one
                // line height, because the height values are negative.
                int tipY = drawTipText(canvas, nameY, textHeight)
                        + (int) ((float) DisplayUtils.dpToPx(15) - textHeight);

                int tipRes;
                if (pageStatus == STATUS_CHAPTER_PAY) {
                    tipRes = R.string.to_pay;
                } else if (pageStatus == STATUS_CHAPTER_RECHARGE) {
                    tipRes = R.string.bean_below;
                } else {
                    tipRes = 0;
                }
                tip = context.getResources().getString(tipRes);
                // The heading is centred, with divider lines running from 20dp inside each edge to
                // 9dp short of the text.
                float tipTextWidth = pricePaint.measureText(tip);
                canvas.drawText(tip, (float) (viewWidth / 2) - tipTextWidth / 2.0F, (float) tipY, pricePaint);
                Paint.FontMetrics fm2 = pricePaint.getFontMetrics();
                float textHeight2 = fm2.top - fm2.bottom;
                // Adding a quarter of the negative height puts the dividers a quarter line above
                // the heading's baseline.
                float lineY = (float) tipY + textHeight2 / 4.0F;
                canvas.drawLine((float) DisplayUtils.dpToPx(20), lineY,
                        (float) (viewWidth / 2) - tipTextWidth / 2.0F - (float) DisplayUtils.dpToPx(9),
                        lineY + (float) DisplayUtils.dpToPx(1), dividerPaint);
                canvas.drawLine((float) (viewWidth / 2) + tipTextWidth / 2.0F + (float) DisplayUtils.dpToPx(9),
                        lineY,
                        (float) viewWidth - (float) DisplayUtils.dpToPx(20),
                        lineY + (float) DisplayUtils.dpToPx(1), dividerPaint);

                // The balance row is centred on the summed widths of the bean, coupon and hint
                // strings. The bean amount is drawn again in the highlight paint, shifted by the
                // width of the balance_account_pre string so it covers the number inside beanNum.
                int balanceY = (int) ((float) tipY + ((float) DisplayUtils.dpToPx(15) - textHeight2));
                String beanNum = String.format(context.getResources().getString(R.string.balance_account),
                        TextFormatUtils.formatDecimal(App.getBeanNum()));
                String before = context.getResources().getString(R.string.balance_account_pre);
                String couponNum = String.format(context.getResources().getString(R.string.balance_coupon),
                        TextFormatUtils.formatDecimal(App.getCouponNum()));
                String after = context.getResources().getString(R.string.recharge_hint);

                float totalWidth = balancePaint.measureText(beanNum)
                        + balancePaint.measureText(couponNum)
                        + orderHintPaint.measureText(after);
                int widthPadding = (int) totalWidth;
                float beanXpoint = (float) (viewWidth / 2 - widthPadding / 2);

                canvas.drawText(beanNum, beanXpoint, (float) balanceY, balancePaint);
                canvas.drawText(TextFormatUtils.formatDecimal(App.getBeanNum()),
                        balancePaint.measureText(before) + beanXpoint,
                        (float) balanceY,
                        balanceHighlightPaint);

                // The coupon text starts 19dp after the end of the bean text, and the recharge
                // hint follows directly after the coupon text.
                float couponXpoint = (float) ((int) (beanXpoint + balancePaint.measureText(beanNum) + (float) DisplayUtils.dpToPx(19)));
                canvas.drawText(couponNum, couponXpoint, (float) balanceY, balancePaint);
                canvas.drawText(TextFormatUtils.formatDecimal(App.getCouponNum()),
                        couponXpoint,
                        (float) balanceY,
                        balanceHighlightPaint);
                canvas.drawText(after, (float) ((int) (couponXpoint + balancePaint.measureText(couponNum))),
                        (float) balanceY,
                        balancePaint);

                int rowY = (int) ((float) balanceY
                        + ((float) DisplayUtils.dpToPx(15) - textHeight2));

                // The price line is centred. The price number is drawn again in
                // priceHighlightPaint, shifted by the width of the chapter_price_prefer string.
                String chapterText = String.format(context.getResources().getString(R.string.chapter_price),
                        TextFormatUtils.formatDecimal(currentChapter.chapterPrice));
                canvas.drawText(chapterText,
                        (float) (viewWidth / 2) - pricePaint.measureText(chapterText) / 2.0F,
                        (float) rowY, pricePaint);
                canvas.drawText(TextFormatUtils.formatDecimal(currentChapter.chapterPrice),
                        pricePaint.measureText(String.format(context.getResources().getString(R.string.chapter_price_prefer)))
                                + (float) (viewWidth / 2) - pricePaint.measureText(chapterText) / 2.0F,
                        (float) rowY, priceHighlightPaint);

                int buttonTextRes = pageStatus == STATUS_CHAPTER_PAY ? R.string.continue_read
                        : pageStatus == STATUS_CHAPTER_RECHARGE ? R.string.read_recharge : tipRes;
                int buttonHeight = DisplayUtils.dpToPx(38);
                rowY = (int) ((float) rowY
                        + ((float) DisplayUtils.dpToPx(35) - textHeight2));
                // The button spans the view minus 36dp on each side and is 38dp tall. A 19dp
                // corner radius, half its height, makes both ends semicircles.
                RectF rect = new RectF((float) DisplayUtils.dpToPx(36), (float) rowY,
                        (float) (viewWidth - DisplayUtils.dpToPx(36)), (float) (rowY + buttonHeight));
                canvas.drawRoundRect(rect, (float) DisplayUtils.dpToPx(19), (float) DisplayUtils.dpToPx(19),
                        buttonPaint);

                String text = context.getResources().getString(buttonTextRes);
                float tw = buttonTextPaint.measureText(text);
                Paint.FontMetrics fm3 = buttonTextPaint.getFontMetrics();
                float fontHeight3 = fm3.top - fm3.bottom;
                // Subtracting a quarter of the negative font height puts the baseline a quarter
                // line below the button's middle.
                int buttonTextY = (int) ((float) rowY
                        + ((float) (buttonHeight / 2) - fontHeight3 / 4.0F));
                canvas.drawText(text, (float) (viewWidth / 2) - tw / 2.0F, (float) buttonTextY,
                        buttonTextPaint);

                // The drawn button bounds are stored in the region for the screen now shown. The
                // other region is left untouched.
                if (pageStatus == STATUS_CHAPTER_PAY) {
                    payRegion.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                } else if (pageStatus == STATUS_CHAPTER_RECHARGE) {
                    rechargeRegion.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                }
                // The pay screen adds the order hint 28dp below the button, with the checkbox 3dp
                // to its left. orderRegion widens the hint's area by 10dp at the left, top and
                // bottom for touches.
                if (pageStatus == STATUS_CHAPTER_PAY) {
                    rowY = rowY + (DisplayUtils.dpToPx(28) + buttonHeight);
                    String pressText = context.getResources().getString(R.string.order_hint);
                    int hintX = (int) ((float) (viewWidth / 2) - orderHintPaint.measureText(pressText) / 2.0F);
                    Paint.FontMetrics fm4 = orderHintPaint.getFontMetrics();
                    float textHeight4 = fm4.top - fm4.bottom;
                    canvas.drawText(pressText, (float) hintX, (float) rowY, orderHintPaint);

                    // orderChecked picks the bitmap, so changing it only shows once this screen is
                    // drawn again.
                    Bitmap checkboxBitmap = orderChecked ? checkedBitmap : uncheckedBitmap;
                    canvas.drawBitmap(checkboxBitmap,
                            (float) (hintX - checkboxSize - DisplayUtils.dpToPx(3)),
                            (float) rowY + 3.0F * textHeight4 / 4.0F, orderHintPaint);
                    int checkboxWidth = (int) ((float) (checkboxSize + hintX) + orderHintPaint.measureText(pressText));
                    orderRegion.set(hintX - DisplayUtils.dpToPx(10),
                            rowY - DisplayUtils.dpToPx(10),
                            checkboxWidth,
                            rowY + checkboxSize + DisplayUtils.dpToPx(10));
                } else if (pageStatus == STATUS_CHAPTER_RECHARGE) {
                    // The recharge screen shows the activities text centred, 30dp below the
                    // button.
                    rowY = rowY + (DisplayUtils.dpToPx(30) + buttonHeight);
                    String activityText = context.getResources().getString(R.string.activities);
                    canvas.drawText(activityText,
                            (float) (viewWidth / 2) - activityTextPaint.measureText(activityText) / 2.0F,
                            (float) rowY, activityTextPaint);
                }
            } else {
                // Other statuses show their single tip centred. Because the height is negative,
                // the baseline lands half a line below the middle of the view.
                Paint.FontMetrics fontMetrics = contentPaint.getFontMetrics();
                float tipFontHeight = fontMetrics.top - fontMetrics.bottom;
                float strWidth = contentPaint.measureText(tip);
                canvas.drawText(tip, (float) (viewWidth - strWidth) / 2.0F,
                        (float) (viewHeight - tipFontHeight) / 2.0F, contentPaint);
            }
        }
    }

    private void clearList(List list) {
        if (list != null) list.clear();
    }

    /**
     * Draws the info layer into bitmap. With fullPage false, it paints the whole background, the
     * title in the top margin and the 1-based page counter at the bottom left. With fullPage true,
     * it repaints only the bottom-right strip from half the width onward and from 2dp below the
     * content area down. In both modes it then draws the battery and the time, so a clock or
     * battery refresh leaves the rest alone.
     */
    private void drawBackgroundAndInfo(Bitmap bitmap, boolean fullPage) {
        Canvas canvas = new Canvas(bitmap);
        int marginPx = DisplayUtils.dpToPx(3);

        if (!fullPage) {
            PageBackground theme = ReadSettings.getInstance().getTheme();
            boolean nightMode = ReadSettings.getInstance().isNightMode();
            // Theme and night mode are read from ReadSettings here, not from the fields. BG_0
            // outside night mode uses the stretched read_back bitmap; every other case fills with
            // backgroundColor.
            if (theme == PageBackground.BG_0 && !nightMode) {
                canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, backgroundDstRect, null);
            } else {
                canvas.drawColor(backgroundColor);
            }

            if (!chapters.isEmpty()) {
                float tipMarginHeight = (float) marginPx;
                float textMax = tipMarginHeight - infoPaint.getFontMetrics().top;
                String titles = "";
                // Without a finished page, the title comes from the chapter list and is left out
                // while loading and on the chapter screens, which draw the name themselves. On a
                // finished page, the title comes from the page.
                if (pageStatus != STATUS_FINISH) {
                    if (opened) {
                        if (pageStatus != STATUS_LOADING
                                && pageStatus != STATUS_CHAPTER_INFO
                                && pageStatus != STATUS_CHAPTER_PAY
                                && pageStatus != STATUS_CHAPTER_RECHARGE) {
                            titles = chapters.get(chapterIndex).getTitle();
                            canvas.drawText(titles, horizontalPadding, textMax, infoPaint);
                        }
                    }
                } else {
                    titles = currentPage.title;
                    canvas.drawText(titles, horizontalPadding, textMax, infoPaint);
                }

                // The bottom baseline sits marginPx plus the font's descent above the bottom edge.
                textMax = (float) viewHeight - infoPaint.getFontMetrics().bottom - tipMarginHeight;
                String format;
                if (pageStatus == STATUS_FINISH) {
                    // The counter is 1-based: pageIndex 0 of 12 pages reads "1/12".
                    int curPage = currentPage.pageIndex + 1;
                    StringBuilder pageCounter = new StringBuilder();
                    pageCounter.append(curPage);
                    pageCounter.append("/");
                    pageCounter.append(currentPages.size());
                    format = pageCounter.toString();
                    canvas.drawText(format, (float) horizontalPadding, textMax, infoPaint);
                }
            }
        } else {
            // Only the strip that holds the time and battery is repainted, so the page counter and
            // title on the left half stay as they were.
            PageBackground theme = ReadSettings.getInstance().getTheme();
            boolean nightMode = ReadSettings.getInstance().isNightMode();
            if (theme == PageBackground.BG_0 && !nightMode) {
                Rect srcRect = new Rect(backgroundBitmap.getWidth() / 2,
                        backgroundBitmap.getHeight() - verticalPadding + DisplayUtils.dpToPx(2),
                        backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                Rect dstRect = new Rect(viewWidth / 2,
                        viewHeight - verticalPadding + DisplayUtils.dpToPx(2),
                        viewWidth, viewHeight);
                canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, null);
            } else {
                backgroundPaint.setColor(backgroundColor);
                canvas.drawRect(viewWidth / 2,
                        viewHeight - verticalPadding + DisplayUtils.dpToPx(2),
                        viewWidth, viewHeight, backgroundPaint);
            }
        }

        // The battery is right-aligned to the padding, with its bottom marginPx above the view's
        // bottom. A filled nub 2dp wide and 4dp tall sits at the right. To its left is an outlined
        // body three x characters wide, filled inside a 2px inset in proportion to batteryLevel.
        int batteryRight = viewWidth - horizontalPadding;
        int batteryBottom = viewHeight - marginPx;
        int batteryWidth = (int) infoPaint.measureText("xxx");
        int batteryHeight = (int) infoPaint.getTextSize();
        int nubHeight = DisplayUtils.dpToPx(6);
        int battLeft = batteryRight - DisplayUtils.dpToPx(2);
        int battTop = batteryBottom - (batteryHeight + nubHeight) / 2;
        Rect battRect = new Rect(battLeft, battTop, batteryRight,
                nubHeight + battTop - DisplayUtils.dpToPx(2));
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(battRect, batteryPaint);

        int batteryLeft = battLeft - batteryWidth;
        int batteryTop = batteryBottom - batteryHeight;
        batteryRight = battLeft;
        batteryBottom = batteryBottom - DisplayUtils.dpToPx(2);
        Rect battImageRec = new Rect(batteryLeft, batteryTop, batteryRight, batteryBottom);
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(1);
        canvas.drawRect(battImageRec, batteryPaint);
        // Example: a body 60 px wide at level 50 fills (60 − 3) × 0.5 = 28.5 px, starting 2 px
        // inside the left edge.
        float fillWidth = (float) (battImageRec.width() - 2 - 1) * ((float) this.batteryLevel / 100.0f);
        RectF fillRect = new RectF((float) (battImageRec.left + 1 + 1), (float) (battImageRec.top + 1 + 1),
                (float) (battImageRec.left + 1 + 1) + fillWidth, (float) (battImageRec.bottom - 1 - 1));
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(fillRect, batteryPaint);

        float timeY = (float) viewHeight - infoPaint.getFontMetrics().bottom - (float) marginPx;
        // The time is drawn as HH:mm, 4dp to the left of the battery body, on the same baseline as
        // the page counter.
        String time = TextUtil.formatDate(System.currentTimeMillis(), "HH:mm");
        float lengthTime = infoPaint.measureText(time);
        float timeX = (float) batteryLeft - lengthTime - (float) DisplayUtils.dpToPx(4);
        canvas.drawText(time, timeX, timeY, infoPaint);
    }

    /**
     * Every spacing value is derived from the body size. Example: textSize 40 gives lineSpacing 20
     * and paragraphSpacing 48. titleTextSize is 40 plus 4sp in pixels, titleLineSpacing is half of
     * that, and titleSpacing equals it. The paints are not touched here; setTextSize updates them.
     */
    private void updateTextSize(int textSize) {
        this.textSize = textSize;
        this.titleTextSize = this.textSize + DisplayUtils.spToPx(4);
        this.lineSpacing = (float) this.textSize * 0.5f;
        this.titleLineSpacing = this.titleTextSize / 2;
        this.paragraphSpacing = (float) this.textSize * 1.2f;
        this.titleSpacing = this.titleTextSize;
    }

    /**
     * Returns null when canReadChapter refuses the chapter. Otherwise it returns the pages
     * paginate builds from the subclass's reader. A missing source surfaces as
     * FileNotFoundException from openChapterReader.
     */
    private List<ChapterLines> loadChapterPages(int chapterIndex) throws FileNotFoundException {
        TxtChapter chapter = chapters.get(chapterIndex);
        if (!canReadChapter(chapter)) { return null; }
        BufferedReader bufferedReader = openChapterReader(chapter);
        return paginate(chapter, bufferedReader);
    }

    /**
     * Sets currentPages and pageStatus for one chapter, then notifies the listener. A locked
     * chapter for a member whose memberOrderType is 0 is never paginated. Without autoOrder, the
     * price against beans plus coupons picks the pay or recharge screen. With autoOrder, an
     * affordable chapter is bought through ReadActivity.payChapter and shows loading in the
     * meantime. Any exception ends in STATUS_ERROR with currentPages null.
     */
    private void prepareChapter(int chapterIndex) {
        try {
            // May ask the listener for more chapters first. This needs pageListener to be set,
            // otherwise the catch below turns the call into STATUS_ERROR.
            preloadChapters();
            TxtChapter chapter = chapters.get(chapterIndex);

            if (App.getCurrentUser().memberOrderType == 0 && chapter.lock == 1) {
                if (bookPackage.autoOrder == 0) {
                    // Example: a price of 30 against 20 beans and 5 coupons gives 30 > 25, so the
                    // recharge screen is shown.
                    if (chapter.chapterPrice > App.getBeanNum() + App.getCouponNum()) {
                        pageStatus = STATUS_CHAPTER_RECHARGE;
                    } else {
                        pageStatus = STATUS_CHAPTER_PAY;
                        orderChecked = true;
                        // Like showPayPage, this also sets the view's isAutoMode and the
                        // activity's pageTurnEnabled. The cast requires the view's context to be a
                        // ReadActivity.
                        pageView.isAutoMode = true;
                        ((ReadActivity) context).pageTurnEnabled = true;
                    }
                    currentPages = null;
                } else {
                    if (chapter.chapterPrice > App.getBeanNum() + App.getCouponNum()) {
                        pageStatus = STATUS_CHAPTER_RECHARGE;
                        currentPages = null;
                    } else {
                        ((ReadActivity) context).payChapter(chapter);
                        currentPages = null;
                        pageStatus = STATUS_LOADING;
                    }
                }
            } else {
                currentPages = loadChapterPages(chapterIndex);
                if (currentPages != null) {
                    if (currentPages.isEmpty()) {
                        pageStatus = STATUS_EMPTY;
                        ChapterLines chapterLines = new ChapterLines();
                        chapterLines.lines = new ArrayList<>(1);
                        currentPages.add(chapterLines);
                    } else {
                        pageStatus = STATUS_FINISH;
                    }
                } else {
                    // A null list here means canReadChapter refused the chapter.
                    pageStatus = STATUS_LOADING;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            currentPages = null;
            pageStatus = STATUS_ERROR;
        }
        notifyListener();
    }

    /**
     * Reports the seek to the listener before returning. The index must be within currentPages.
     */
    private ChapterLines getPage(int index) {
        if (pageListener != null) pageListener.onPageSeek(index);
        return currentPages.get(index);
    }

    /**
     * Paddings are fixed at 15dp horizontal and 28dp vertical. onSizeChanged subtracts each twice
     * to get the content area.
     */
    private void initSettings() {
        this.settings = ReadSettings.getInstance();
        this.pageMode = this.settings.getPageMode();
        this.theme = this.settings.getTheme();
        this.horizontalPadding = DisplayUtils.dpToPx(15);
        this.verticalPadding = DisplayUtils.dpToPx(28);
        updateTextSize(this.settings.getTextSize());
    }

    /**
     * The text paints first get textColor, which is still zero here; setNightMode at the end gives
     * them the theme colours through setTheme. setFontType only touches the four text paints
     * created above it, so it can run before the other paints exist. The view is not opened yet,
     * so it does not repaginate.
     */
    private void initPaints() {
        this.infoPaint = new Paint();
        this.infoPaint.setColor(this.textColor);
        this.infoPaint.setTextAlign(Paint.Align.LEFT);
        this.infoPaint.setTextSize((float) DisplayUtils.spToPx(12));
        this.infoPaint.setAntiAlias(true);
        this.infoPaint.setSubpixelText(true);

        this.contentPaint = new TextPaint();
        this.contentPaint.setColor(this.textColor);
        this.contentPaint.setTextSize((float) this.textSize);
        this.contentPaint.setAntiAlias(true);

        this.measurePaint = new TextPaint();
        this.measurePaint.setColor(this.textColor);
        this.measurePaint.setTextSize((float) this.textSize);
        this.measurePaint.setAntiAlias(true);

        this.plainTextPaint = new TextPaint();
        this.plainTextPaint.setColor(this.textColor);
        this.plainTextPaint.setTextSize((float) this.textSize);
        this.plainTextPaint.setAntiAlias(true);

        this.titlePaint = new TextPaint();
        this.titlePaint.setColor(this.textColor);
        this.titlePaint.setTextSize((float) this.titleTextSize);
        this.titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.titlePaint.setAntiAlias(true);

        setFontType(ReadSettings.getInstance().getFontType());

        this.chapterNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.chapterNamePaint.setColor(Color.parseColor("#ff212832"));
        this.chapterNamePaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_23));

        this.pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pricePaint.setColor(Color.parseColor("#ff212832"));
        this.pricePaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_15));

        this.boldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.boldTextPaint.setColor(Color.parseColor("#ff212832"));
        this.boldTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_13));
        this.boldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.buttonTextPaint.setColor(Color.WHITE);
        this.buttonTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_13));

        this.activityTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.activityTextPaint.setColor(Color.parseColor("#ffff9934"));
        this.activityTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_11));

        this.buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.buttonPaint.setColor(Color.parseColor("#FFFF6859"));

        this.balancePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.balancePaint.setColor(Color.parseColor("#212832"));
        this.balancePaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_12));

        this.balanceHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.balanceHighlightPaint.setColor(Color.parseColor("#FFFF6859"));
        this.balanceHighlightPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_12));

        this.orderHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.orderHintPaint.setColor(Color.parseColor("#212832"));
        this.orderHintPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_11));

        this.hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hintPaint.setColor(Color.parseColor("#ffb2b5ba"));
        this.hintPaint.setTextSize(this.context.getResources().getDimension(R.dimen.text_11));

        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.priceHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.priceHighlightPaint.setColor(Color.parseColor("#FFFF6859"));
        this.priceHighlightPaint.setTextSize((float) ResourceUtils.getDimensionPx(R.dimen.text_15));

        this.tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tipPaint.setColor(Color.parseColor("#202020"));
        this.tipPaint.setTextSize((float) ResourceUtils.getDimensionPx(R.dimen.text_15));

        this.region = new Region();
        this.payRegion = new Region();
        this.rechargeRegion = new Region();
        this.orderRegion = new Region();

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);

        this.batteryPaint = new Paint();
        this.batteryPaint.setAntiAlias(true);
        this.batteryPaint.setDither(true);

        this.checkedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.order_select);
        this.uncheckedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.order_unselect);
        this.checkboxSize = this.checkedBitmap.getWidth();
        // Must come last, because setTheme recolours paints created above.
        this.setNightMode(settings.isNightMode());
    }

    /**
     * Restores the saved chapter. The record stores a chapter number counted from 1, so a saved 12
     * gives chapterIndex 11. Without a record, a new one is made and reading starts at index 0.
     * previousChapterIndex is aligned so that resolveCurrentPage sees no chapter move.
     */
    private void loadBookRecord() {
        bookRecord = UserManager.getInstance().getBookRecord(bookPackage.bookId, App.getMemberId());
        if (bookRecord == null) {
            bookRecord = new BookRecordBean();
            chapterIndex = 0;
        } else {
            chapterIndex = bookRecord.getChapterNumber() - 1;
        }
        previousChapterIndex = chapterIndex;
        bookLoaded = true;
    }

    private boolean hasPrevChapter() {
        return chapterIndex - 1 >= 0;
    }

    /**
     * Returns a reader over one chapter's body, one paragraph per line. paginate consumes it and
     * closes it.
     */
    protected abstract BufferedReader openChapterReader(TxtChapter chapter) throws FileNotFoundException;

    public abstract void loadChapterList();

    /**
     * Moves to any chapter. Both neighbour caches and the running preload belong to the old
     * position, so they are dropped before openPage loads the new one. The index must lie within
     * chapters.
     */
    public void jumpToChapter(int chapter) {
        chapterIndex = chapter;
        prevPages = null;
        if (loadSubscription != null) loadSubscription.dispose();
        nextPages = null;
        openPage();
    }

    /**
     * The content area is the view less padding on both sides. Example: 1080x1920 with paddings 45
     * and 84 gives 990x1752. After a restore, a finished chapter is paginated again at the new
     * size and the same page index is shown, clamped to the last page.
     */
    void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        contentWidth = viewWidth - (horizontalPadding * 2);
        contentHeight = viewHeight - (verticalPadding * 2);
        // The page mode is applied again and the background bitmap decoded again on every size
        // change.
        pageView.setPageMode(pageMode);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.read_back);
        backgroundSrcRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        backgroundDstRect = new Rect(0, 0, viewWidth, viewHeight);
        // Before the saved page is restored, a resize that follows an earlier openPage call
        // reopens the page at the new size. Otherwise it only refreshes the current status.
        if (!pageRestored) {
            pageView.refreshPage(false);
            if (!needReload) {
                openPage();
                return;
            }
        } else {
            if (pageStatus == STATUS_FINISH) {
                prepareChapter(chapterIndex);
                currentPage = getPage(Math.min(currentPage.pageIndex, currentPages.size() - 1));
            }
            pageView.refreshPage(false);
        }
    }

    /**
     * The info layer goes to the view's separate background bitmap. With fullPage, the content
     * bitmap is left as it was.
     */
    void drawPageWithBgAndBitmap(Bitmap bitmap, boolean fullPage) {
        drawBackgroundAndInfo(pageView.getBgBitmap(), fullPage);
        if (!fullPage) {
            drawPage(bitmap);
        }
        pageView.invalidate();
    }

    /**
     * Same as drawPageWithBgAndBitmap, but also passes the chapter whose name and price the pay
     * and recharge screens show.
     */
    void drawPageWithStatusAndBitmap(Bitmap bitmap, boolean fullPage, TxtChapter chapter) {
        drawBackgroundAndInfo(pageView.getBgBitmap(), fullPage);
        if (!fullPage) {
            drawChapterPage(bitmap, chapter);
        }
        pageView.invalidate();
    }

    public abstract void onBookPackageLoaded(BookCharpterPackage bookCharpterPackage);

    /**
     * If the loader is already opened, the new listener gets the chapter list straight away.
     */
    public void setPageListener(PageListener pListener) {
        pageListener = pListener;
        if (opened) {
            pageListener.onChaptersUpdated(chapters);
        }
    }

    /**
     * The mode is stored in settings as well, so it survives to the next loader.
     */
    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        this.pageView.setPageMode(this.pageMode);
        this.settings.setPageMode(this.pageMode);
        this.pageView.refreshPage(false);
    }

    /**
     * NIGHT is never stored as the theme, so leaving night mode can bring back the last day theme.
     * Colours apply only when they suit the mode. In night mode a day theme is recorded but not
     * shown, while NIGHT is always shown. Hint colour goes to the status screen paints; text
     * colour goes to the info, title and content paints.
     */
    public void setTheme(PageBackground theme) {
        if (theme != PageBackground.NIGHT) {
            this.theme = theme;
            this.settings.setTheme(theme);
        }
        // The price and balance highlight paints and the button paints keep fixed colours in every
        // theme.
        if (!nightMode || theme == PageBackground.NIGHT) {
            this.textColor = ContextCompat.getColor(context, theme.getTextColorRes());
            this.backgroundColor = ContextCompat.getColor(context, theme.getBackgroundColorRes());
            this.tipPaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.chapterNamePaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.pricePaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.balancePaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.orderHintPaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.activityTextPaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.dividerPaint.setColor(ContextCompat.getColor(context, theme.getHintColorRes()));
            this.infoPaint.setColor(this.textColor);
            this.titlePaint.setColor(this.textColor);
            this.contentPaint.setColor(this.textColor);
            this.backgroundPaint.setColor(this.backgroundColor);
            this.pageView.refreshPage(false);
        }
    }

    /**
     * nightMode is set before setTheme runs, because setTheme reads it. The battery switches
     * between white and black, and turning night mode off reapplies the stored day theme.
     */
    public void setNightMode(boolean isNight) {
        settings.setNightMode(isNight);
        this.nightMode = isNight;
        if (nightMode) {
            batteryPaint.setColor(Color.WHITE);
            setTheme(PageBackground.NIGHT);
        } else {
            batteryPaint.setColor(Color.BLACK);
            setTheme(theme);
        }
    }

    /**
     * Also replaces the remembered day theme before applying, so turning night mode off later
     * shows the given theme. In night mode, the given theme is kept in the field but not written
     * to settings.
     */
    public void setNightModeWithTheme(boolean isNight, PageBackground theme) {
        settings.setNightMode(isNight);
        this.nightMode = isNight;
        this.theme = theme;
        if (nightMode) {
            batteryPaint.setColor(Color.WHITE);
            setTheme(PageBackground.NIGHT);
        } else {
            batteryPaint.setColor(Color.BLACK);
            setTheme(this.theme);
        }
    }

    /**
     * Stores the level and, unless the view is animating, calls refreshPage with true so the
     * battery is redrawn.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        if (!pageView.isAnimating()) {
            pageView.refreshPage(true);
        }
    }

    /**
     * The saved reading position is read only for the first package. Later packages keep the
     * current position.
     */
    public void setBookPackage(BookCharpterPackage bookPackage) {
        this.bookPackage = bookPackage;
        if (!bookLoaded) {
            loadBookRecord();
        }
    }

    /**
     * Steps chapterIndex back one and makes the current list the next cache. The cached previous
     * chapter is used when present; otherwise prepareChapter paginates or picks a status screen.
     * Returns whether there are pages, so callers can fall back to an empty ChapterLines. No
     * preload is started for the chapter before.
     */
    boolean loadPrevChapter() {
        int targetChapter = chapterIndex - 1;
        previousChapterIndex = chapterIndex;
        chapterIndex = targetChapter;
        nextPages = currentPages;
        if (prevPages != null) {
            currentPages = prevPages;
            prevPages = null;
            pageStatus = STATUS_FINISH;
            notifyListener();
        } else {
            prepareChapter(targetChapter);
        }
        return currentPages != null;
    }

    /**
     * When it returns false, loadChapterPages gives null, prepareChapter shows the loading status,
     * and preloadNextChapter skips the chapter.
     */
    protected abstract boolean canReadChapter(TxtChapter chapter);

    /**
     * Repaginates the open chapter at the new size and keeps the page index, clamped to the new
     * last page. Example: on index 8 of 10 pages, a chapter that now has 7 pages shows index 6.
     * measurePaint changes together with contentPaint, so breaks match drawing. The caches are
     * dropped because their pages used the old size.
     */
    public void setTextSize(int textSize) {
        updateTextSize(textSize);
        contentPaint.setTextSize((float) this.textSize);
        measurePaint.setTextSize((float) this.textSize);
        titlePaint.setTextSize((float) this.titleTextSize);
        this.settings.setTextSize(this.textSize);
        this.prevPages = null;
        this.nextPages = null;
        if (this.opened && this.pageStatus == STATUS_FINISH) {
            prepareChapter(chapterIndex);
            // The index is clamped on the old page object, which is replaced on the next line.
            if (currentPage.pageIndex >= currentPages.size()) {
                currentPage.pageIndex = currentPages.size() - 1;
            }
            currentPage = currentPages.get(currentPage.pageIndex);
        }
        pageView.refreshPage(false);
    }

    /**
     * Shows the recharge screen for the given chapter without changing chapterIndex. currentPages
     * is cleared, so the page count drops to zero.
     */
    public void showRechargePage(TxtChapter chapter) {
        pageStatus = STATUS_CHAPTER_RECHARGE;
        currentPages = null;
        pageView.refreshPageWithChapter(false, chapter);
    }

    /**
     * Paginates the current chapter on the calling thread, then starts the background preload of
     * the next chapter.
     */
    boolean loadCurrentChapter() {
        prepareChapter(chapterIndex);
        preloadNextChapter();
        return currentPages != null;
    }

    /**
     * Stores the font type and sets the typefaces of the title, content, measure and info paints;
     * the title gets a bold form of the same face. For types 2 to 4, Chinese type 7 picks a
     * different asset file. Types outside 1 to 4 leave the typefaces unchanged. The open chapter
     * is then repaginated as in setTextSize, because glyph widths change the breaks.
     */
    public void setFontType(int fontType) {
        ReadSettings.getInstance().setFontType(fontType);
        prevPages = null;
        nextPages = null;
        int chineseType = ReadSettings.getInstance().getChineseType();
        switch (fontType) {
            case 1: {
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                contentPaint.setTypeface(Typeface.DEFAULT);
                measurePaint.setTypeface(Typeface.DEFAULT);
                infoPaint.setTypeface(Typeface.DEFAULT);
                break;
            }
            case 2: {
                if (chineseType == 7) {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZFSJW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSJW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSJW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSJW.TTF"));
                } else {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZFSFW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSFW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSFW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZFSFW.TTF"));
                }
                break;
            }
            case 3: {
                if (chineseType == 7) {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTJW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTJW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTJW.TTF"));
                } else {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZKTFW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTFW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTFW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZKTFW.TTF"));
                }
                break;
            }
            case 4: {
                if (chineseType == 7) {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZSSJW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSJW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSJW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSJW.TTF"));
                } else {
                    titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(context.getAssets(), "fonts/FZSSFW.TTF"), Typeface.BOLD));
                    contentPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSFW.TTF"));
                    measurePaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSFW.TTF"));
                    infoPaint.setTypeface(Typeface.createFromAsset(
                            context.getAssets(), "fonts/FZSSFW.TTF"));
                }
                break;
            }
        }
        if (opened && pageStatus == STATUS_FINISH) {
            prepareChapter(chapterIndex);
            if (currentPage.pageIndex >= currentPages.size()) {
                currentPage.pageIndex = currentPages.size() - 1;
            }
            currentPage = currentPages.get(currentPage.pageIndex);
        }
        pageView.refreshPage(false);
    }

    /**
     * Shows the pay screen for the given chapter, with the order box reset to checked. Setting
     * pageTurnEnabled requires the context to be a ReadActivity.
     */
    public void showPayPage(TxtChapter chapter) {
        pageStatus = STATUS_CHAPTER_PAY;
        currentPages = null;
        orderChecked = true;
        pageView.isAutoMode = true;
        ((ReadActivity) context).pageTurnEnabled = true;
        pageView.refreshPageWithChapter(false, chapter);
    }

    /**
     * Forward counterpart of loadPrevChapter. The current pages become the previous cache, the
     * preloaded next chapter is used when ready, and a preload for the chapter after it starts
     * straight away.
     */
    boolean loadNextChapter() {
        int targetChapter = chapterIndex + 1;
        previousChapterIndex = chapterIndex;
        chapterIndex = targetChapter;
        prevPages = currentPages;
        if (nextPages != null) {
            currentPages = nextPages;
            nextPages = null;
            pageStatus = STATUS_FINISH;
            notifyListener();
        } else {
            prepareChapter(targetChapter);
        }
        preloadNextChapter();
        return currentPages != null;
    }

    /**
     * Does nothing when no chapters are loaded, and needs loadBookRecord to have created
     * bookRecord. The record id joins bookId and memberId with an underscore, for example 100 and
     * 7 give "100_7". The chapter number is stored and later read back with one subtracted, and
     * the 0-based page index is what openPage restores.
     */
    public void saveReadingRecord() {
        if (chapters.isEmpty()) return;
        bookRecord.setBookId(bookPackage.bookId);
        bookRecord.setChapterId(chapters.get(chapterIndex).getChapterId());
        bookRecord.setMemberId(App.getMemberId());
        bookRecord.setId(bookPackage.bookId + "_" + App.getMemberId());
        bookRecord.setBookCoverimg(bookPackage.bookCoverimg);
        bookRecord.setBookName(bookPackage.bookName);
        bookRecord.setUpdateTime(System.currentTimeMillis());
        bookRecord.setChapterName(chapters.get(chapterIndex).chapterName);
        bookRecord.setChapterNumber(chapters.get(chapterIndex).chapterNumber);
        bookRecord.setCurrPage(chapters.get(chapterIndex).currPage);
        bookRecord.setPagePos(currentPage != null ? currentPage.pageIndex : 0);
        UserManager.getInstance().saveBookRecord(bookRecord);
    }

    /**
     * The constructor calls this after initPaints, so backgroundColor already holds the theme
     * colour.
     */
    public void applyBackground() {
        pageView.setPageMode(pageMode);
        pageView.setBgColor(backgroundColor);
    }

    /**
     * Goes to the previous chapter's first page, not its last, and redraws. Returns false only at
     * the first chapter.
     */
    public boolean prevChapter() {
        if (!hasPrevChapter()) return false;
        currentPage = loadPrevChapter() ? getPage(0) : new ChapterLines();
        pageView.refreshPage(false);
        return true;
    }

    /**
     * Goes to the next chapter's first page, using the preloaded pages when they are ready.
     * Returns false only at the last chapter.
     */
    public boolean nextChapter() {
        if (!hasNextChapter()) return false;
        currentPage = loadNextChapter() ? getPage(0) : new ChapterLines();
        pageView.refreshPage(false);
        return true;
    }

    /**
     * The turn itself is carried out by the view.
     */
    public boolean turnPrevPage() {
        return pageView.prevPage();
    }

    public boolean turnNextPage() {
        return pageView.nextPage();
    }

    public void startPageAnim() {
        if (!pageView.isAnimating()) {
            pageView.refreshPage(true);
        }
    }

    /**
     * Reapplies typefaces from the stored font type and Chinese type without changing settings,
     * then repaginates as setFontType does. There is no case for font type 1, so with that type
     * the current typefaces stay.
     */
    public void refreshFont() {
        this.prevPages = null;
        this.nextPages = null;
        int fontType = ReadSettings.getInstance().getFontType();
        int chineseType = ReadSettings.getInstance().getChineseType();
        switch (fontType) {
            case 2: {
                if (chineseType == 7) {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZFSJW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSJW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSJW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSJW.TTF"));
                } else {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZFSFW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSFW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSFW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZFSFW.TTF"));
                }
                break;
            }
            case 3: {
                if (chineseType == 7) {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZKTJW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTJW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTJW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTJW.TTF"));
                } else {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZKTFW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTFW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTFW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZKTFW.TTF"));
                }
                break;
            }
            case 4: {
                if (chineseType == 7) {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZSSJW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSJW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSJW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSJW.TTF"));
                } else {
                    this.titlePaint.setTypeface(Typeface.create(
                            Typeface.createFromAsset(this.context.getAssets(), "fonts/FZSSFW.TTF"), Typeface.BOLD));
                    this.contentPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSFW.TTF"));
                    this.measurePaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSFW.TTF"));
                    this.infoPaint.setTypeface(Typeface.createFromAsset(
                            this.context.getAssets(), "fonts/FZSSFW.TTF"));
                }
                break;
            }
        }
        if (this.opened && this.pageStatus == STATUS_FINISH) {
            prepareChapter(chapterIndex);
            if (this.currentPage.pageIndex >= this.currentPages.size()) {
                this.currentPage.pageIndex = this.currentPages.size() - 1;
            }
            this.currentPage = this.currentPages.get(this.currentPage.pageIndex);
        }
        pageView.refreshPage(false);
    }

    public int getStatus() {
        return pageStatus;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * Shows the chapter at chapterIndex. A locked chapter for a member whose memberOrderType is 0
     * goes to the pay or recharge screen, or is bought at once when autoOrder is on and the
     * balance covers the price. Before opened, only loading is shown. An opened but empty list
     * shows STATUS_CATEGORY_EMPTY. Otherwise the chapter is paginated and, the first time only,
     * the saved page position is restored.
     */
    public void openPage() {
        needReload = false;
        pendingLoad = false;
        // needReload is already cleared, so onSizeChanged calls openPage again once the layout is
        // ready.
        if (!pageView.isLayoutReady()) return;
        TxtChapter chapter = chapters.isEmpty() ? null : chapters.get(chapterIndex);

        // A null chapter, meaning an empty list, skips the purchase check and reaches the later
        // branches.
        if (chapter != null && App.getCurrentUser().memberOrderType == 0 && chapter.lock == 1) {
            if (bookPackage.autoOrder == 0) {
                if (chapter.chapterPrice > App.getBeanNum() + App.getCouponNum()) {
                    showRechargePage(chapter);
                    notifyListener();
                } else {
                    showPayPage(chapter);
                    notifyListener();
                }
            } else {
                if (chapter.chapterPrice > App.getBeanNum() + App.getCouponNum()) {
                    showRechargePage(chapter);
                    notifyListener();
                } else {
                    pageStatus = STATUS_LOADING;
                    currentPages = null;
                    pageView.refreshPage(false);
                    ((ReadActivity) context).payChapter(chapter);
                    notifyListener();
                }
            }
        } else if (!opened) {
            pageStatus = STATUS_LOADING;
            pageView.refreshPage(false);
        } else if (chapters.isEmpty()) {
            pageStatus = STATUS_CATEGORY_EMPTY;
            pageView.refreshPage(false);
        } else {
            if (loadCurrentChapter()) {
                if (!pageRestored) {
                    // The saved index is clamped to the chapter's pages. Example: a saved 15 with
                    // 12 pages opens index 11. previousPage is set too, so resolveCurrentPage has
                    // a page to return to.
                    int pagePos = bookRecord.getPagePos();
                    if (pagePos >= currentPages.size()) pagePos = currentPages.size() - 1;
                    currentPage = getPage(pagePos);
                    previousPage = currentPage;
                    pageRestored = true;
                } else {
                    currentPage = getPage(0);
                }
            } else {
                // A refused or locked chapter gets an empty placeholder, so the drawing code
                // always has a currentPage.
                currentPage = new ChapterLines();
            }
            pageView.refreshPageWithChapter(false, chapters.get(chapterIndex));
        }
    }

    /**
     * canTurnPage turns this status into loading on the next turn attempt, which loads the chapter
     * again.
     */
    public void setErrorStatus() {
        pageStatus = STATUS_ERROR;
        pageView.refreshPage(false);
    }

    /**
     * Cancels the preload, empties and drops the chapter list, the current and next pages and the
     * view. Methods that touch pageView, chapters or currentPages would throw after this, so it
     * has to be the last call.
     */
    public void release() {
        opened = false;
        destroyed = true;
        if (loadSubscription != null) loadSubscription.dispose();
        clearList(chapters);
        clearList(currentPages);
        clearList(nextPages);
        chapters = null;
        currentPages = null;
        nextPages = null;
        pageView = null;
        currentPage = null;
    }

    /**
     * Becomes true once openPage has applied the saved page position.
     */
    public boolean isPageReady() {
        return pageRestored;
    }

    /**
     * Inside a chapter only the page changes, and previousChapterIndex is set to chapterIndex so
     * resolveCurrentPage does not undo an earlier chapter move. At the first page it moves to the
     * previous chapter's last page, or to an empty placeholder when that chapter has no pages.
     * previousPage keeps the page left behind for resolveCurrentPage.
     */
    boolean prevPage() {
        if (!canTurnPage()) return false;
        if (pageStatus == STATUS_FINISH) {
            ChapterLines prevPage = getPrevPageInChapter();
            if (prevPage != null) {
                previousChapterIndex = chapterIndex;
                previousPage = currentPage;
                currentPage = prevPage;
                pageView.redrawPage();
                return true;
            }
        }
        // From the first page, or when no pages are shown, the turn crosses into the previous
        // chapter and shows its last page.
        if (!hasPrevChapter()) return false;
        previousPage = currentPage;
        currentPage = loadPrevChapter() ? getLastPage() : new ChapterLines();
        Logger.info(TAG, "上一页:" + chapterIndex);
        pageView.openChapter(chapters.get(chapterIndex));
        return true;
    }

    /**
     * Forward counterpart of prevPage. From the last page it moves to the next chapter's first
     * page, using the preloaded pages when ready and setting previousPage for resolveCurrentPage.
     */
    boolean nextPage() {
        if (!canTurnPage()) return false;
        if (pageStatus == STATUS_FINISH) {
            ChapterLines nextPage = getNextPageInChapter();
            if (nextPage != null) {
                previousChapterIndex = chapterIndex;
                previousPage = currentPage;
                currentPage = nextPage;
                pageView.redrawPage();
                return true;
            }
        }
        if (!hasNextChapter()) return false;
        previousPage = currentPage;
        currentPage = loadNextChapter() ? getPage(0) : new ChapterLines();
        pageView.openChapter(chapters.get(chapterIndex));
        return true;
    }

    /**
     * Asks the listener for more chapters when the book has pages left and the last loaded chapter
     * is at most five numbers ahead. Example: allPages 10, current chapter on page 3 with number
     * 40, last loaded number 44; since 4 ≤ 5, onLoadRequested fires.
     */
    protected synchronized void preloadChapters() {
        TxtChapter currentChapter = chapters.get(chapterIndex);
        int totalPages = bookPackage.allPages;
        // Ask for more chapters while pages remain and the current chapter is near the last loaded one
        if (currentChapter.currPage + 1 < totalPages
                && chapters.get(chapters.size() - 1).chapterNumber - currentChapter.chapterNumber <= 5) {
            pageListener.onLoadRequested();
        }
    }

    /**
     * Returns to the position before the last turn. A forward chapter move, seen as page 0 with
     * chapterIndex above previousChapterIndex, is taken back by going back a chapter. A backward
     * chapter move, seen as the last page with chapterIndex below previousChapterIndex, is taken
     * back by going forward. An in-chapter turn just restores previousPage. Cached neighbour pages
     * are swapped in when present.
     */
    void resolveCurrentPage() {
        ChapterLines page;
        // Example: turning from chapter 3's last page into chapter 4 leaves chapterIndex 4,
        // previousChapterIndex 3 and page index 0, so this branch goes back to chapter 3's last
        // page.
        if (currentPage.pageIndex == 0 && chapterIndex > previousChapterIndex) {
            if (prevPages != null) {
                swapToPrevCache();
                return;
            }
            page = loadPrevChapter() ? getLastPage() : new ChapterLines();
        } else if (currentPages != null
                && (currentPage.pageIndex != currentPages.size() - 1 || chapterIndex >= previousChapterIndex)) {
            // Inside one chapter, the page left behind by the last turn is shown again.
            page = previousPage;
        } else {
            if (nextPages != null) {
                swapToNextCache();
                return;
            }
            page = loadNextChapter() ? getPage(0) : new ChapterLines();
        }
        currentPage = page;
    }

    /**
     * Callbacks from the loader to its owner. onPageSeek gets the 0-based index of the page about
     * to be shown. onPageCountChanged gets 0 when the current chapter has no pages.
     */
    public interface PageListener {
        void onPageCountChanged(int count);
        void onPageChanged(int chapterIndex);
        void onPageSeek(int index);
        /**
         * Sent by setPageListener when the loader is already opened.
         */
        void onChaptersUpdated(List<TxtChapter> chapterList);
        void onChaptersRequested(List<TxtChapter> chapterList);
        /**
         * Fired by preloadChapters when the reader nears the last loaded chapter and the book has
         * more pages.
         */
        void onLoadRequested();
    }
}
