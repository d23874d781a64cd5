/*
 * Runs the search, book-detail, add-to-shelf, table-of-contents and share screens end to end under
 * Robolectric, checking both what the views show and the intents, dialogs, toasts and stored
 * records each tap produces. The private helpers build on each other: openSearch taps the main
 * screen's search button and waits for the hot words, search types a query and waits for results,
 * and openDetail taps the first result and waits for the book name to load. Tests read the shared
 * UserManager and ApiManager singletons afterwards to confirm that both the local store and the
 * server changed. Asynchronous loads are always awaited with waitFor, or by idling the main
 * looper, before anything is asserted.
 */
package com.tordetor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.activity.BookCatogryActivity;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.CatogryActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.activity.SearchActivity;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.SearchHistory;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.dialog.DownloadDialog;
import com.tordetor.dialog.ShareDialog;
import com.tordetor.fragment.SearchEmptyFragment;
import com.tordetor.fragment.SearchHotFragment;
import com.tordetor.fragment.ShowSearchFragment;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 (search), 16 (book detail), 17 (add to shelf), 24 (table of contents), 25 (share). */
public class DetailJobsTest extends AppTest {

    /**
     * Collects the stored search keywords in the order UserManager returns them, so a test can
     * compare the whole list; for example, one search for "  harbour " is expected to yield
     * exactly ["harbour"].
     */
    private static List<String> history() {
        List<String> words = new ArrayList<>();
        for (SearchHistory h : UserManager.getInstance().getSearchHistory()) {
            words.add(h.keyWords);
        }
        return words;
    }

    /**
     * Returns the single unhidden fragment of the app, or null if none is visible; the looper is
     * idled first so that pending fragment transactions are applied before the hidden flags are
     * read.
     */
    private static Fragment shown(SearchActivity search) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Only fragments whose class is in com.tordetor count, so any other fragment the
            // manager holds is ignored; the assertNull below fails the test as soon as a second
            // page is visible at the same time.
            if (!f.isHidden() && f.getClass().getName().startsWith("com.tordetor.")) {
                assertNull("one page at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * The hot words arrive asynchronously, so the helper waits until the hot list has rows; tests
     * that read a row right away would otherwise hit an empty adapter.
     */
    private static SearchActivity openSearch(MainActivity main) throws Exception {
        main.findViewById(R.id.search).performClick();
        SearchActivity search = launch(nextStarted());
        RecyclerView hot = search.findViewById(R.id.show_hot);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        return search;
    }

    /**
     * The wait ends only once the adapter is set and holds a row, so this helper suits only
     * queries that match something; a query with no match would wait until waitFor gives up.
     */
    private static RecyclerView search(SearchActivity search, String query) throws Exception {
        type(search, R.id.search_et, query);
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.findViewById(R.id.show_search);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        return results;
    }

    /**
     * Searches from the main screen, taps the first result and launches the detail activity that
     * tap started; a non-empty book name marks the moment the detail has loaded.
     */
    private static BookDetailActivity openDetail(MainActivity main, String query) throws Exception {
        row(search(openSearch(main), query), 0).performClick();
        BookDetailActivity detail = launch(nextStarted());
        waitFor(() -> text(detail, R.id.bookName).length() > 0);
        return detail;
    }

    // ------------------------------------------------------------------ job 15: search

    @Test
    public void searchFromHotWordShowsCountAndOpensBook() throws Exception {
        SearchActivity search = openSearch(mainOnShelf());
        RecyclerView hot = search.findViewById(R.id.show_hot);
        // The hot list holds six entries, and the fourth one (index 3) is the book searched for
        // below.
        assertEquals(6, hot.getAdapter().getItemCount());
        View saltRoad = row(hot, 3);
        assertEquals("Salt Road", text(saltRoad, R.id.bookName));

        // Tapping a hot word runs a search for it, so the result page replaces the hot page, the
        // total line counts one book, and the word is stored as the only history entry.
        saltRoad.performClick();
        RecyclerView results = search.findViewById(R.id.show_search);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertTrue(shown(search) instanceof ShowSearchFragment);
        assertEquals("1 books found", text(search, R.id.showTotal));
        assertEquals("Salt Road", text(row(results, 0), R.id.bookName));
        assertEquals("Daniel Okafor", text(row(results, 0), R.id.bookAuthor));
        assertEquals(Collections.singletonList("Salt Road"), history());

        // The detail screen gets the book id as a string under "extra_bookId", with a capital I,
        // while the reader and the contents screen use "extra_bookid".
        row(results, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("extra_bookId"));
    }

    @Test
    public void searchHistoryIsShownSearchedAgainAndClearedOnlyAfterConfirm() throws Exception {
        MainActivity main = mainOnShelf();
        SearchActivity search = openSearch(main);
        // The padded query is expected to be stored and shown trimmed, as one chip reading
        // "harbour".
        search(search, "  harbour ");
        // The clear button returns to the hot page, which is where the history chips are laid out.
        search.findViewById(R.id.clear).performClick();
        assertTrue(shown(search) instanceof SearchHotFragment);
        ViewGroup chips = search.findViewById(R.id.show_history);
        assertEquals(1, chips.getChildCount());
        TextView chip = chips.getChildAt(0).findViewById(R.id.flow_text);
        assertEquals("harbour", chip.getText().toString());
        // the flow is as tall as the tallest view of its last line, a gone one after it or not
        chips.addView(new View(search), 0, new ViewGroup.MarginLayoutParams(10, 500));
        // A 10-px-wide, 500-px-tall view is placed before the chip; at an exact width of 1080 the
        // whole flow measures 500 high, and UNSPECIFIED lets the height follow the content.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(500, chips.getMeasuredHeight());
        View gone = new View(search);
        gone.setVisibility(View.GONE);
        // The GONE view is added after the others, and measuring again must still give 500, so a
        // view that is gone neither starts nor heightens a line.
        chips.addView(gone, new ViewGroup.MarginLayoutParams(10, 10));
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(500, chips.getMeasuredHeight());

        // Tapping a chip writes its word into the search box and runs that search.
        chip.performClick();
        assertEquals("harbour", text(search, R.id.search_et));
        RecyclerView results = search.findViewById(R.id.show_search);
        waitFor(() -> shown(search) instanceof ShowSearchFragment);
        assertEquals("Letters to the Harbour", text(row(results, 0), R.id.bookName));

        // Opening search again from the main screen creates a new activity, which has to load the
        // stored history itself; the wait covers that load.
        SearchActivity again = openSearch(main);
        ViewGroup stored = again.findViewById(R.id.show_history);
        waitFor(() -> stored.getChildCount() == 1);
        again.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Choosing the negative button of the confirmation leaves both the stored history and the
        // chip in place.
        confirm.findViewById(R.id.tv_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("harbour"), history());
        assertEquals(1, stored.getChildCount());

        again.findViewById(R.id.delete).performClick();
        // Only the positive button clears both the stored history and the chips.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> stored.getChildCount() == 0);
        assertTrue(history().isEmpty());
    }

    @Test
    public void blankQuerySearchesNothingAndNoMatchShowsEmptyPage() throws Exception {
        SearchActivity search = openSearch(mainOnShelf());
        // A query of spaces only is treated as blank: the hot page stays visible and nothing is
        // added to history.
        type(search, R.id.search_et, "   ");
        search.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(search) instanceof SearchHotFragment);
        assertTrue(history().isEmpty());

        // A query that matches no book shows the empty page, but it is still recorded in history.
        type(search, R.id.search_et, "zzz");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> shown(search) instanceof SearchEmptyFragment);
        assertEquals(Collections.singletonList("zzz"), history());
    }

    // ------------------------------------------------------------------ job 16: book detail

    @Test
    public void detailShowsBookAndSimilarBooksAndItsLinks() throws Exception {
        // The "Orbit" search leads to the book with id 103, as the reader and contents intents
        // below confirm.
        BookDetailActivity detail = openDetail(mainOnShelf(), "Orbit");
        View page = detail.getWindow().getDecorView();
        assertEquals("Orbit of Small Things", text(page, R.id.bookName));
        assertEquals("Priya Raman", text(page, R.id.bookAuthor));
        assertEquals("Science fiction", text(page, R.id.bookCategory));
        assertEquals("Ongoing", text(page, R.id.bookState));
        // The word count must be a positive integer without a leading zero, followed by " words".
        assertTrue(text(page, R.id.bookWords).matches("[1-9][0-9]* words"));
        assertEquals("Add to shelf", text(page, R.id.add_bookshelf));
        assertTrue(text(page, R.id.lastChapter).startsWith("第四章"));
        RecyclerView similar = detail.findViewById(R.id.show_like);
        // The similar-books list shows three books.
        assertEquals(3, similar.getAdapter().getItemCount());

        row(similar, 0).performClick();
        Intent other = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), other.getComponent().getClassName());
        // A similar book opens another detail screen whose id is set and differs from this book's
        // id, 103.
        assertNotEquals("103", other.getStringExtra("extra_bookId"));
        assertNotNull(other.getStringExtra("extra_bookId"));
        detail.findViewById(R.id.free_read).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("103", read.getStringExtra("extra_bookid"));
        detail.findViewById(R.id.bookCategory).performClick();
        assertEquals(CatogryActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The catogry_rl row opens the table of contents and passes the book id under the
        // lower-case key.
        detail.findViewById(R.id.catogry_rl).performClick();
        Intent contents = nextStarted();
        assertEquals(BookCatogryActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("103", contents.getStringExtra("extra_bookid"));
        // The share dialog is shown synchronously on the tap, while the download dialog appears
        // only after an asynchronous step, hence the waitFor.
        detail.findViewById(R.id.right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        detail.findViewById(R.id.download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void readAddAndDownloadWhileTheDetailIsMissingDoNotCrash() throws Exception {
        launch(newGuest());
        // The server refuses getBookDetail, so the detail never loads and the app shows the
        // unavailable toast instead.
        server.setOutOfService("getBookDetail");
        BookDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("extra_bookId", "103"));
        waitFor(() -> "The service is not available.".equals(toast()));
        // Service is restored only after the failure, so later calls reach the server while the
        // screen still holds no detail data.
        server.setOutOfService(null);
        // With no detail loaded, reading and adding to the shelf start no activity and must not
        // throw.
        detail.findViewById(R.id.free_read).performClick();
        detail.findViewById(R.id.add_bookshelf).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        detail.findViewById(R.id.download).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // capture only effectively final locals; getNextStartedService removes the intent it
        // returns, so it has to be kept on the first non-null read.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The download service receives the chapter package under "extra_book", and it carries the
        // book's name even though the detail request failed.
        assertEquals("Orbit of Small Things", ((BookCharpterPackage) started[0].getSerializableExtra("extra_book")).bookName);
    }

    // ------------------------------------------------------------------ job 17: add to shelf

    @Test
    public void addToShelfStoresBookOnServerAndLocallyAndShelfShowsIt() throws Exception {
        // Clicking the button adds the book remotely and locally; the button text changes to
        // "Already on the shelf".
        MainActivity main = mainOnShelf();
        BookDetailActivity detail = openDetail(main, "Clockmaker");
        detail.findViewById(R.id.add_bookshelf).performClick();
        waitFor(() -> "Added to the shelf".equals(toast()));
        assertEquals("Already on the shelf", text(detail, R.id.add_bookshelf));
        List<String> local = new ArrayList<>();
        // Local shelf items have ids of the form bookId_memberId (for example "202_" plus the
        // member id), while the server's shelf items are matched by their plain bookId.
        for (BookShelfItem item : UserManager.getInstance().getBookShelf(App.getMemberId())) {
            local.add(item.id);
        }
        assertTrue(local.contains("202_" + App.getMemberId()));
        List<String> remote = new ArrayList<>();
        for (BookShelfItem item : ApiManager.getInstance().getBookShelf(App.getTokenId()).blockingFirst().getData().shelfList) {
            remote.add(item.bookId);
        }
        assertTrue(remote.contains("202"));
        RecyclerView shelf = main.findViewById(R.id.show_shelf);
        // The main screen's shelf list updates to four items without being reopened.
        waitFor(() -> shelf.getAdapter().getItemCount() == 4);

        // The toasts are reset so that the next assertion reads the toast of the second tap, not
        // the earlier "Added to the shelf".
        ShadowToast.reset();
        detail.findViewById(R.id.add_bookshelf).performClick();
        // A second tap only toasts, synchronously, and adds nothing.
        assertEquals("Already on the shelf", toast());
    }

    @Test
    public void bookAlreadyOnLocalShelfIsMarkedAndNotAddedAgain() throws Exception {
        // For a book already stored locally, the button text switches once the check completes; a
        // tap then only toasts, and the local shelf keeps its two books.
        BookDetailActivity detail = openDetail(mainOnShelf(), "Lantern");
        waitFor(() -> "Already on the shelf".equals(text(detail, R.id.add_bookshelf)));
        detail.findViewById(R.id.add_bookshelf).performClick();
        assertEquals("Already on the shelf", toast());
        assertEquals(2, UserManager.getInstance().getBookShelf(App.getMemberId()).size());
    }

    // ------------------------------------------------------------------ job 24: table of contents

    @Test
    public void contentsListStoresChaptersAndOpensReaderAtTappedChapter() throws Exception {
        BookDetailActivity detail = openDetail(mainOnShelf(), "Salt Road");
        detail.findViewById(R.id.catogry_rl).performClick();
        BookCatogryActivity contents = launch(nextStarted());
        RecyclerView chapters = contents.findViewById(R.id.recycler);
        // Book 102 has five chapters; the same count is expected in the total line and in the
        // chapter list stored for the current member.
        waitFor(() -> chapters.getAdapter().getItemCount() == 5);
        View page = contents.getWindow().getDecorView();
        assertEquals("5 chapters in total", text(page, R.id.total_count));
        assertEquals("Completed", text(page, R.id.bookState));
        // The state marker is hidden on row 1 and shown on row 2; this test checks only its
        // visibility.
        assertEquals(View.GONE, row(chapters, 1).findViewById(R.id.state).getVisibility());
        assertEquals(View.VISIBLE, row(chapters, 2).findViewById(R.id.state).getVisibility());
        waitFor(() -> UserManager.getInstance().getChapterList("102", App.getMemberId()).blockingFirst().size() == 5);

        // The title is read before the tap so that it can be compared with the saved reading
        // record.
        String title = text(row(chapters, 2), R.id.category_tv_chapter);
        row(chapters, 2).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("102", read.getStringExtra("extra_bookid"));
        BookRecordBean record = UserManager.getInstance().getBookRecord("102", App.getMemberId());
        // Tapping row index 2 saves chapterNumber 3, which is the position plus one, together with
        // that row's title, and opens the reader on book 102.
        assertEquals(3, record.chapterNumber);
        assertEquals(title, record.chapterName);
    }

    // ------------------------------------------------------------------ job 25: share

    @Test
    public void shareToLineOrFacebookAfterServerAllowsIt() throws Exception {
        BookDetailActivity detail = openDetail(mainOnShelf(), "Orchard");
        detail.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line).performClick();
        Intent line = nextStarted();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        // The LINE share is an ACTION_VIEW intent on the line scheme, with the share link
        // percent-encoded after the message path.
        assertEquals("line://msg/text/http%3A%2F%2Fwww.sharepage.example%2Fshareinfo.html", line.getDataString());

        detail.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
        // The Facebook share goes through a wrapping intent whose EXTRA_INTENT holds an
        // ACTION_SEND, and its text ends with the share link.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.sharepage.example/shareinfo.html"));
    }

    @Test
    public void shareFailuresToast() throws Exception {
        // With checkActivities on, Robolectric throws when an activity that nothing resolves is
        // started, so the LINE intent fails as it would without the app, and the app toasts
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BookDetailActivity detail = openDetail(mainOnShelf(), "Orchard");
        detail.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line).performClick();
        waitFor(() -> "LINE is not installed".equals(toast()));

        // For the unknown id 999 the Facebook share is refused with "No such book." and starts
        // nothing.
        launch(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("extra_bookId", "999"))
                .findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facebook).performClick();
        waitFor(() -> "No such book.".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
