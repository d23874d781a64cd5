/*
 * Robolectric tests that drive the shelf tab of MainActivity, the shelf manager, the sign-in
 * screen and the grade screen by clicks, then check three places: the views, what UserManager
 * stored for the member, and what the server returns through ApiManager. Each test starts from
 * mainOnShelf or newGuest and waits with waitFor for network results before asserting. The helpers
 * chain like the app does: the shelf opens the sign-in screen, and the user tab opens the grade
 * screen. Tests that depend on the layout of the week pin the server's date to THURSDAY, and
 * realDate releases it afterwards.
 */
package com.tordetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.bumptech.glide.Glide;
import com.tordetor.activity.GradeActivity;
import com.tordetor.activity.ManagerBookShelfActivity;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.activity.ShowAllGradeActivity;
import com.tordetor.activity.SignInActivity;
import com.tordetor.adapter.BookShelfAdapter;
import com.tordetor.adapter.BookShelfSelectAdapter;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.pack.GradePackage;
import com.tordetor.model.ApiManager;
import com.tordetor.model.ApiService;
import com.tordetor.model.HttpClient;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.widget.ArcProgress;

import io.reactivex.disposables.Disposable;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-30: the shelf, removing books, the daily sign-in, tasks and grades. */
public class ShelfJobsTest extends AppTest {

    /** A Thursday: Monday to Wednesday of its week can be made up, Friday to Sunday are still ahead. */
    private static final LocalDate THURSDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.THURSDAY));

    /**
     * Runs after every test, so a date pinned with setToday in one test does not carry over into
     * the next.
     */
    @After
    public void realDate() {
        server.setToday(null);
    }

    // ------------------------------------------------------------------ helpers

    private static void confirm() {
        confirmation().findViewById(R.id.tv_dialog_positive).performClick();
    }

    /**
     * Collects the status text of each row in adapter order, so a whole week can be compared as
     * one list; callers pass grids they got from laidOut, so that the rows exist.
     */
    private static List<String> statuses(RecyclerView grid) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            list.add(text(row(grid, i), R.id.status));
        }
        return list;
    }

    /** Opens the sign-in screen from the shelf's button and waits for the server's week. */
    private static SignInActivity openSignIn(MainActivity main) throws Exception {
        // Opening the screen signs today in these tests, so the first row that reads as signed
        // shows that the server's week has arrived and been bound.
        main.findViewById(R.id.signin).performClick();
        SignInActivity sign = launch(nextStarted());
        waitFor(() -> statuses(laidOut(sign, R.id.show_sign)).contains(str(R.string.signed)));
        return sign;
    }

    // ------------------------------------------------------------------ 26. shelf

    @Test
    public void shelfShowsTheServerShelfStoresItAndOpensTheReader() throws Exception {
        // The grid holds one row more than the stored shelf: the two books plus a trailing entry,
        // which row 2 clicks later to switch to the city tab.
        MainActivity main = mainOnShelf();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        List<BookShelfItem> stored = UserManager.getInstance().getBookShelf(App.getMemberId());
        assertEquals(2, stored.size());
        // Stored items are keyed as bookId, then an underscore, then the member id, so each
        // member's copy of a book is a separate record.
        assertEquals(stored.get(0).bookId + "_" + App.getMemberId(), stored.get(0).id);
        assertEquals(str(R.string.check_in), text(main, R.id.signin));
        assertEquals("0", text(main, R.id.readTime));
        assertEquals(View.GONE, main.findViewById(R.id.float_button).getVisibility());

        // Rows only exist once the grid is laid out, so this must come before row() reads or
        // clicks them.
        laidOut(main, R.id.show_shelf);
        assertEquals(stored.get(0).bookName, text(row(grid, 0), R.id.bookName));
        row(grid, 0).performClick();
        Intent reader = nextStarted();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(stored.get(0).bookId, reader.getStringExtra("extra_bookid"));

        row(grid, 2).performClick();
        assertEquals(R.id.tab_city, ((RadioGroup) main.findViewById(R.id.tab_bar)).getCheckedRadioButtonId());
    }

    /**
     * Seeds the local shelf with 101, which the server also has under a newer name, and 999, which
     * the server lacks. The merge must refresh 101, drop 999 and add the server's 201. The count
     * of 3 is two books plus the trailing entry.
     */
    @Test
    public void shelfMergeKeepsLocalBooksTheServerHasRefreshedAndFlaggedAndAddsItsOthers() throws Exception {
        Intent mainIntent = newGuest();
        String member = App.getMemberId();
        BookShelfItem stale = new BookShelfItem("101_" + member, "101", "old name", null, 0, 1L, member, false);
        BookShelfItem gone = new BookShelfItem("999_" + member, "999", "not on the server", null, 0, 1L, member, false);
        UserManager.getInstance().saveBookShelf(Arrays.asList(stale, gone)).blockingFirst();

        MainActivity main = launch(mainIntent);
        main.findViewById(R.id.tab_shelf).performClick();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        BookShelfAdapter books = (BookShelfAdapter) grid.getAdapter();
        // Waiting only on the count could pass before the merge lands, so the test also waits for
        // the server's 201 to take slot 1.
        waitFor(() -> books.getItemCount() == 3 && books.getItem(1).bookId.equals("201"));

        BookShelfItem shown = books.getItem(0);
        assertEquals("101", shown.bookId);
        assertEquals("201_" + member, books.getItem(1).id);
        assertFalse("old name".equals(shown.bookName));
        laidOut(main, R.id.show_shelf);
        // The refresh marker shows on a book that the server changed, and the flag is written back
        // as update=true in the stored copy.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.refresh).getVisibility());
        BookShelfItem saved = null;
        for (BookShelfItem item : UserManager.getInstance().getBookShelf(member)) {
            saved = item.bookId.equals("101") ? item : saved;
        }
        assertEquals(shown.bookName, saved.bookName);
        assertTrue(saved.update);
    }

    // ------------------------------------------------------------------ 27. removing books

    @Test
    public void removingSelectedBooksUpdatesServerLocalShelfAndGrid() throws Exception {
        // The manager lists only the two books, with no trailing entry, so its count is 2 while
        // the main grid's is 3.
        MainActivity main = mainOnShelf();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.add).performClick();
        Intent managerIntent = nextStarted();
        assertEquals(ManagerBookShelfActivity.class.getName(), managerIntent.getComponent().getClassName());
        ManagerBookShelfActivity manager = launch(managerIntent);
        RecyclerView list = manager.findViewById(R.id.show_shelf);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Keeps the id of the book in row 1 before row 0 is selected, so every later check can
        // confirm that only the unselected book survived.
        String kept = ((BookShelfSelectAdapter) list.getAdapter()).getItem(1).bookId;
        row(laidOut(manager, R.id.show_shelf), 0).performClick();
        // Selecting one row changes the count button's text to the delete count; clicking that
        // button opens the confirmation dialog, and only the dialog's positive button removes the
        // book.
        assertEquals(str(R.string.delete_count, 1), text(manager, R.id.count));
        manager.findViewById(R.id.count).performClick();
        confirm();
        // The main grid shrinks to one book plus its trailing entry, which shows the removal
        // reached the shelf tab without a reload.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        assertEquals(kept, UserManager.getInstance().getBookShelf(App.getMemberId()).get(0).bookId);
        assertEquals(1, UserManager.getInstance().getBookShelf(App.getMemberId()).size());
        // Removal is checked in all three places: the local store, the server's own shelf list and
        // the manager's list, which now holds just the kept book.
        List<BookShelfItem> onServer = ApiManager.getInstance().getBookShelf(App.getTokenId()).blockingFirst().data.shelfList;
        assertEquals(1, onServer.size());
        assertEquals(kept, onServer.get(0).bookId);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, ((BookShelfSelectAdapter) list.getAdapter()).getItem(0).bookId);
    }

    @Test
    public void removeWithNoneSelectedOnlyWarnsAndRemovingAllLeavesTheEmptyPage() throws Exception {
        MainActivity main = mainOnShelf();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.add).performClick();
        Glide.tearDown(); // the covers load anew, and come only after all are selected
        ManagerBookShelfActivity manager = launch(nextStarted());
        Glide.with(manager); // its requests resume when it starts, on the next idle
        shadowOf(Looper.getMainLooper()).idle();
        Glide.with(manager).pauseRequests();
        RecyclerView list = manager.findViewById(R.id.show_shelf);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // With nothing selected, the count button only shows the delete_tips toast and opens no
        // dialog.
        manager.findViewById(R.id.count).performClick();
        assertEquals(str(R.string.delete_tips), toast());
        assertNull(confirmation());

        // Select-all marks both books, so the count text reads 2. The covers are held back until
        // now, so the color filter seen is the one set for a selected row.
        manager.findViewById(R.id.all).performClick();
        assertEquals(str(R.string.delete_count, 2), text(manager, R.id.count));
        ImageView cover = row(laidOut(manager, R.id.show_shelf), 0).findViewById(R.id.bookCoverimg);
        Glide.with(manager).resumeRequests();
        waitFor(() -> cover.getDrawable() != null);
        assertNull(cover.getDrawable().getColorFilter()); // a selected cover is not grayed
        manager.findViewById(R.id.count).performClick();
        confirm();
        // With every book gone, the grid keeps a single row for the empty page, and its bt_next
        // button leads to the city tab.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);

        assertTrue(UserManager.getInstance().getBookShelf(App.getMemberId()).isEmpty());
        laidOut(main, R.id.show_shelf);
        row(grid, 0).findViewById(R.id.bt_next).performClick();
        assertEquals(R.id.tab_city, ((RadioGroup) main.findViewById(R.id.tab_bar)).getCheckedRadioButtonId());
    }

    // ------------------------------------------------------------------ 28. daily sign-in

    @Test
    public void signInRewardsTheDayMarksTheWeekAndMakesUpAMissedDay() throws Exception {
        // Pinned to Thursday: Monday to Wednesday can be made up, Thursday is signed on opening,
        // and Friday to Sunday are still open, giving the seven statuses checked below.
        server.setToday(THURSDAY);
        MainActivity main = mainOnShelf();
        SignInActivity sign = openSignIn(main);

        // Opening the screen signs today at once, and the dialog that reports the reward of 20 is
        // up before the first confirm.
        assertEquals(str(R.string.sign, 20), text(confirmation(), R.id.tv_dialog_Message));
        String made = str(R.string.supplement), signed = str(R.string.signed), open = str(R.string.check_in);
        RecyclerView grid = laidOut(sign, R.id.show_sign);
        assertEquals(Arrays.asList(made, made, made, signed, open, open, open), statuses(grid));
        assertEquals(str(R.string.check_in_ed), text(main, R.id.signin));
        assertEquals(30, UserManager.getInstance().getUser().couponNum, 0);
        // This first confirm only closes the reward dialog; the next click on row 1 (Tuesday)
        // opens the make-up dialog, and the confirm after it pays for the make-up.
        confirm();

        row(grid, 1).performClick();
        confirm();
        // the balance is stored on a background thread before the result reaches the screen
        waitFor(() -> str(R.string.resign_success).equals(toast()));
        // After one make-up the balance is 10, both in App and in the stored user.
        assertEquals(10, App.getBeanNum(), 0);
        assertEquals(signed, statuses(laidOut(sign, R.id.show_sign)).get(1));
        assertEquals(10, UserManager.getInstance().getUser().beanNum, 0);
    }

    @Test
    public void makeUpNeedsMoreThanTenBeansAndTheWeekAndReminderComeBackFromTheServer() throws Exception {
        // Same Thursday setup, with Tuesday made up first, which leaves 10 beans.
        server.setToday(THURSDAY);
        MainActivity main = mainOnShelf();
        SignInActivity sign = openSignIn(main);
        confirm();
        row(laidOut(sign, R.id.show_sign), 1).performClick();
        confirm();
        waitFor(() -> str(R.string.resign_success).equals(toast()));

        // A second make-up on Monday with 10 beans left is refused. The low-balance dialog
        // replaces the make-up one, and confirming it starts the recharge screen.
        row(laidOut(sign, R.id.show_sign), 0).performClick();
        confirm();
        assertEquals(str(R.string.monney_low), text(confirmation(), R.id.tv_dialog_Message));
        confirm();
        assertEquals(ReChargeSetActivity.class.getName(), nextStarted().getComponent().getClassName());

        Switch reminder = sign.findViewById(R.id.sign_reminder);
        boolean was = reminder.isChecked();
        reminder.performClick();
        // The reminder switch sends its new state, and the server's pushSet flips to 1 when the
        // switch was off and to 0 when it was on.
        waitFor(() -> ApiManager.getInstance().getMemberSign(App.getTokenId()).blockingFirst().data.pushSet == (was ? 0 : 1));
        // with no connection the switch goes back once, and the revert sends nothing
        Field api = ApiManager.class.getDeclaredField("api");
        // Swaps ApiManager's private api for one aimed at a closed local port, so the next request
        // fails. The finally block puts the working one back, because later calls go through the
        // same singleton.
        api.setAccessible(true);
        Object connected = api.get(ApiManager.getInstance());
        api.set(ApiManager.getInstance(), HttpClient.getInstance().getRetrofit().newBuilder()
                .baseUrl("http://127.0.0.1:1/").build().create(ApiService.class));
        try {
            int toasts = ShadowToast.shownToastCount();
            reminder.performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // Gives the main looper about half a second of idles, so that a second toast, which
            // would come from a request sent by the revert, has time to appear before the count is
            // checked.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // After the failure the switch is back to its state before this click (!was), and the
            // single toast shows that the revert sent nothing.
            assertEquals(!was, reminder.isChecked());
        } finally {
            api.set(ApiManager.getInstance(), connected);
        }

        // Reopening reads the week again from the server: Tuesday stays signed and the reminder
        // keeps the state stored earlier. No reward dialog opens because today is already signed.
        SignInActivity again = openSignIn(main);
        String made = str(R.string.supplement), signed = str(R.string.signed), open = str(R.string.check_in);
        assertEquals(Arrays.asList(made, signed, made, signed, open, open, open), statuses(laidOut(again, R.id.show_sign)));
        assertEquals(!was, ((Switch) again.findViewById(R.id.sign_reminder)).isChecked());
        assertNull(confirmation());
    }

    // ------------------------------------------------------------------ 29. tasks

    @Test
    public void claimingAFinishedTaskGrantsItsExperienceAndMarksItClaimed() throws Exception {
        // Detaching and reattaching the task view twice checks that its claim listener does not
        // stop working after it leaves the window.
        SignInActivity sign = openSignIn(mainOnShelf());
        // the task list still hears of claims after it was taken out of the screen and put back
        reattach(sign.findViewById(R.id.task_day));
        reattach(sign.findViewById(R.id.task_day));
        RecyclerView daily = laidOut(sign.findViewById(R.id.task_day), R.id.recycler);
        assertEquals(str(R.string.has_complete), text(row(daily, 0), R.id.task_do));

        // Claiming the finished daily task turns its button to "get", adds 10 experience in memory
        // and in storage, and sets the task's status to 2 on the server.
        row(daily, 0).findViewById(R.id.task_do).performClick();
        waitFor(() -> str(R.string.get).equals(text(row(laidOut(sign.findViewById(R.id.task_day), R.id.recycler), 0), R.id.task_do)));
        assertEquals(10, App.getCurrentUser().memberExp);
        assertEquals(10, UserManager.getInstance().getUser().memberExp);
        assertEquals(2, ApiManager.getInstance().getTaskList(App.getTokenId()).blockingFirst().data.get(0).taskStatus);

        List<Object> claims = new ArrayList<>();
        // Listens on RxBus for TaskInfo events while the claimed task's button is clicked again,
        // then disposes of the listener so it cannot leak into other tests.
        Disposable watch = RxBus.getInstance().toObservable(TaskInfo.class).subscribe(claims::add);
        row(laidOut(sign.findViewById(R.id.task_day), R.id.recycler), 0).findViewById(R.id.task_do).performClick();
        watch.dispose();
        assertTrue("a claimed task is not claimed again", claims.isEmpty());
    }

    @Test
    public void unfinishedTasksLinkToTheSignInTheCityTheRechargeOrNothing() throws Exception {
        GradeActivity grade = openGrades(mainOnShelf());
        RecyclerView daily = laidOut(grade.findViewById(R.id.task_day), R.id.recycler);
        RecyclerView newcomer = laidOut(grade.findViewById(R.id.task_new), R.id.recycler);

        // Unfinished daily tasks link to other screens: row 0 opens sign-in, and row 1 opens
        // MainActivity with the book_city extra.
        row(daily, 0).findViewById(R.id.task_do).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(daily, 1).findViewById(R.id.task_do).performClick();
        Intent city = nextStarted();
        assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
        assertTrue(city.getBooleanExtra("book_city", false));
        row(newcomer, 2).findViewById(R.id.task_do).performClick();
        assertEquals(ReChargeSetActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A daily task with no link hides its button and shows only its experience.
        assertEquals(View.GONE, row(daily, 2).findViewById(R.id.task_do).getVisibility());
        assertEquals(View.VISIBLE, row(daily, 2).findViewById(R.id.task_exp).getVisibility());
    }

    // ------------------------------------------------------------------ 30. grades

    private static GradeActivity openGrades(MainActivity main) throws Exception {
        // The idle lets the user tab be shown before its show_lv view is clicked.
        main.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.show_lv).performClick();
        GradeActivity grade = launch(nextStarted());
        // The grade screen counts as ready once its grid holds the three grades from the server.
        waitFor(() -> ((RecyclerView) grade.findViewById(R.id.show_grade)).getAdapter().getItemCount() == 3);
        return grade;
    }

    /** Draws the arc and returns its centre text and the sweep of its progress arc (0 when none is drawn). */
    private static String arc(Activity grade) {
        // The canvas comes from a ShadowCanvas that records draws: the first text drawn is the
        // centre label, and the second arc drawn is the progress. If only one arc is drawn, the
        // sweep counts as 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        ((ArcProgress) grade.findViewById(R.id.arc_progress)).draw(canvas);
        float sweep = shadowOf(canvas).getArcPaintHistoryCount() > 1 ? shadowOf(canvas).getDrawnArc(1).sweepAngle : 0;
        return shadowOf(canvas).getDrawnTextEvent(0).text + " " + Math.round(sweep);
    }

    @Test
    public void gradeScreenShowsThreeGradesTheProgressTheTasksAndTheFullList() throws Exception {
        GradeActivity grade = openGrades(mainOnShelf());
        RecyclerView grid = laidOut(grade, R.id.show_grade);
        assertEquals("LV1", text(row(grid, 0), R.id.lv));
        assertEquals("LV3", text(row(grid, 2), R.id.lv));
        // No experience yet, so the label reads 0/50 and no progress arc is drawn.
        assertEquals("0/50 0", arc(grade));
        assertEquals(3, laidOut(grade.findViewById(R.id.task_day), R.id.recycler).getAdapter().getItemCount());
        assertEquals(3, laidOut(grade.findViewById(R.id.task_new), R.id.recycler).getAdapter().getItemCount());

        grade.findViewById(R.id.see_grade).performClick();
        Intent all = nextStarted();
        assertEquals(ShowAllGradeActivity.class.getName(), all.getComponent().getClassName());
        RecyclerView list = laidOut(launch(all), R.id.recycler);
        // The full list has a header row (user_grade) followed by five levels; the last row shows
        // level 5 needing 3000.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(str(R.string.user_grade), text(row(list, 0), R.id.lv));
        assertEquals("5", text(row(list, 5), R.id.lv));
        assertEquals("3000", text(row(list, 5), R.id.integral));

        // a server with only two described levels
        GradePackage two = new GradePackage();
        // Passing only the first two grades to showGrade shows that the grid takes its size from
        // the package rather than being fixed at three.
        two.grades = ApiManager.getInstance().getGrades(App.getTokenId()).blockingFirst().getData().subList(0, 2);
        two.taskInfos = new ArrayList<>();
        grade.showGrade(two);
        assertEquals(2, laidOut(grade, R.id.show_grade).getAdapter().getItemCount());
    }

    @Test
    public void claimingOnTheGradeScreenMovesTheArcTowardTheFirstGrade() throws Exception {
        MainActivity main = mainOnShelf();
        // a book added to the shelf finishes the newcomer task of that name (20 points)
        ApiManager.getInstance().subscribeBook(App.getTokenId(), "102").blockingFirst();
        GradeActivity grade = openGrades(main);
        RecyclerView newcomer = laidOut(grade.findViewById(R.id.task_new), R.id.recycler);
        assertEquals(str(R.string.has_complete), text(row(newcomer, 0), R.id.task_do));

        // Claiming the 20-point task raises the stored experience to 20. The arc then reads 20/50,
        // and its sweep is 20/50 = 0.4 of 270 degrees, which is 108.
        row(newcomer, 0).findViewById(R.id.task_do).performClick();
        waitFor(() -> str(R.string.get).equals(text(row(laidOut(grade.findViewById(R.id.task_new), R.id.recycler), 0), R.id.task_do)));
        assertEquals(20, UserManager.getInstance().getUser().memberExp);
        assertEquals("20/50 108", arc(grade));
    }
}
