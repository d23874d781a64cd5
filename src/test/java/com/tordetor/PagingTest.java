package com.tordetor;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetor.activity.CatogryActivity;
import com.tordetor.activity.CityCatogriesActivity;
import com.tordetor.activity.RankActivity;
import com.tordetor.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paging of the lists (jobs 12, 14, 15) with the seed's twelve short science fiction books: 13 books match
 * "fiction" and fill that category, 15 are in the men's rankings, ten to a page.
 */
public class PagingTest extends AppTest {

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's book name ("" for the divider row). */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView name = row(rv, i).findViewById(R.id.bookName);
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String footer(RecyclerView rv) {
        return ((TextView) ((ViewGroup) rv.getParent()).getChildAt(1)).getText().toString();
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the list to its end, then pulls it further up. */
    private static void pullUp(RecyclerView rv) throws Exception {
        rv.scrollToPosition(count(rv) - 1);
        waitFor(() -> !rv.canScrollVertically(1));
        drag((View) rv.getParent(), 700, 100);
    }

    /** Scrolls the list to its top, then pulls it down. */
    private static void pullDown(RecyclerView rv) throws Exception {
        rv.scrollToPosition(0);
        waitFor(() -> !rv.canScrollVertically(-1));
        drag((View) rv.getParent(), 100, 700);
    }

    private static RecyclerView shownList(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.recycler) != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    @Test
    public void searchLoadsNextPageOnPullUpStopsAfterLastAndStartsOverOnPullDown() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.search).performClick();
        SearchActivity search = launch(nextStarted());
        ((EditText) search.findViewById(R.id.search_et)).setText("fiction");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.findViewById(R.id.show_search);
        waitFor(() -> count(results) == 10);
        assertEquals("13 books found", ((TextView) search.findViewById(R.id.showTotal)).getText().toString());

        pullUp(results);
        waitFor(() -> count(results) == 13);
        assertEquals(Arrays.asList("Photon Drift", "Sleeper Ship", "Hollow Sun"), names(results).subList(10, 13));
        pullUp(results);
        assertEquals("no page after the last is asked for", "Load finished", footer(results));
        assertEquals(13, count(results));

        pullDown(results);
        waitFor(() -> count(results) == 10);
        pullUp(results);
        waitFor(() -> count(results) == 13);
    }

    @Test
    public void rankingLoadsSecondPageThenNoMoreDataUntilPulledDown() throws Exception {
        launch(newGuest());
        RankActivity rank = launch(new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("extra_sex", 2));
        RecyclerView list = shownList(rank);
        waitFor(() -> count(list) == 11);
        assertEquals(Arrays.asList("The Lantern Keeper", "Salt Road", "Orbit of Small Things", "", "The Tin Robot"),
                names(list).subList(0, 5));

        pullUp(list);
        waitFor(() -> count(list) == 16);
        assertEquals(Arrays.asList("Iron Tides", "The Mirror Bridge", "Photon Drift", "Sleeper Ship", "Hollow Sun"),
                names(list).subList(11, 16));
        assertEquals("11", ((TextView) row(list, 11).findViewById(R.id.bookRank)).getText().toString());
        assertEquals("No more data", footer(list));
        pullUp(list);
        assertEquals(16, count(list));

        pullDown(list);
        waitFor(() -> count(list) == 11);
        pullUp(list);
        waitFor(() -> count(list) == 16);
    }

    private static void pickCategory(CityCatogriesActivity books, int position) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        books.findViewById(R.id.catogry_ll).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.show_man), position).performClick();
    }

    @Test
    public void categoryListPagesAgainAfterAOnePageCategoryInTheSameList() throws Exception {
        MainActivity main = launch(newGuest());
        CatogryActivity categories = launch(new Intent(main, CatogryActivity.class));
        RecyclerView men = categories.findViewById(R.id.show_man);
        waitFor(() -> count(men) == 3);
        row(men, 2).performClick();
        CityCatogriesActivity books = launch(nextStarted());
        RecyclerView list = shownList(books);
        waitFor(() -> count(list) == 10);
        pullUp(list);
        waitFor(() -> count(list) == 13);
        assertEquals("No more data", footer(list));

        pickCategory(books, 0);
        waitFor(() -> count(list) == 1);
        pickCategory(books, 2);
        waitFor(() -> count(list) == 10);
        pullUp(list);
        waitFor(() -> count(list) == 13);
    }
}
