/*
 * Checks paging of the search results, the rankings and a category's book list by scrolling a
 * RecyclerView to one end and dragging its parent, which makes the list load the next page or
 * reload the first. Each list sits in a parent whose second child is a footer TextView that
 * reports the paging state. With ten books to a page, 13 matches show as 10 rows and then 13, and
 * a pull past the last page must request nothing. A pull down always restarts from page one.
 */
package com.tordetor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.activity.CatogryActivity;
import com.tordetor.activity.CityCatogriesActivity;
import com.tordetor.activity.RankActivity;
import com.tordetor.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Paging of the lists (jobs 12, 14, 15) with the seed's twelve short science fiction books: 13 books match
 * "fiction" and fill that category, 15 are in the men's rankings, ten to a page.
 */
public class PagingTest extends AppTest {

    /**
     * Returns 0 while no adapter is set, so waits can poll before the first page arrives.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * The footer is the TextView at index 1 of the list's parent; the casts fail if the layout
     * holds anything else there.
     */
    private static String footer(RecyclerView rv) {
        return ((TextView) ((ViewGroup) rv.getParent()).getChildAt(1)).getText().toString();
    }

    /** Scrolls the list to its end, then pulls it further up. */
    private static void pullUp(RecyclerView rv) throws Exception {
        // The wait makes sure the list really sits at its bottom before the parent is dragged from
        // y 700 up to y 100, the gesture that asks for the next page.
        rv.scrollToPosition(count(rv) - 1);
        waitFor(() -> !rv.canScrollVertically(1));
        drag((View) rv.getParent(), 700, 100);
    }

    /** Scrolls the list to its top, then pulls it down. */
    private static void pullDown(RecyclerView rv) throws Exception {
        // Once the list is at its top, dragging the parent from y 100 down to y 700 reloads the
        // first page.
        rv.scrollToPosition(0);
        waitFor(() -> !rv.canScrollVertically(-1));
        drag((View) rv.getParent(), 100, 700);
    }

    @Test
    public void searchLoadsNextPageOnPullUpStopsAfterLastAndStartsOverOnPullDown() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.search).performClick();
        SearchActivity search = launch(nextStarted());
        type(search, R.id.search_et, "fiction");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.findViewById(R.id.show_search);
        waitFor(() -> count(results) == 10);
        assertEquals("13 books found", text(search, R.id.showTotal));

        pullUp(results);
        waitFor(() -> count(results) == 13);
        assertEquals(Arrays.asList("Photon Drift", "Sleeper Ship", "Hollow Sun"), names(results).subList(10, 13));
        // A pull past the last page sets the footer to "Load finished" and leaves the count at 13.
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
        // The first page shows 11 rows for ten books: the fourth row has no book name, and further
        // down row 11 shows rank "11".
        waitFor(() -> count(list) == 11);
        assertEquals(Arrays.asList("The Lantern Keeper", "Salt Road", "Orbit of Small Things", "", "The Tin Robot"),
                names(list).subList(0, 5));

        // The second page adds the five remaining books, taking the list from 11 rows to 16, and
        // the footer then reads "No more data".
        pullUp(list);
        waitFor(() -> count(list) == 16);
        assertEquals(Arrays.asList("Iron Tides", "The Mirror Bridge", "Photon Drift", "Sleeper Ship", "Hollow Sun"),
                names(list).subList(11, 16));
        assertEquals("11", text(row(list, 11), R.id.bookRank));
        assertEquals("No more data", footer(list));
        pullUp(list);
        assertEquals(16, count(list));

        pullDown(list);
        waitFor(() -> count(list) == 11);
        pullUp(list);
        waitFor(() -> count(list) == 16);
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

        // The first men's category in the drop-down has one book; going back to the third category
        // must page from the start again (10 rows, then 13), so the finished state of the one-page
        // category does not carry over.
        row(dropDown(books, R.id.show_man), 0).performClick();
        waitFor(() -> count(list) == 1);
        row(dropDown(books, R.id.show_man), 2).performClick();
        waitFor(() -> count(list) == 10);
        pullUp(list);
        waitFor(() -> count(list) == 13);
    }
}
