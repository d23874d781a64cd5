package com.tordetor;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordetor.activity.ReadActivity;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.page.PageLoader;
import com.tordetor.widget.page.PageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-23: reading a book, reader settings, buying locked chapters, auto-order and push, downloads, reading time. */
public class ReadingJobsTest extends AppTest {

    private static final int TEXT = 2, PAY = 9, RECHARGE = 10;

    @Before
    public void freshToast() {
        ToastUtil.toast = null;
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity mainOnShelf() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.tab_shelf).performClick();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return main;
    }

    /** Taps the shelf's book of that name and opens the reader it starts, waiting for the first page of text. */
    private static ActivityController<ReadActivity> openFromShelf(MainActivity main, String bookName) throws Exception {
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        for (int i = 0; i < 2; i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            if (bookName.equals(((TextView) row.findViewById(R.id.bookName)).getText().toString())) {
                row.performClick();
            }
        }
        return open(nextStarted());
    }

    private static ActivityController<ReadActivity> open(Intent intent) throws Exception {
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        waitFor(() -> status(reader) == TEXT);
        return reader;
    }

    private static Intent reader(String bookId) {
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

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap at the right edge turns forward, at the left edge back, in the middle opens the menu. */
    private static void tapRight(ActivityController<ReadActivity> reader) {
        PageView v = page(reader);
        tap(v, v.getWidth() - 5, 5);
    }

    private static void tapLeft(ActivityController<ReadActivity> reader) {
        tap(page(reader), 5, 5);
    }

    private static void tapMiddle(ActivityController<ReadActivity> reader) {
        PageView v = page(reader);
        tap(v, v.getWidth() / 2, v.getHeight() / 2);
    }

    /** The reading record the reader saves when it is paused. */
    private static BookRecordBean saved(ActivityController<ReadActivity> reader, String bookId) {
        reader.pause().resume();
        return UserManager.getInstance().getBookRecord(bookId, App.getMemberId());
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ job 18: read a book

    @Test
    public void readerOpensBookFromShelfTurnsPagesAndChaptersAndResumesWhereLeft() throws Exception {
        MainActivity main = mainOnShelf();
        ActivityController<ReadActivity> reader = openFromShelf(main, "The Lantern Keeper");
        ReadActivity read = reader.get();
        assertEquals(6, UserManager.getInstance().getChapterList("101", App.getMemberId()).blockingFirst().size());
        File cache = new File(CacheConfig.cacheDir);
        assertEquals("book_cache", cache.getName());
        assertEquals(ApiManager.getInstance().getChapterDetail(App.getTokenId(), "101", 1).blockingFirst().getData().content,
                read(new File(cache, "101/1.nb")));
        assertEquals(0, loader(reader).getChapterIndex());

        tapRight(reader);
        assertEquals(1, loader(reader).getChapterIndex());
        tapLeft(reader);
        assertEquals(0, loader(reader).getChapterIndex());

        tapMiddle(reader);
        assertEquals(View.VISIBLE, read.findViewById(R.id.top_menu_ll).getVisibility());
        read.findViewById(R.id.read_tv_next_chapter).performClick();
        read.findViewById(R.id.read_tv_next_chapter).performClick();
        assertEquals(2, loader(reader).getChapterIndex());
        read.findViewById(R.id.read_tv_pre_chapter).performClick();
        assertEquals(1, loader(reader).getChapterIndex());

        read.findViewById(R.id.read_tv_category).performClick();
        ListView contents = read.findViewById(R.id.read_iv_category);
        assertTrue(((DrawerLayout) read.findViewById(R.id.read_dl_slide)).isDrawerVisible(Gravity.START));
        assertEquals(6, contents.getAdapter().getCount());
        assertEquals("6 chapters in total", ((TextView) read.findViewById(R.id.total_count)).getText().toString());
        contents.performItemClick(null, 2, 2);
        waitFor(() -> status(reader) == TEXT);
        assertEquals(2, loader(reader).getChapterIndex());

        tapMiddle(reader);
        SeekBar seek = read.findViewById(R.id.read_sb_chapter_progress);
        assertEquals(5, seek.getMax());
        seek.setProgress(1);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(1, loader(reader).getChapterIndex());

        read.onBackPressed();
        read.onBackPressed();
        assertTrue(read.isFinishing());
        reader.pause().stop().destroy();
        BookRecordBean record = UserManager.getInstance().getBookRecord("101", App.getMemberId());
        assertEquals(2, record.chapterNumber);

        ActivityController<ReadActivity> again = openFromShelf(main, "The Lantern Keeper");
        assertEquals(1, loader(again).getChapterIndex());
    }
}
