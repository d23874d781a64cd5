/*
 * Drives ReadActivity through Robolectric controllers, reading PageLoader's status and, by
 * reflection, its private button regions and the PageView's animation. open builds and sets up a
 * reader, records it in the static readers list so that closeReaders can close it after the test,
 * and waits until the first page of text is shown. Touch helpers tap fixed points on the page, and
 * saved pauses and resumes the reader so that it writes its reading record. The tests then check
 * chapter files under CacheConfig.cacheDir named "<bookId>/<n>.nb", settings kept in ReadSettings,
 * bean and coupon totals on App and on the server, the download service, and the reported reading
 * time.
 */
package com.tordetor;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordetor.activity.ReadActivity;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.anim.CoverPageDelegate;
import com.tordetor.anim.SimulationAnimation;
import com.tordetor.anim.SlideAnimation;
import com.tordetor.anim.UpDownAnimation;
import com.tordetor.bean.BookChapterFee;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.MemberInfo;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.dialog.DownloadDialog;
import com.tordetor.dialog.ReadSettingDialog;
import com.tordetor.service.DownloadService;
import com.tordetor.utils.ConvertType;
import com.tordetor.utils.ReadSettings;
import com.tordetor.utils.TextUtil;
import com.tordetor.widget.page.PageBackground;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.widget.page.PageLoader;
import com.tordetor.widget.page.PageMode;
import com.tordetor.widget.page.PageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-23: reading a book, reader settings, buying locked chapters, auto-order and push, downloads, reading time. */
public class ReadingJobsTest extends AppTest {

    /**
     * These are the PageLoader.getStatus values for a shown text page, an empty catalogue, a pay
     * page and a recharge page; tests only compare against them, so they must match the loader.
     */
    private static final int TEXT = 2, NO_CHAPTERS = 7, PAY = 9, RECHARGE = 10;

    /** Readers a test opened; they are closed after it, so that none of them works on in the next test. */
    private static final List<ActivityController<ReadActivity>> readers = new ArrayList<>();

    @After
    public void closeReaders() {
        for (ActivityController<ReadActivity> reader : readers) {
            reader.close();
        }
        readers.clear();
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the shelf's book of that name and opens the reader it starts, waiting for the first page of text. */
    private static ActivityController<ReadActivity> openFromShelf(MainActivity main, String bookName) throws Exception {
        // Only positions 0 and 1 are checked, so the book must be one of the first two on the
        // shelf; if neither matches, no click happens and nextStarted has no intent to return.
        RecyclerView grid = laidOut(main, R.id.show_shelf);
        for (int i = 0; i < 2; i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            if (bookName.equals(text(row, R.id.bookName))) {
                row.performClick();
            }
        }
        return open(nextStarted());
    }

    private static ActivityController<ReadActivity> open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the wait for the
        // first text page.
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        readers.add(reader);
        waitFor(() -> status(reader) == TEXT);
        return reader;
    }

    private static Intent reader(String bookId) {
        // The reader reads the book id under the lower-case "extra_bookid".
        return new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_bookid", bookId);
    }

    private static PageView page(ActivityController<ReadActivity> reader) {
        return reader.get().findViewById(R.id.read_pv_page);
    }

    private static PageLoader loader(ActivityController<ReadActivity> reader) {
        return page(reader).getPageLoader();
    }

    private static int status(ActivityController<ReadActivity> reader) {
        return loader(reader).getStatus();
    }

    /**
     * A tap at the right edge turns forward, at the left edge back; one at the top of the middle band opens the
     * menu (lower down, a pay or recharge page has its buttons) unless it is open.
     */
    private static void tapRight(ActivityController<ReadActivity> reader) {
        // The tap lands 5 px inside the right edge and 5 px below the top, so it stays clear of
        // the middle band that opens the menu.
        PageView v = page(reader);
        tap(v, v.getWidth() - 5, 5);
    }

    private static void tapLeft(ActivityController<ReadActivity> reader) {
        tap(page(reader), 5, 5);
    }

    /** A swipe along the top of the page that ends with a small step back, so the turn is taken back. */
    private static void swipeTakenBack(ActivityController<ReadActivity> reader, float fromX, float toX, float backX) {
        PageView v = page(reader);
        // All four events share one down time and are stamped 10 ms apart along the line y = 5;
        // the last move and the up both end at backX.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, backX, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, backX, 5, 0));
    }

    private static ReadActivity menu(ActivityController<ReadActivity> reader) {
        PageView v = page(reader);
        // The tap at a third of the height plus 5 px is made only when the menu is hidden, so
        // callers can call menu repeatedly and it still returns an open menu.
        if (reader.get().findViewById(R.id.top_menu_ll).getVisibility() != View.VISIBLE) {
            tap(v, v.getWidth() / 2, v.getHeight() / 3 + 5);
        }
        return reader.get();
    }

    /** The reading record the reader saves when it is paused. */
    private static BookRecordBean saved(ActivityController<ReadActivity> reader, String bookId) {
        // Pausing makes the reader save its record, and resuming right away leaves it running for
        // the rest of the test.
        reader.pause().resume();
        return UserManager.getInstance().getBookRecord(bookId, App.getMemberId());
    }

    /** Lets the contents drawer slide to its end, frame by frame. */
    private static DrawerLayout slide(ReadActivity read) {
        DrawerLayout drawer = read.findViewById(R.id.read_dl_slide);
        // Twenty steps of 50 ms advance one second of looper time, and computeScroll is called
        // each step so the drawer's scroller moves along with the clock.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return drawer;
    }

    /** Opens the contents drawer from the menu and taps a chapter. */
    private static void contents(ActivityController<ReadActivity> reader, int position) {
        // The list item is clicked with a null view, using the chapter position as both position
        // and id, and the drawer is then slid until it settles.
        menu(reader).findViewById(R.id.read_tv_category).performClick();
        ((ListView) reader.get().findViewById(R.id.read_iv_category)).performItemClick(null, position, position);
        slide(reader.get());
    }

    /** Taps the middle of a button the loader draws on the page (its region is kept in a field of the loader). */
    private static void tapRegion(ActivityController<ReadActivity> reader, String name) throws Exception {
        // The argument must name a private Region field of PageLoader, such as "payRegion"; the
        // tap goes to the centre of that region's bounds.
        Field field = PageLoader.class.getDeclaredField(name);
        field.setAccessible(true);
        Rect bounds = ((Region) field.get(loader(reader))).getBounds();
        tap(page(reader), bounds.centerX(), bounds.centerY());
    }

    private static Object animation(ActivityController<ReadActivity> reader) throws Exception {
        // The page mode is identified by the class of PageView's private pageAnimation field.
        Field field = PageView.class.getDeclaredField("pageAnimation");
        field.setAccessible(true);
        return field.get(page(reader));
    }

    /** Opens the menu's "more" pop-up and returns its content. */
    private static View more(ActivityController<ReadActivity> reader) {
        menu(reader).findViewById(R.id.more).performClick();
        // The "more" menu opens as a pop-up window, whose content is the latest popup Robolectric
        // recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static BookCharpterPackage serverPackage(String bookId) {
        return ApiManager.getInstance().getChapterPackage(App.getTokenId(), bookId).blockingFirst().getData();
    }

    private static boolean onShelf(String bookId) {
        // True only when the book is on both the local shelf and the server's shelf.
        boolean local = false, remote = false;
        for (BookShelfItem item : UserManager.getInstance().getBookShelf(App.getMemberId())) {
            local |= item.bookId.equals(bookId);
        }
        for (BookShelfItem item : ApiManager.getInstance().getBookShelf(App.getTokenId()).blockingFirst().getData().shelfList) {
            remote |= item.bookId.equals(bookId);
        }
        return local && remote;
    }

    private static Intent nextService() throws Exception {
        Intent[] next = new Intent[1];
        // The same one-element-array capture as in the detail tests, because getNextStartedService
        // removes each intent it returns.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return next[0];
    }

    /** Opens the download dialog from the reader's menu. */
    private static void download(ActivityController<ReadActivity> reader) throws Exception {
        menu(reader).findViewById(R.id.download).performClick();
        // Checking isShowing as well matters when an earlier, dismissed DownloadDialog is still
        // the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static BookChapterFee fee(String last, double needFee) {
        // Builds a price tier covering chapters "1" to last, for needFee beans.
        BookChapterFee fee = new BookChapterFee();
        fee.startChapter = "1";
        fee.endChapter = last;
        fee.needFee = needFee;
        return fee;
    }

    private static String read(File file) throws Exception {
        // Reads a cached chapter file as UTF-8 so that it can be compared with the server's text.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ job 18: read a book

    @Test
    public void readerOpensBookFromShelfTurnsPagesAndChaptersAndResumesWhereLeft() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        ReadActivity read = reader.get();
        // Book 101 has six chapters in the local list, and chapter 1 is cached in book_cache as
        // 101/1.nb with exactly the server's content.
        assertEquals(6, UserManager.getInstance().getChapterList("101", App.getMemberId()).blockingFirst().size());
        File cache = new File(CacheConfig.cacheDir);
        assertEquals("book_cache", cache.getName());
        assertEquals(ApiManager.getInstance().getChapterDetail(App.getTokenId(), "101", 1).blockingFirst().getData().content,
                read(new File(cache, "101/1.nb")));
        assertEquals(0, loader(reader).getChapterIndex());

        // At the default text size, one right tap on chapter index 0 moves on to index 1, so at
        // that size the first chapter ends on the page the reader opens on.
        tapRight(reader);
        assertEquals(1, loader(reader).getChapterIndex());
        tapLeft(reader);
        assertEquals(0, loader(reader).getChapterIndex());

        menu(reader);
        assertEquals(View.VISIBLE, read.findViewById(R.id.top_menu_ll).getVisibility());
        // Two next-chapter taps reach index 2, and one previous-chapter tap goes back to 1.
        read.findViewById(R.id.read_tv_next_chapter).performClick();
        read.findViewById(R.id.read_tv_next_chapter).performClick();
        assertEquals(2, loader(reader).getChapterIndex());
        read.findViewById(R.id.read_tv_pre_chapter).performClick();
        assertEquals(1, loader(reader).getChapterIndex());

        read.findViewById(R.id.read_tv_category).performClick();
        ListView contents = read.findViewById(R.id.read_iv_category);
        DrawerLayout drawer = slide(read);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(6, contents.getAdapter().getCount());
        assertEquals("6 chapters in total", text(read, R.id.total_count));
        // Picking item 2 closes the drawer and loads chapter index 2.
        contents.performItemClick(null, 2, 2);
        assertFalse(slide(read).isDrawerOpen(Gravity.START));
        waitFor(() -> status(reader) == TEXT);
        assertEquals(2, loader(reader).getChapterIndex());

        SeekBar seek = menu(reader).findViewById(R.id.read_sb_chapter_progress);
        // The bar's maximum, 5, is the last chapter index of six chapters; onStopTrackingTouch is
        // called directly because the jump happens when tracking stops, so progress 1 opens
        // chapter index 1.
        assertEquals(5, seek.getMax());
        seek.setProgress(1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(1, loader(reader).getChapterIndex());

        // Two back presses are needed before the activity is finishing; the menu is still open
        // from the seek step.
        read.onBackPressed();
        read.onBackPressed();
        waitFor(read::isFinishing);
        reader.pause().stop().destroy();
        BookRecordBean record = UserManager.getInstance().getBookRecord("101", App.getMemberId());
        // The saved chapterNumber is 2 for chapter index 1, and opening the book again resumes at
        // index 1.
        assertEquals(2, record.chapterNumber);

        ActivityController<ReadActivity> again = openFromShelf(main, "The Lantern Keeper");
        assertEquals(1, loader(again).getChapterIndex());
    }

    // ------------------------------------------------------------------ job 19: reader settings

    @Test
    public void settingsChangeThePageAndAreAppliedOnTheNextOpen() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        ReadActivity read = reader.get();
        menu(reader).findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ReadSettingDialog);
        int brightness = ((SeekBar) settings.findViewById(R.id.read_setting_sb_brightness)).getProgress();
        settings.findViewById(R.id.read_setting_iv_brightness_plus).performClick();
        // Window brightness is (progress + 1) / 255, so one press of the plus button raises it by
        // exactly 1/255.
        assertEquals((brightness + 1) / 255f, read.getWindow().getAttributes().screenBrightness, 0.001f);
        TextView size = settings.findViewById(R.id.read_setting_tv_font);
        int textSize = Integer.parseInt(size.getText().toString());
        settings.findViewById(R.id.read_setting_tv_font_plus).performClick();
        assertEquals(String.valueOf(textSize + 1), size.getText().toString());
        // text_kt selects a font type, which is later read back as 3 and shown as selected when
        // the reader is opened again.
        settings.findViewById(R.id.text_kt).performClick();
        settings.findViewById(R.id.read_setting_rb_cover).performClick();
        assertTrue(animation(reader) instanceof CoverPageDelegate);
        RecyclerView backgrounds = settings.findViewById(R.id.read_setting_rv_bg);
        // Background row 2 stores PageBackground.BG_2 as the theme.
        row(backgrounds, 2).performClick();
        settings.dismiss();
        // The night-mode button's label changes to the read_morning string.
        menu(reader).findViewById(R.id.read_tv_night_mode).performClick();
        assertEquals(read.getString(R.string.read_morning), text(read, R.id.read_tv_night_mode));
        menu(reader).findViewById(R.id.font).performClick();
        assertEquals("Traditional Chinese", toast());
        // The reader is destroyed and opened again from the same main screen, and every change
        // made above must be applied to the new reader.
        reader.pause().stop().destroy();

        ActivityController<ReadActivity> again = openFromShelf(main, "The Lantern Keeper");
        ReadActivity reopened = again.get();
        assertEquals((brightness + 1) / 255f, reopened.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(reopened.getString(R.string.read_morning), text(reopened, R.id.read_tv_night_mode));
        assertTrue(animation(again) instanceof CoverPageDelegate);
        menu(again).findViewById(R.id.read_tv_setting).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(textSize + 1), text(shown, R.id.read_setting_tv_font));
        assertTrue(shown.findViewById(R.id.text_kt).isSelected());
        assertTrue(((RadioButton) shown.findViewById(R.id.read_setting_rb_cover)).isChecked());
        assertEquals(PageBackground.BG_2, ReadSettings.getInstance().getTheme());
        assertEquals(3, ReadSettings.getInstance().getFontType());
        assertEquals(ConvertType.TRADITIONAL, ReadSettings.getInstance().getChineseType());
    }

    // ------------------------------------------------------------------ job 20: buy a locked chapter

    @Test
    public void payPageBuysTheLockedChapterAndAutoBuyTakesTheNext() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        // Chapter index 3 is locked, so jumping there shows the pay page.
        contents(reader, 3);
        waitFor(() -> status(reader) == PAY);
        // a swipe from the chapter before into the locked one, taken back, keeps the text of the chapter before
        tapLeft(reader);
        waitFor(() -> status(reader) == TEXT);
        // The swipe runs from x 300 to 100, which turns forward into the locked chapter, and then
        // steps back to 120, which cancels the turn; chapter 2 and its text stay.
        swipeTakenBack(reader, 300, 100, 120);
        assertEquals(2, loader(reader).getChapterIndex());
        assertEquals(TEXT, status(reader));
        contents(reader, 3);
        waitFor(() -> status(reader) == PAY);

        // Buying opens chapter 3 and takes the total of beans and coupons from 30 to 25, a charge
        // of 5; the reader's package then has auto-order switched on.
        tapRegion(reader, "payRegion");
        waitFor(() -> status(reader) == TEXT);
        assertEquals(3, loader(reader).getChapterIndex());
        assertEquals("Chapter bought", toast());
        assertEquals(25d, App.getBeanNum() + App.getCouponNum(), 0);
        waitFor(() -> reader.get().bookPackage.autoOrder == 1);

        // With auto-order on, turning into the locked chapter 4 buys it without the pay page, and
        // the total drops from 25 to 20 both in App and on the server.
        tapRight(reader);
        waitFor(() -> status(reader) == TEXT && loader(reader).getChapterIndex() == 4);
        assertEquals(20d, App.getBeanNum() + App.getCouponNum(), 0);
        MemberInfo account = ApiManager.getInstance().getMemberInfo(App.getTokenId()).blockingFirst().getData();
        assertEquals(20d, account.beanNum + account.couponNum, 0);
    }

    // ------------------------------------------------------------------ job 21: auto-order and push switches

    @Test
    public void moreMenuSwitchesAutoBuyAndUpdateNoticesOnTheServer() throws Exception {
        ActivityController<ReadActivity> reader = openFromShelf(mainOnShelf(), "Letters to the Harbour");
        // For book 201 auto-buy starts off and update notices start on, so the first tap of each
        // switch turns it the other way, and the server's package follows every tap.
        more(reader).findViewById(R.id.order).performClick();
        waitFor(() -> "Auto-buy switched on".equals(toast()));
        assertEquals(1, serverPackage("201").autoOrder);
        more(reader).findViewById(R.id.order).performClick();
        waitFor(() -> "Auto-buy switched off".equals(toast()));
        assertEquals(0, serverPackage("201").autoOrder);

        more(reader).findViewById(R.id.push).performClick();
        waitFor(() -> "Update notices switched off".equals(toast()));
        assertEquals(0, serverPackage("201").autoPush);
        more(reader).findViewById(R.id.push).performClick();
        waitFor(() -> "Update notices switched on".equals(toast()));
        assertEquals(1, serverPackage("201").autoPush);
    }

    // ------------------------------------------------------------------ job 22: download chapters

    @Test
    public void downloadFromTheDetailPaysStoresEveryChapterAndPutsTheWholeBookOnTheShelf() throws Exception {
        launch(newGuest());
        BookDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("extra_bookId", "103"));
        // For book 103, with four chapters, the 50-chapter tier is hidden and the price is 14
        // beans.
        waitFor(() -> ((TextView) detail.findViewById(R.id.bookName)).length() > 0);
        detail.findViewById(R.id.download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.down50).getVisibility());
        assertEquals("Price: 14 beans", text(dialog, R.id.price));
        dialog.findViewById(R.id.pay).performClick();

        // Paying starts a service for 4 chapters and takes the total from 30 to 16.
        Intent started = nextService();
        assertEquals(4, started.getIntExtra("extra_size", 0));
        assertEquals(16d, App.getBeanNum() + App.getCouponNum(), 0);
        // Robolectric only records started services, so the service is built from the recorded
        // intent and given start id 1; the wait ends when it stops itself.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("Download finished", toast());
        // Every chapter from 1 to 4 is cached with exactly the server's text.
        for (int chapter = 1; chapter <= 4; chapter++) {
            assertEquals(ApiManager.getInstance().getChapterDetail(App.getTokenId(), "103", chapter).blockingFirst().getData().content,
                    read(new File(CacheConfig.cacheDir, "103/" + chapter + ".nb")));
        }
        // Notification 1 names the book and shows progress 4, one step per chapter, and the book
        // ends up on both shelves.
        Notification note = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Orbit of Small Things downloaded", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, note.extras.getInt(Notification.EXTRA_PROGRESS));
        assertTrue(onShelf("103"));
    }

    // ------------------------------------------------------------------ job 23: reading time

    /** The reader's clock (System.currentTimeMillis) follows the test's clock only in instrumented classes. */
    @Test
    @Config(instrumentedPackages = "com.tordetor.activity")
    public void leavingReportsTheWholeMinutesReadWithoutPausesAndTheShelfShowsThem() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        // Reading time traced: 100 s of reading, a 10-minute pause that is not counted, and 30 s
        // more make 130 s, which is 2 whole minutes (the 10 s left over are dropped).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        reader.pause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        reader.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        reader.get().onBackPressed();
        waitFor(reader.get()::isFinishing);
        // The 2 minutes are stored on the current user, sent to the server as "2" and shown on the
        // main screen.
        assertEquals(2, App.getCurrentUser().readTime);
        assertEquals("2", ApiManager.getInstance().getMemberInfo(App.getTokenId()).blockingFirst().getData().readTime);
        assertEquals("2", text(main, R.id.readTime));
    }

    @Test
    @Config(instrumentedPackages = "com.tordetor.activity")
    public void minutesReportedBeforeTheShelfQuestionWasDismissedAreNotReportedAgain() throws Exception {
        launch(newGuest());
        // Book 102 is not on the shelf, so pressing back asks whether to shelve it; the 2 minutes
        // read before that question count once.
        ActivityController<ReadActivity> reader = open(reader("102"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        reader.get().onBackPressed();
        waitFor(() -> confirmation() != null);
        // Backing out of the question keeps the reader open; after 1 more minute a second back
        // press brings the total to 3, whereas counting the first 2 minutes again would give 5.
        confirmation().onBackPressed();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        reader.get().onBackPressed();
        waitFor(() -> confirmation() != null);
        assertEquals(3, App.getCurrentUser().readTime);
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void textIsPagedByTheTextSizeAndPagesTurnAcrossChapterEnds() throws Exception {
        ActivityController<ReadActivity> reader = openFromShelf(mainOnShelf(), "The Lantern Keeper");
        menu(reader).findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        View plus = settings.findViewById(R.id.read_setting_tv_font_plus);
        // Pressing plus until the button disables itself must stop exactly at
        // ReadSettings.MAX_FONT_SIZE.
        while (plus.isEnabled()) {
            plus.performClick();
        }
        assertEquals(String.valueOf(ReadSettings.MAX_FONT_SIZE),
                text(settings, R.id.read_setting_tv_font));
        settings.dismiss();

        tapLeft(reader);
        // A left tap on the first page of the book only toasts.
        assertEquals("This is the first page", toast());
        int pages = 1;
        // Each right tap inside chapter 0 must save the next page position (1, 2, ...); the loop
        // ends when chapter 1 opens, so pages ends up as the number of pages in chapter 0, which
        // the large text must make more than one.
        for (tapRight(reader); loader(reader).getChapterIndex() == 0; tapRight(reader)) {
            assertEquals(pages++, saved(reader, "101").getPagePos());
        }
        assertTrue(pages > 1);
        assertEquals(0, saved(reader, "101").getPagePos());
        // a backward swipe on the chapter's second page that ends with a small reverse step keeps that page
        tapRight(reader);
        // The right tap opened page 1 of chapter 1; a backward swipe from 100 to 300 that steps
        // back to 280 is cancelled, so page 1 stays.
        swipeTakenBack(reader, 100, 300, 280);
        PageView v = page(reader);
        assertEquals(1, loader(reader).getChapterIndex());
        assertEquals(1, saved(reader, "101").getPagePos());
        // Two left taps go back to page 0 of chapter 1 and then to the last page of chapter 0,
        // which is position pages - 1.
        tapLeft(reader);
        tapLeft(reader);
        assertEquals(0, loader(reader).getChapterIndex());
        assertEquals(pages - 1, saved(reader, "101").getPagePos());
        // a page made taller holds the chapter on fewer pages and shows the last of them
        v.layout(0, 0, v.getWidth(), v.getHeight() * 10);
        // A page ten times taller holds the chapter on one page, so the last page is position 0.
        assertEquals(0, saved(reader, "101").getPagePos());

        SeekBar seek = menu(reader).findViewById(R.id.read_sb_chapter_progress);
        // Seek progress 5 opens the last chapter, and a right tap there only toasts that this is
        // the last page.
        seek.setProgress(5);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        reader.get().onBackPressed();
        tapRight(reader);
        assertEquals("This is the last page", toast());
    }

    @Test
    public void settingsKeepTheirBoundsAndEachPageModeHasItsAnimation() throws Exception {
        ActivityController<ReadActivity> reader = openFromShelf(mainOnShelf(), "The Lantern Keeper");
        ReadActivity read = reader.get();
        menu(reader).findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        SeekBar brightness = settings.findViewById(R.id.read_setting_sb_brightness);
        // Brightness clamps at 0, and the window then gets 1/255, since the window value is always
        // progress + 1 over 255.
        brightness.setProgress(0);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        settings.findViewById(R.id.read_setting_iv_brightness_minus).performClick();
        assertEquals(0, ReadSettings.getInstance().getBrightness());
        assertEquals(1 / 255f, read.getWindow().getAttributes().screenBrightness, 0.001f);
        View minus = settings.findViewById(R.id.read_setting_tv_font_minus);
        // Pressing minus until the button disables itself must stop exactly at
        // ReadSettings.MIN_FONT_SIZE.
        while (minus.isEnabled()) {
            minus.performClick();
        }
        assertEquals(ReadSettings.MIN_FONT_SIZE, ReadSettings.getInstance().getTextSize());

        // Each page-mode radio button swaps PageView's animation: slide uses SlideAnimation,
        // scroll uses UpDownAnimation and stores PageMode.UPDOWN, and simulation uses
        // SimulationAnimation.
        settings.findViewById(R.id.read_setting_rb_slide).performClick();
        assertTrue(animation(reader) instanceof SlideAnimation);
        settings.findViewById(R.id.read_setting_rb_scroll).performClick();
        assertTrue(animation(reader) instanceof UpDownAnimation);
        assertEquals(PageMode.UPDOWN, ReadSettings.getInstance().getPageMode());
        settings.findViewById(R.id.read_setting_rb_simulation).performClick();
        assertTrue(animation(reader) instanceof SimulationAnimation);
        settings.dismiss();

        menu(reader).findViewById(R.id.read_tv_night_mode).performClick();
        assertTrue(ReadSettings.getInstance().isNightMode());
        // The same settings dialog is reopened, and picking background 3 while night mode is on
        // turns night mode off and sets the label back to read_night.
        read.findViewById(R.id.read_tv_setting).performClick();
        RecyclerView backgrounds = settings.findViewById(R.id.read_setting_rv_bg);
        row(backgrounds, 3).performClick();
        assertFalse(ReadSettings.getInstance().isNightMode());
        assertEquals(PageBackground.BG_3, ReadSettings.getInstance().getTheme());
        assertEquals(read.getString(R.string.read_night), text(read, R.id.read_tv_night_mode));
        settings.dismiss();

        // The font button toggles Chinese conversion; TextUtil.convertChinese follows the current
        // setting, checked with one sample in each direction.
        menu(reader).findViewById(R.id.font).performClick();
        assertEquals("Traditional Chinese", toast());
        assertEquals(1, ReadSettings.getInstance().getFontType());
        assertEquals("\u7e41\u9ad4\u4e2d\u6587", TextUtil.convertChinese("\u7e41\u4f53\u4e2d\u6587", read));
        menu(reader).findViewById(R.id.font).performClick();
        assertEquals("Simplified Chinese", toast());
        assertEquals(ConvertType.SIMPLE, ReadSettings.getInstance().getChineseType());
        assertEquals("\u7b80\u4f53", TextUtil.convertChinese("\u7c21\u9ad4", read));
    }

    @Test
    public void clearedAutoBuyBoxBuysOneChapterAndAShortBalanceShowsTheRechargePage() throws Exception {
        Intent start = newGuest();
        // 18 of the 30 beans and coupons are spent elsewhere (all of another book); the main screen fetches the 12 left.
        ApiManager.getInstance().payBook(App.getTokenId(), "102", "1", "5").blockingFirst();
        launch(start);
        // The main screen must fetch the new balance of 12 before the reader opens, so the reader
        // starts from that amount.
        waitFor(() -> App.getBeanNum() + App.getCouponNum() == 12);
        ActivityController<ReadActivity> reader = open(reader("101"));
        contents(reader, 3);
        waitFor(() -> status(reader) == PAY);
        // Tapping orderRegion clears the auto-buy box first, so paying buys only chapter 3 and the
        // server keeps autoOrder at 0.
        tapRegion(reader, "orderRegion");
        tapRegion(reader, "payRegion");
        waitFor(() -> status(reader) == TEXT && loader(reader).getChapterIndex() == 3);
        tapRight(reader);
        // Because auto-buy is off, chapter 4 shows the pay page instead of being bought, and the
        // next right tap shows the recharge page, whose button opens ReChargeSetActivity.
        waitFor(() -> status(reader) == PAY && loader(reader).getChapterIndex() == 4);
        assertEquals(0, serverPackage("101").autoOrder);
        tapRight(reader);
        assertEquals(RECHARGE, status(reader));
        tapRegion(reader, "rechargeRegion");
        assertEquals(ReChargeSetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Even with auto-buy switched back on, jumping through the contents to chapter 5 shows the
        // recharge page and spends nothing; the total stays at 7, which is 12 minus the 5 paid for
        // chapter 3.
        more(reader).findViewById(R.id.order).performClick();
        waitFor(() -> reader.get().bookPackage.autoOrder == 1);
        contents(reader, 0);
        contents(reader, 5);
        assertEquals(RECHARGE, status(reader));
        assertEquals(7d, App.getBeanNum() + App.getCouponNum(), 0);
    }

    @Test
    public void downloadTiersFeesAndTheRechargeAndAllCachedMessages() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        BookCharpterPackage longBook = new BookCharpterPackage();
        longBook.chapterNums = 120;
        longBook.chaptersFee = Arrays.asList(fee("50", 20), fee("100", 30), fee("120", 60));
        int[] asked = new int[1];
        // The dialog is built directly on a made-up 120-chapter book with tiers 1-50 for 20, 1-100
        // for 30 and 1-120 for 60; the callback records the chapter count it is asked to download.
        DownloadDialog tiers = new DownloadDialog(reader.get(), longBook, (from, to, count) -> asked[0] = count);
        tiers.show();
        TextView price = tiers.findViewById(R.id.price);
        assertEquals("Price: 20 beans", price.getText().toString());
        // The 100 tier shows 30 beans, and paying passes 100 chapters to the callback.
        tiers.findViewById(R.id.down100).performClick();
        assertEquals("Price: 30 beans", price.getText().toString());
        tiers.findViewById(R.id.pay).performClick();
        assertEquals(100, asked[0]);
        tiers.show();
        // The whole-book tier at 60 costs more than the account holds, so the button reads
        // "Recharge" and opens ReChargeSetActivity.
        tiers.findViewById(R.id.down_all).performClick();
        assertEquals("Recharge", text(tiers, R.id.pay));
        tiers.findViewById(R.id.pay).performClick();
        assertEquals(ReChargeSetActivity.class.getName(), nextStarted().getComponent().getClassName());

        download(reader);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        Robolectric.buildService(DownloadService.class, nextService()).create().startCommand(0, 1);
        waitFor(() -> "Download finished".equals(toast()));
        download(reader);
        // Once every chapter is cached, a second download is priced at 0, and the service only
        // toasts that all chapters are already downloaded.
        assertEquals("Price: 0 beans", text(ShadowDialog.getLatestDialog(), R.id.price));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        Robolectric.buildService(DownloadService.class, nextService()).create().startCommand(0, 1);
        assertEquals("All chapters are already downloaded", toast());

        // 10 of the 12 left are spent elsewhere; the reader still counts 12, enough for the 12 of another book.
        ApiManager.getInstance().payBook(App.getTokenId(), "201", "3", "4").blockingFirst();
        // Because the reader still counts 12, paying is attempted, and the refusal shows an alert
        // that offers a recharge; accepting it opens ReChargeSetActivity and starts no service.
        ActivityController<ReadActivity> other = open(reader("202"));
        download(other);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        waitFor(() -> alertDialog() != null);
        AlertDialog low = alertDialog();
        assertEquals("Not enough beans. Recharge now?", text(low, android.R.id.message));
        low.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ReChargeSetActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aBookWithoutChaptersShowsTheEmptyCataloguePage() throws Exception {
        launch(newGuest());
        // a book the server does not know, so that only this empty catalogue reaches the reader
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, reader("999")).setup();
        // This reader is built without waiting for text, because for this book a text page never
        // comes, but it is still recorded so that it is closed after the test.
        readers.add(reader);
        BookCharpterPackage none = new BookCharpterPackage();
        none.bookId = "999";
        none.chapterList = new ArrayList<>();
        // A package with an empty chapter list is handed straight to showChapters, and the loader
        // then reports the empty-catalogue status.
        reader.get().showChapters(none);
        assertEquals(NO_CHAPTERS, status(reader));
    }

    @Test
    public void aReaderLeftWhileItsChaptersComeInTakesNoMoreOfThem() throws Exception {
        ActivityController<ReadActivity> reader = openFromShelf(mainOnShelf(), "The Lantern Keeper");
        // the third chapter is asked for once the second is open, and the reader is left before it comes
        menu(reader).findViewById(R.id.read_tv_next_chapter).performClick();
        menu(reader).findViewById(R.id.read_tv_next_chapter).performClick();
        // The reader is destroyed right after the second next-chapter tap; the sleep gives the
        // pending chapter request time to answer, and idling runs whatever it posted, yet 101/3.nb
        // must not be written.
        reader.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(CacheConfig.cacheDir, "101/3.nb").exists());
    }

    @Test
    public void leavingAfterAShortVisitReportsNoTimeAndOffersToShelveABookNotOnTheShelf() throws Exception {
        launch(newGuest());
        ActivityController<ReadActivity> reader = open(reader("102"));
        // A visit shorter than a whole minute to book 102, which is not on the shelf, ends with
        // the shelving question; the negative button only finishes the reader, and the book stays
        // off both shelves.
        reader.get().onBackPressed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Add this book to your shelf?", text(offer, R.id.tv_dialog_Message));
        offer.findViewById(R.id.tv_dialog_negative).performClick();
        assertTrue(reader.get().isFinishing());
        assertFalse(onShelf("102"));

        ActivityController<ReadActivity> again = open(reader("102"));
        again.get().onBackPressed();
        // On a second visit the positive button puts the book on both shelves and toasts, and the
        // server's reading time stays "0" because no whole minute passed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(again.get()::isFinishing);
        assertEquals("Added to the shelf", toast());
        assertTrue(onShelf("102"));
        assertEquals("0", ApiManager.getInstance().getMemberInfo(App.getTokenId()).blockingFirst().getData().readTime);
    }
}
