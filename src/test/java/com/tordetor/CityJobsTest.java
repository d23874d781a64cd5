/*
 * Drives the main tabs, update prompts, book city pages, rankings, featured and completed lists
 * and category screens end to end, each test starting from a fresh guest made through the base
 * class. City lists are read through cityPage, which takes a page fragment from the pager adapter
 * and waits until its list holds more than one row. Navigation is checked by turning each started
 * intent into a short "ClassName Bundle[...]" string, so one string comparison covers both the
 * target and its extras. Some tests put the shared server into a newer-version or out-of-service
 * state, which the @After method undoes.
 */
package com.tordetor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.tordetor.activity.BookCityModelActivity;
import com.tordetor.activity.CatogryActivity;
import com.tordetor.activity.CityCatogriesActivity;
import com.tordetor.activity.LoginActivity;
import com.tordetor.activity.RankActivity;
import com.tordetor.activity.SystemSettingActivity;
import com.tordetor.fragment.BookCityFragment;
import com.tordetor.fragment.BookShelfFragment;
import com.tordetor.fragment.UserFragment;
import com.tordetor.model.UserManager;
import com.tordetor.widget.StatusView;
import com.tordetor.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.google.android.gms.auth.api.signin.GoogleSignIn.EXTRA_DISPLAY_NAME;
import static com.google.android.gms.auth.api.signin.GoogleSignIn.EXTRA_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (main tabs), 3 (update check), 11 (book city), 12 (rankings), 13 (featured / completed), 14 (categories). */
public class CityJobsTest extends AppTest {

    /**
     * Runs even after a failed assertion, so no later test in the run meets a leftover update
     * prompt or failing call on the shared server.
     */
    @After
    public void serverBackToNormal() {
        // Null arguments clear both server states; cityListsNeedBothReplies also uses
        // setOutOfService(null) to bring a failing call back.
        server.setNewerVersion(null, false, null);
        server.setOutOfService(null);
    }

    // ------------------------------------------------------------------ helpers

    /** The i-th title of a MagicIndicator stand-in (its navigator's title row). */
    private static View title(View indicator, int i) {
        // Takes the first child three levels down, then the container's last child as the title
        // row, so this depends on the indicator's exact view nesting.
        ViewGroup container = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(i);
    }

    private static RecyclerView cityPage(MainActivity main, int index) throws Exception {
        ViewPager pager = main.findViewById(R.id.show_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        // More than one item means rows past the header have arrived; cityListsNeedBothReplies
        // shows that the header alone counts as one.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    private static Class<?> shownTab(MainActivity main) {
        // Idles first so that fragment transactions posted by a tab click are applied before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ((f instanceof BookShelfFragment || f instanceof BookCityFragment || f instanceof UserFragment) && !f.isHidden()) {
                // Fails the test if two of the three tab fragments are visible at once.
                assertNull("one tab at a time", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static String started(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Example result: "BookDetailActivity Bundle[{extra_bookId=202}]"; this string equality
        // covers both the target class and its extras.
        return name.substring(name.lastIndexOf('.') + 1) + " " + intent.getExtras();
    }

    private static String shownText(Object root, int id) {
        View v = view(root).findViewById(id);
        // Returns null for a missing or hidden view, so assertNull checks that an error or empty
        // text is not on screen.
        return v == null || !v.isShown() ? null : ((TextView) v).getText().toString();
    }

    // ------------------------------------------------------------------ job 2: main tabs

    @Test
    public void mainShowsCityFirstThenShelfAndSwitchesTabs() throws Exception {
        // The same guest intent is reused below to build a second main screen, as reopening the
        // app would.
        Intent intent = newGuest();
        MainActivity first = launch(intent);
        assertEquals(BookCityFragment.class, shownTab(first));
        first.findViewById(R.id.tab_user).performClick();
        assertEquals(UserFragment.class, shownTab(first));
        first.findViewById(R.id.tab_shelf).performClick();
        assertEquals(BookShelfFragment.class, shownTab(first));
        View unreadDot = ((View) first.findViewById(R.id.tab_bar).getParent()).findViewById(R.id.read_shape);
        waitFor(() -> unreadDot.getVisibility() == View.VISIBLE);

        // The second main screen opens on the shelf, the tab the first screen showed last, not on
        // the city tab that a fresh guest gets.
        ActivityController<MainActivity> later = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = later.get();
        assertEquals(BookShelfFragment.class, shownTab(main));
        RecyclerView shelf = main.findViewById(R.id.show_shelf);
        waitFor(() -> shelf.getAdapter().getItemCount() == 3);
        // Row 2 is the extra row after the two seed books; clicking it switches to the city tab.
        row(shelf, 2).performClick();
        assertEquals(BookCityFragment.class, shownTab(main));
        main.findViewById(R.id.tab_shelf).performClick();
        // A new intent carrying book_city true brings the city back even while the shelf tab is
        // shown.
        later.newIntent(new Intent(main, MainActivity.class).putExtra("book_city", true));
        assertEquals(BookCityFragment.class, shownTab(main));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = launch(newGuest());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(str(R.string.exit_tips), toast());
        // 2100 ms passes the two-second window, so the next press only shows the tip again, and
        // the press after it, inside the new window, finishes the activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signingInAndOutRefreshesUserTabAndShelf() throws Exception {
        MainActivity main = launch(newGuest());
        // Kept to check that signing out returns to this same guest member rather than creating a
        // new one.
        String guest = App.getMemberId();
        main.findViewById(R.id.tab_user).performClick();

        LoginActivity login = launch(new Intent(main, LoginActivity.class));
        login.findViewById(R.id.google_btn).performClick();
        // Hands the Google sign-in result back as the started activity's reply; the random id
        // gives a member that no other test has used.
        shadowOf(login).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_ID, "g-" + UUID.randomUUID()).putExtra(EXTRA_DISPLAY_NAME, "Gina"));
        waitFor(() -> "Gina".equals(shownText(main, R.id.showName)));
        String member = App.getMemberId();
        assertNotEquals(guest, member);
        // Two shelf books, matching the two seed books synced for the newly signed-in member.
        waitFor(() -> UserManager.getInstance().getBookShelf(member).size() == 2);

        SystemSettingActivity settings = launch(new Intent(main, SystemSettingActivity.class));
        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> guest.equals(App.getMemberId()));
        // After sign-out the user tab must show the guest's nickname again.
        waitFor(() -> App.getCurrentUser().nickName.equals(shownText(main, R.id.showName)));
    }

    // ------------------------------------------------------------------ job 3: update check

    @Test
    public void updateDialogOnlyWhenServerHasNewerVersion() throws Exception {
        Intent intent = newGuest();
        // Waiting for the women's page to fill lets the launch settle before checking that no
        // update dialog appeared.
        cityPage(launch(intent), 2);
        assertNull(alertDialog());

        // The second argument marks whether the update is forced; the next test passes true.
        server.setNewerVersion("1.1.0", false, "Pages turn faster.");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> alertDialog() != null);
        AlertDialog dialog = alertDialog();
        assertEquals("Pages turn faster.", text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getUrl() + "page/update.html", browser.getDataString());
        // Pausing and resuming must not bring this optional dialog back once it has been acted on.
        main.pause().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndComesBackOnResume() throws Exception {
        Intent intent = newGuest();
        server.setNewerVersion("2.0.0", true, "This version is no longer served.");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> alertDialog() != null);
        AlertDialog forced = alertDialog();
        // Back is ignored while the update is forced.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertFalse(forced.isShowing());
        main.pause().resume();
        // Resuming shows the same forced dialog again, so the app cannot be used past it.
        assertTrue(forced.isShowing());

        server.setNewerVersion("2.0.0", false, "Worth a look.");
        launch(intent);
        // alertDialog returns the last one shown in the test, so this waits until the new launch
        // has shown its own dialog.
        waitFor(() -> alertDialog() != forced);
        alertDialog().onBackPressed();
        assertFalse(alertDialog().isShowing());
    }

    // ------------------------------------------------------------------ job 11: book city

    @Test
    public void bookCityShowsChannelOpensBannerIconsAndBooksAndStoresTheChannel() throws Exception {
        Intent intent = newGuest();
        MainActivity main = launch(intent);
        ViewPager pager = main.findViewById(R.id.show_pager);
        // Item 2 is the women's page, the channel the guest chose.
        assertEquals(2, pager.getCurrentItem());
        RecyclerView women = cityPage(main, 2);
        // Row 0 holds both the banner and the icon strip; empty strings are rows without a name
        // view. Position 7 is The Quiet Clockmaker under Popular now, which opens as book 202.
        assertEquals(Arrays.asList("", "", "Editor's picks", "Letters to the Harbour", "", "Popular now",
                "Letters to the Harbour", "The Quiet Clockmaker", "Orchard Summers", "", "Recently updated",
                "The Quiet Clockmaker", "Letters to the Harbour", "Orchard Summers"), names(women));
        row(women, 7).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=202}]", started(nextStarted()));

        Banner banner = row(women, 0).findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        ((View) pages.getAdapter().instantiateItem(pages, 1)).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=201}]", started(nextStarted()));
        ((View) pages.getAdapter().instantiateItem(pages, 3)).performClick();
        assertEquals("AdvertLinkActivity Bundle[{advert_Link=" + server.getUrl() + "page/welcome.html}]", started(nextStarted()));

        RecyclerView icons = laidOut(row(women, 0).findViewById(R.id.show_catogry));
        List<String> opened = new ArrayList<>();
        // Icons 0 to 3 carry their position as extra_moduleType and the channel's sex, 1 here, as
        // the expected list shows.
        for (int i = 0; i < 4; i++) {
            row(icons, i).performClick();
            opened.add(started(nextStarted()));
        }
        assertEquals(Arrays.asList("RankActivity Bundle[{extra_moduleType=0, extra_sex=1}]",
                "BookCityModelActivity Bundle[{extra_moduleType=1, extra_sex=1}]",
                "BookCityModelActivity Bundle[{extra_moduleType=2, extra_sex=1}]",
                "CatogryActivity Bundle[{extra_moduleType=3, extra_sex=1}]"), opened);

        // Picking the men's title moves the pager to item 1 and changes the user's sex to 0; the
        // next launch then opens on item 1.
        title(main.findViewById(R.id.slide), 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView men = cityPage(main, 1);
        assertEquals(Arrays.asList("", "", "Editor's picks", "The Lantern Keeper", "Salt Road"), names(men).subList(0, 5));
        waitFor(() -> UserManager.getInstance().getUser().sex == 0);
        assertEquals(1, ((ViewPager) launch(intent).findViewById(R.id.show_pager)).getCurrentItem());
    }

    @Test
    public void cityListsNeedBothReplies() throws Exception {
        // Only the carousel call fails; the page must still show the error and no book rows,
        // keeping its header alone.
        server.setOutOfService("getCarousel");
        MainActivity main = launch(newGuest());
        ViewPager pager = main.findViewById(R.id.show_pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        waitFor(() -> str(R.string.error_service).equals(shownText(page, R.id.error_tv)));
        assertEquals("the header alone", 1, ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter().getItemCount());
        server.setOutOfService(null);
        // Clicking the status view retries now that service is back, and the rows appear.
        page.findViewById(R.id.status_view).performClick();
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter().getItemCount() > 1);
        assertNull(shownText(page, R.id.error_tv));

        // With the category call failing, the featured screen keeps only its banner row and shows
        // the error in the empty text.
        server.setOutOfService("getBookCityByCategory");
        BookCityModelActivity featured = launch(new Intent(main, BookCityModelActivity.class)
                .putExtra("extra_sex", 1).putExtra("extra_moduleType", 1));
        waitFor(() -> str(R.string.error_service).equals(shownText(featured, R.id.empty_tv)));
        assertEquals("the banner alone", 1, ((RecyclerView) featured.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // the empty text and the error text take each other's place
        StatusView status = featured.findViewById(R.id.status_view);
        // Showing the error must hide the empty text, and the next two lines check the reverse.
        status.showErrorRes(R.string.no_net);
        assertNull(shownText(featured, R.id.empty_tv));
        status.showEmpty(R.string.error_service);
        assertNull(shownText(featured, R.id.error_tv));
    }

    // ------------------------------------------------------------------ job 12: rankings

    @Test
    public void rankingTabsShowPodiumAndOpenDetail() throws Exception {
        MainActivity main = launch(newGuest());
        // Icon 0 of the women's city page opens the rankings.
        row(laidOut(row(cityPage(main, 2), 0).findViewById(R.id.show_catogry)), 0).performClick();
        RankActivity rank = launch(nextStarted());
        RecyclerView mostRead = shownList(rank);
        waitFor(() -> mostRead.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("The Quiet Clockmaker", "Letters to the Harbour", "Orchard Summers", ""), names(mostRead));

        // Title 2 selects the third ranking tab, whose list is then read from the pager adapter.
        title(rank.findViewById(R.id.slide), 2).performClick();
        ViewPager pager = rank.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView newest = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)
                .getView().findViewById(R.id.recycler);
        waitFor(() -> newest.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Letters to the Harbour", "The Quiet Clockmaker", "Orchard Summers", ""), names(newest));
        row(newest, 1).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=202}]", started(nextStarted()));
        row(newest, 3).performClick();
        // Reads getNextStartedActivity directly, because nextStarted would wait 30 s and fail when
        // nothing starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recreatedCityPagesAndRankingsKeepTheirChannelAndRanking() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, newGuest()).setup();
        // recreate rebuilds the activity and its fragments from saved state, which is what this
        // test checks survives.
        main.recreate();
        for (Fragment host : main.get().getSupportFragmentManager().getFragments()) {
            if (host instanceof BookCityFragment) {
                // FragmentPagerAdapter tags its fragments "android:switcher:<pager
                // id>:<position>", so this finds the restored women's page in the child fragment
                // manager.
                Fragment women = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.show_pager + ":2");
                RecyclerView list = women.getView().findViewById(R.id.recycler);
                waitFor(() -> list.getAdapter().getItemCount() > 1);
                // Index 3 is the first Editor's picks book, which differs between channels, so a
                // restored page on the wrong channel would show another title.
                assertEquals("Letters to the Harbour", names(list).get(3));
            }
        }
        ActivityController<RankActivity> ranks = Robolectric.buildActivity(RankActivity.class,
                new Intent(main.get(), RankActivity.class).putExtra("extra_sex", 1)).setup();
        ranks.recreate();
        RecyclerView mostRead = shownList(ranks.get());
        waitFor(() -> mostRead.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("The Quiet Clockmaker", "Letters to the Harbour", "Orchard Summers"), names(mostRead).subList(0, 3));
    }

    // ------------------------------------------------------------------ job 13: featured / completed

    @Test
    public void featuredAndCompletedListsShowModulesAndBanners() throws Exception {
        MainActivity main = launch(newGuest());
        // The icon list is kept so both the featured and the completed screens open from the same
        // city page.
        RecyclerView icons = laidOut(row(cityPage(main, 2), 0).findViewById(R.id.show_catogry));
        row(icons, 1).performClick();
        BookCityModelActivity featured = launch(nextStarted());
        RecyclerView list = featured.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Banner row, then the module name Romance, then that module's one book.
        assertEquals(Arrays.asList("", "Romance", "Letters to the Harbour"), names(list));
        row(list, 2).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=201}]", started(nextStarted()));
        // Here the banner is the row's own view, unlike the city page, where it sits inside row 0.
        ViewPager pages = (ViewPager) ((Banner) row(list, 0)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        ((View) pages.getAdapter().instantiateItem(pages, 0)).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=101}]", started(nextStarted()));

        row(icons, 2).performClick();
        BookCityModelActivity completed = launch(nextStarted());
        RecyclerView done = completed.findViewById(R.id.recycler);
        waitFor(() -> done.getAdapter().getItemCount() > 1);
        // Two modules, each a nameless divider row followed by a module name and its book.
        assertEquals(Arrays.asList("", "Romance", "Letters to the Harbour", "", "Family saga", "Orchard Summers"), names(done));
        ViewPager donePages = (ViewPager) ((Banner) row(done, 0)).getChildAt(0);
        ((View) donePages.getAdapter().instantiateItem(donePages, 1)).performClick();
        assertEquals("AdvertLinkActivity Bundle[{advert_Link=" + server.getUrl() + "page/welcome.html}]", started(nextStarted()));
    }

    // ------------------------------------------------------------------ job 14: categories

    @Test
    public void categoriesFilterByStatusSwitchFromDropDownAndShowEmptyText() throws Exception {
        MainActivity main = launch(newGuest());
        // Icon 3 opens the categories screen.
        row(laidOut(row(cityPage(main, 2), 0).findViewById(R.id.show_catogry)), 3).performClick();
        CatogryActivity categories = launch(nextStarted());
        RecyclerView womenGrid = categories.findViewById(R.id.show_woman);
        waitFor(() -> womenGrid.getAdapter().getItemCount() > 0);
        // The men's grid is read without its own wait, relying on it being filled by the time the
        // women's grid is.
        assertEquals(Arrays.asList("Fantasy", "Adventure", "Science fiction"), names(categories.findViewById(R.id.show_man)));
        assertEquals(Arrays.asList("Romance", "Mystery", "Family saga"), names(womenGrid));
        // the grids and the toolbar stay whole when taken out of the screen and put back, twice
        for (int i = 0; i < 2; i++) {
            reattach(((ViewGroup) categories.findViewById(R.id.content)).getChildAt(0));
            reattach(categories.findViewById(R.id.toolbar));
        }
        ((Toolbar) categories.findViewById(R.id.toolbar)).setTitle("Categories");
        // Row 1 of the women's grid is Mystery, the category the next screen opens with.
        row(womenGrid, 1).performClick();

        CityCatogriesActivity books = launch(nextStarted());
        View screen = books.getWindow().getDecorView();
        // The header joins the channel's favour label and the chosen category name.
        assertEquals(str(R.string.woman_favor) + " Mystery", shownText(screen, R.id.catogry_grade) + " " + shownText(screen, R.id.catogry_name));
        waitFor(() -> shownList(books).getAdapter().getItemCount() == 1);
        // Switching the status tab changes the shown fragment, so the list is looked up again on
        // each poll.
        title(books.findViewById(R.id.slide_status), 2).performClick();
        waitFor(() -> shownList(books).getAdapter() != null && shownList(books).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("The Quiet Clockmaker"), names(shownList(books)));

        books.findViewById(R.id.catogry_ll).performClick();
        // Nothing drops down on the click itself.
        assertNull("the list drops down once the arrow has turned", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.show_woman);
        // Row 1 is Mystery, the category already shown, so the popup stays open; picking row 0,
        // Romance, closes it and loads that category.
        row(choices, 1).performClick();
        assertTrue(popup.isShowing());
        row(choices, 0).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Romance", shownText(screen, R.id.catogry_name));
        // Romance has no book under the current filters, so the empty text shows.
        waitFor(() -> str(R.string.empty_catogry).equals(shownText(screen, R.id.empty_tv)));

        // Back to Mystery: its list shows again and the empty text hides.
        row(dropDown(books, R.id.show_woman), 1).performClick();
        waitFor(() -> shownList(books).isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, shownList(books).getAdapter().getItemCount());
        assertNull(shownText(screen, R.id.empty_tv));

        // Switching the type tab leaves one book, and its row opens book 202.
        title(books.findViewById(R.id.slide_type), 1).performClick();
        waitFor(() -> shownList(books).getAdapter() != null && shownList(books).getAdapter().getItemCount() == 1);
        row(shownList(books), 0).performClick();
        assertEquals("BookDetailActivity Bundle[{extra_bookId=202}]", started(nextStarted()));
    }
}
