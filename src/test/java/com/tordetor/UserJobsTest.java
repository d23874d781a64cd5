/*
 * Exercises the user tab and the screens it leads to against the test server, driving activities
 * through Robolectric and reading each started intent in turn. Tests share a new guest member that
 * starts with 20 beans and 10 coupons. They change its state either through the UI or by calling
 * ApiManager directly with blocking calls. Server toggles for paid store purchases and
 * out-of-service calls are switched per test and reset after each one. The push tests deliver
 * JPush broadcasts with a JSON extra and follow the start screen and the main screen through to
 * the opened target.
 */
package com.tordetor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tordetor.activity.AdvertLinkActivity;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.activity.BookRecordActivity;
import com.tordetor.activity.ConsumeRecordActivity;
import com.tordetor.activity.GiveRecordActivity;
import com.tordetor.activity.GradeActivity;
import com.tordetor.activity.InfoActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.activity.ReChargeRecordActivity;
import com.tordetor.activity.ReChargeSetActivity;
import com.tordetor.activity.SignInActivity;
import com.tordetor.activity.StartActivity;
import com.tordetor.activity.SysMessageActivity;
import com.tordetor.activity.SystemSettingActivity;
import com.tordetor.model.ApiManager;
import com.tordetor.bean.SysMessage;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.CacheUtil;
import com.tordetor.utils.FileUtils;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.TextFormatUtils;
import com.tordetor.widget.page.PageLoader;
import com.tordetor.widget.page.PageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-39: the user tab, recharge, records, reading history, messages, settings, web pages and push. */
public class UserJobsTest extends AppTest {

    /**
     * Puts the server back to unpaid purchases and no failing service, so a toggle that one test
     * turns on cannot leak into the next.
     */
    @After
    public void serverBackToNormal() {
        server.setStorePurchasesPaid(false);
        server.setOutOfService(null);
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> mainScreen;

    /**
     * Builds the main screen for a new guest, taps the user tab and drains the main looper. The
     * controller is kept in mainScreen so tests can pause and resume it, which makes the tab
     * reload the member from the server.
     */
    private MainActivity mainOnUserTab() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class, newGuest()).setup();
        mainScreen.get().findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    /** Opens the user tab's row of that position and waits for the list screen's first page. */
    private <T extends Activity> T openRow(MainActivity main, int position, int rows) throws Exception {
        row(laidOut(main, R.id.show_click), position).performClick();
        T screen = launch(nextStarted());
        // rows is the exact item count to wait for, so a caller passing 0 waits for an empty list.
        waitFor(() -> laidOut(screen, R.id.recycler).getAdapter().getItemCount() == rows);
        return screen;
    }

    private static void paidRecharges(int setId, int times) {
        // Paid is switched on only around these direct API calls and then off again, so later
        // clicks on the recharge screen stay unpaid unless a test turns paid on itself.
        server.setStorePurchasesPaid(true);
        for (int i = 0; i < times; i++) {
            // Each call goes straight to ApiManager and blocks for its first result, so the
            // server's balances and records have changed before the method returns; the UI sees
            // them only on its next reload.
            ApiManager.getInstance().recharge(App.getTokenId(), "", "", "", setId, "", "").blockingFirst();
        }
        server.setStorePurchasesPaid(false);
    }

    /** Opens the reader on a book until its first page shows, then leaves it (it saves its record and cache). */
    private static void readFirstPage(String bookId) throws Exception {
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_bookid", bookId)).setup();
        waitFor(() -> reader.get().<PageView>findViewById(R.id.read_pv_page).getPageLoader().getStatus() == 2);
        // Pausing and stopping runs the reader's own teardown, which is where the record and cache
        // that the history and settings tests look for get saved.
        reader.pause().stop();
    }

    /** The recharge screen's list of sets, once the server's sets are in. */
    private static RecyclerView sets(ReChargeSetActivity recharge) throws Exception {
        RecyclerView sets = (RecyclerView) ((ViewGroup) recharge.findViewById(R.id.content)).getChildAt(0);
        // The server offers six sets, so reaching that count means the sets request has completed.
        waitFor(() -> laidOut(sets).getAdapter().getItemCount() == 6);
        return sets;
    }

    private static String started() throws Exception {
        // Shorthand for the class name of the next started intent, for checks that need nothing
        // else from it.
        return nextStarted().getComponent().getClassName();
    }

    // ------------------------------------------------------------------ 33. user tab

    @Test
    public void userTabShowsTheMemberAndUnreadCountAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = mainOnUserTab();
        RecyclerView rows = main.findViewById(R.id.show_click);
        // Seven rows: the recharge row at 0 and six screen rows. Row 5 shows its unread dot only
        // once the unread count has arrived, so both conditions must hold before the member's
        // figures are read.
        waitFor(() -> laidOut(main, R.id.show_click).getAdapter().getItemCount() == 7
                && row(rows, 5).findViewById(R.id.read_shape).getVisibility() == View.VISIBLE);
        assertEquals(App.getCurrentUser().nickName, text(main, R.id.showName));
        // A new guest has 20 beans, 10 coupons, level 0 and no membership, so the membership line
        // is hidden.
        assertEquals("20", text(main, R.id.show_beans));
        assertEquals("10", text(main, R.id.show_coupon));
        assertEquals(str(R.string.lv, "0"), text(main, R.id.show_lv));
        assertEquals(View.GONE, main.findViewById(R.id.show_sup).getVisibility());
        assertEquals(View.VISIBLE, main.readShape.getVisibility());

        // the tab reloads the member from the server on each resume
        paidRecharges(1, 1);
        mainScreen.pause().resume();
        waitFor(() -> text(main, R.id.show_beans).equals("620"));
        assertEquals(620, UserManager.getInstance().getUser().beanNum, 0);

        Class<?>[] screens = {ReChargeRecordActivity.class, GiveRecordActivity.class, ConsumeRecordActivity.class,
                BookRecordActivity.class, SysMessageActivity.class, SystemSettingActivity.class};
        // Rows 1 to 6 map to screens[i - 1]. Each click is checked before the next one, so a row
        // that starts nothing or the wrong screen fails at that row.
        for (int i = 1; i <= 6; i++) {
            row(laidOut(main, R.id.show_click), i).performClick();
            assertEquals(screens[i - 1].getName(), started());
        }
        // The recharge button sits inside row 0, while the avatar and the level open their own
        // screens.
        row(rows, 0).findViewById(R.id.recharge).performClick();
        assertEquals(ReChargeSetActivity.class.getName(), started());
        main.findViewById(R.id.icon).performClick();
        assertEquals(InfoActivity.class.getName(), started());
        main.findViewById(R.id.show_lv).performClick();
        assertEquals(GradeActivity.class.getName(), started());
    }

    // ------------------------------------------------------------------ 32. recharge

    @Test
    public void rechargeListsTheSetsAndOnlyAPaidPickStoresBalancesAndRefreshesTheTab() throws Exception {
        MainActivity main = mainOnUserTab();
        RecyclerView rows = laidOut(main, R.id.show_click);
        row(rows, 0).findViewById(R.id.recharge).performClick();
        ReChargeSetActivity recharge = launch(nextStarted());
        RecyclerView sets = sets(recharge);
        // Row 0 is the 6.0 set, marked as recommended; row 4 is the one-month reading pass used
        // further down.
        assertEquals(str(R.string.recharge_price, "6.0"), text(row(sets, 0), R.id.price));
        assertEquals(str(R.string.recommend), text(row(sets, 0), R.id.recharge_bottom));
        assertEquals("Reading pass, 1 month", text(row(sets, 4), R.id.des));

        // Counting dialogs first lets the wait tell a newly shown dialog from older ones; the wait
        // ends once that dialog has also been dismissed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(sets, 0).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        // Purchases are unpaid here, so picking a set changes nothing: the balance stays at 20 in
        // the app, in the stored user and on the tab.
        assertEquals(20, App.getCurrentUser().beanNum, 0);
        assertEquals(20, UserManager.getInstance().getUser().beanNum, 0);
        assertEquals("20", text(main, R.id.show_beans));

        // Once paid, row 1 adds 1200 beans and 120 coupons: 20 + 1200 = 1220 and 10 + 120 = 130.
        server.setStorePurchasesPaid(true);
        row(laidOut(sets), 1).performClick();
        // The picked row becomes the only selected one.
        assertTrue(row(laidOut(sets), 1).isSelected());
        assertFalse(row(sets, 0).isSelected());
        waitFor(() -> text(main, R.id.show_beans).equals("1220"));
        assertEquals("130", text(main, R.id.show_coupon));
        assertEquals(1220, UserManager.getInstance().getUser().beanNum, 0);
        // Row 4 buys membership instead of beans, which makes the tab show the membership line
        // with its end date.
        row(laidOut(sets), 4).performClick();
        waitFor(() -> main.findViewById(R.id.show_sup).getVisibility() == View.VISIBLE);
        long end = UserManager.getInstance().getUser().memberOrderEndTime;
        // The server sets the end time a moment before it is read here. Adding one minute keeps
        // the floor division at 30: for example, 30 days less 2 seconds, plus 60 seconds, divides
        // to 30, not 29.
        assertEquals(30, (end - System.currentTimeMillis() + 60000) / 86400000L);
        assertEquals(str(R.string.user_sup, TextFormatUtils.formatDate(end)), text(main, R.id.show_sup));
    }

    @Test
    public void aPaidRechargeFromTheReadersRechargePageReloadsTheLockedChapterAsBuyable() throws Exception {
        Intent mainIntent = newGuest();
        // 28 of the 30 beans and coupons go on other books; chapter 4 of 101 costs 5
        ApiManager.getInstance().payBook(App.getTokenId(), "102", "1", "5").blockingFirst();
        ApiManager.getInstance().payBook(App.getTokenId(), "201", "3", "4").blockingFirst();
        launch(mainIntent);
        // After those purchases only 2 remain across beans and coupons, fewer than the 5 that
        // chapter 4 costs.
        waitFor(() -> App.getBeanNum() + App.getCouponNum() == 2);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("extra_bookid", "101")).setup();
        PageView page = reader.get().findViewById(R.id.read_pv_page);
        PageLoader loader = page.getPageLoader();
        waitFor(() -> loader.getStatus() == 2);
        // Three taps near the top right corner move the reader to the chapter at index 3, the one
        // the balance cannot cover.
        for (int i = 0; i < 3; i++) {
            tap(page, page.getWidth() - 5, 5);
        }
        waitFor(() -> loader.getStatus() == 10 && loader.getChapterIndex() == 3);
        // The recharge button is drawn on the page rather than being a view, so its bounds are
        // read by reflection from the loader's private rechargeRegion field, and the tap lands on
        // its center.
        Field region = PageLoader.class.getDeclaredField("rechargeRegion");
        region.setAccessible(true);
        Rect button = ((Region) region.get(loader)).getBounds();
        tap(page, button.centerX(), button.centerY());

        // The tap starts the recharge screen. A paid pick there must bring the reader back to
        // chapter index 3 with a different status, now that the balance covers the chapter.
        RecyclerView sets = sets(launch(nextStarted()));
        server.setStorePurchasesPaid(true);
        row(sets, 0).performClick();
        waitFor(() -> loader.getStatus() == 9 && loader.getChapterIndex() == 3);
        // 2 left + 600 from the 6.0 set = 602.
        assertEquals(602, App.getBeanNum() + App.getCouponNum(), 0);
    }

    // ------------------------------------------------------------------ 34, 35. records

    @Test
    public void rechargeRecordsListThePaidRechargesNewestFirst() throws Exception {
        MainActivity main = mainOnUserTab();
        // Set 2 then set 6. The list shows the later one first: 39.0 for a three-month membership,
        // then 12.0 for 1200 beans.
        paidRecharges(2, 1);
        paidRecharges(6, 1);
        ReChargeRecordActivity records = openRow(main, 1, 2);
        assertEquals("Recharge records", text(records, R.id.title));
        RecyclerView list = records.findViewById(R.id.recycler);
        assertEquals(str(R.string.recharge_ammount, "39.0"), text(row(list, 0), R.id.price));
        assertEquals(str(R.string.monthly3), text(row(list, 0), R.id.show_beans));
        assertEquals(str(R.string.recharge_ammount, "12.0"), text(row(list, 1), R.id.price));
        assertEquals(str(R.string.recharge_bean, "1200"), text(row(list, 1), R.id.show_beans));
    }

    @Test
    public void giftAndSpendingRecordsListTheMembersCouponsAndPurchases() throws Exception {
        MainActivity main = mainOnUserTab();
        // Buying chapter 101004 of book 101 spends 5 beans and makes the one purchase record; the
        // guest's 10 starting coupons are the one gift record.
        ApiManager.getInstance().getBookPay(App.getTokenId(), "101", "101004").blockingFirst();
        GiveRecordActivity gifts = openRow(main, 2, 1);
        View gift = row(gifts.<RecyclerView>findViewById(R.id.recycler), 0);
        assertEquals(str(R.string.give_title), text(gift, R.id.price));
        assertEquals(str(R.string.give_conpune, "10"), text(gift, R.id.show_beans));
        // Gift rows hide the status field.
        assertEquals(View.GONE, gift.findViewById(R.id.show_status).getVisibility());

        ConsumeRecordActivity spent = openRow(main, 3, 1);
        View purchase = row(spent.<RecyclerView>findViewById(R.id.recycler), 0);
        assertEquals("The Lantern Keeper", text(purchase, R.id.price));
        assertEquals(str(R.string.consume_bean, "5"), text(purchase, R.id.show_beans));
    }

    @Test
    public void recordListsLoadMorePageByPageRefreshFromTheFirstAndShowTheEmptyText() throws Exception {
        MainActivity main = mainOnUserTab();
        // Eleven paid set-2 recharges each add a gift record to the guest's starting one, 12 in
        // all, and the first page holds 10 of them.
        paidRecharges(2, 11);
        GiveRecordActivity gifts = openRow(main, 2, 10);
        RecyclerView list = gifts.findViewById(R.id.recycler);
        View smart = gifts.findViewById(R.id.smart);
        // The first drag loads the remaining 2 rows; the last of these is also a gift.
        drag(smart, 700, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(str(R.string.give_title), text(row(laidOut(list), 11), R.id.price));
        // A drag past the end loads nothing more, so the count stays at 12.
        drag(smart, 700, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
        // The opposite drag refreshes from the first page and drops back to 10. Loading more
        // afterwards must give 12 again, so paging restarts from the second page rather than
        // carrying on after the old end.
        drag(smart, 100, 700);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        laidOut(list);
        drag(smart, 700, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Nothing has been bought in this test, so the spending list is empty and shows its empty
        // text in error_tv.
        ConsumeRecordActivity spent = openRow(main, 3, 0);
        waitFor(() -> spent.findViewById(R.id.error_tv) != null);
        assertEquals(str(R.string.empty_consume), text(spent, R.id.error_tv));
    }

    // ------------------------------------------------------------------ 36. reading history

    @Test
    public void historyListsTheBooksReadOpensTheReaderAndClearsOnlyAfterConfirm() throws Exception {
        MainActivity main = mainOnUserTab();
        // Reading a page of book 101 leaves one history entry.
        readFirstPage("101");

        BookRecordActivity history = openRow(main, 4, 1);
        RecyclerView list = history.findViewById(R.id.recycler);
        assertEquals("The Lantern Keeper", text(row(list, 0), R.id.bookName));
        row(list, 0).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("101", read.getStringExtra("extra_bookid"));

        // The right title button asks for confirmation. Cancelling keeps the entry; confirming
        // clears both the list and the member's stored browse records.
        history.findViewById(R.id.right).performClick();
        confirmation().findViewById(R.id.tv_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        history.findViewById(R.id.right).performClick();
        confirmation().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(UserManager.getInstance().getBrowseRecords(App.getMemberId()).blockingFirst().isEmpty());
        assertEquals(str(R.string.empty_record), text(history, R.id.error_tv));

        // A new history screen with nothing recorded shows the same empty text.
        BookRecordActivity none = launch(new Intent(main, BookRecordActivity.class));
        waitFor(() -> none.findViewById(R.id.error_tv) != null);
        assertEquals(str(R.string.empty_record), text(none, R.id.error_tv));
    }

    // ------------------------------------------------------------------ 37. system messages

    private static int unreadOnServer() {
        // Asks the server directly, bypassing the tab, how many messages are unread for the
        // current token.
        return ApiManager.getInstance().getUnreadNum(App.getTokenId()).blockingFirst().getData().unreadMsgNum;
    }

    @Test
    public void messagesOpenTheirTargetsAndAnUnreadOneIsMarkedReadOnTheServerFirst() throws Exception {
        MainActivity main = mainOnUserTab();
        // Waiting for the unread dot makes sure the three messages are known to be unread before
        // the list opens.
        waitFor(() -> main.readShape.getVisibility() == View.VISIBLE);
        SysMessageActivity messages = openRow(main, 5, 3);
        RecyclerView list = messages.findViewById(R.id.recycler);
        assertEquals("The Quiet Clockmaker has new chapters.", text(row(list, 1), R.id.content));

        // while the server can't mark it read, the message opens nothing
        server.setOutOfService("getBookStatusByType");
        row(list, 1).performClick();
        waitFor(() -> "The service is not available.".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The failed mark leaves all 3 messages unread on the server.
        assertEquals(3, unreadOnServer());
        server.setOutOfService(null);
        // With the service back, the same message is marked read first, taking the count from 3 to
        // 2, and then opens book 202 in the reader.
        row(laidOut(list), 1).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("202", read.getStringExtra("extra_bookid"));
        assertEquals(2, unreadOnServer());
        // Row 0 opens sign-in and row 2 opens its page link; after both, no message is unread.
        row(laidOut(list), 0).performClick();
        assertEquals(SignInActivity.class.getName(), started());
        row(laidOut(list), 2).performClick();
        Intent page = nextStarted();
        assertEquals(AdvertLinkActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getUrl() + "page/tips.html", page.getStringExtra("advert_Link"));
        assertEquals(0, unreadOnServer());

        // A message that is already read still opens its target, here read from the messages
        // activity's own shadow.
        row(laidOut(list), 1).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // Resuming the main screen reloads the unread count, now 0, which hides both the tab dot
        // and the row dot.
        mainScreen.pause().resume();
        waitFor(() -> main.readShape.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(laidOut(main, R.id.show_click), 5).findViewById(R.id.read_shape).getVisibility());
    }

    // ------------------------------------------------------------------ 38. settings

    @Test
    public void settingsShowTheCacheSizeAndClearTheBookCacheOnlyAfterConfirm() throws Exception {
        MainActivity main = mainOnUserTab();
        row(laidOut(main, R.id.show_click), 6).performClick();
        SystemSettingActivity empty = launch(nextStarted());
        // With an empty cache the size is hidden, and tapping the cache row opens no confirmation.
        assertEquals(View.GONE, empty.findViewById(R.id.size).getVisibility());
        assertEquals("1.0.3", text(empty, R.id.show_version));
        empty.findViewById(R.id.cache_rl).performClick();
        assertNull(confirmation());

        // a chapter of 3.5 MB in the book cache, where the reader keeps its chapters
        try (RandomAccessFile chapter = new RandomAccessFile(CacheUtil.getCacheFile("101", "1"), "rw")) {
            // 3670016 bytes is 3.5 × 1048576, shown as 3.5 in the file unit text; setLength gives
            // the file that size without writing any data.
            chapter.setLength(3670016);
        }
        File cache = new File(FileUtils.getCacheDirPath(), "book_cache");
        // A new settings screen is opened so that the size is read with the chapter in place.
        SystemSettingActivity settings = launch(new Intent(main, SystemSettingActivity.class));
        assertEquals(str(R.string.file_unit, "3.5"), text(settings, R.id.size));
        settings.findViewById(R.id.cache_rl).performClick();
        assertEquals(str(R.string.clear_tips), text(confirmation(), R.id.tv_dialog_title));
        // Cancelling keeps book_cache; confirming deletes it, shows the success toast and hides
        // the size.
        confirmation().findViewById(R.id.tv_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.exists());
        settings.findViewById(R.id.cache_rl).performClick();
        confirmation().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> str(R.string.clear_success).equals(toast()));
        assertFalse(cache.exists());
        assertEquals(View.GONE, settings.findViewById(R.id.size).getVisibility());
    }

    // ------------------------------------------------------------------ 39. web pages

    @Test
    public void webPageLoadsTheLinkTakesItsTitleAndItsScriptOpensABooksDetail() throws Exception {
        MainActivity main = mainOnUserTab();
        // Row 2 of the message list is the page-link message.
        row(openRow(main, 5, 3).<RecyclerView>findViewById(R.id.recycler), 2).performClick();
        AdvertLinkActivity advert = launch(nextStarted());
        WebView web = advert.findViewById(R.id.advert_webview);
        String link = server.getUrl() + "page/tips.html";
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // no browser engine runs here: the page it would have loaded reports its title
        WebView page = new WebView(advert) {
            @Override
            public String getTitle() {
                return "Reading tips";
            }
        };
        // The activity's own WebViewClient receives the start and finish callbacks with this
        // subclass and copies its title into the title bar.
        shadowOf(web).getWebViewClient().onPageStarted(page, link, null);
        shadowOf(web).getWebViewClient().onPageFinished(page, link);
        assertEquals("Reading tips", text(advert, R.id.title));

        ((AdvertLinkActivity) shadowOf(web).getJavascriptInterface("ireaderNative")).bookDetail("103");
        Intent detail = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("extra_bookId"));
    }

    // ------------------------------------------------------------------ 31. push

    private static void push(String action, int msgType, String msgValue) {
        // Addressed to the app's package and category, the extra carries JSON such as
        // {"msgType":1,"msgValue":"101"} for book 101.
        Intent intent = new Intent(action).addCategory("com.tordetor").setPackage("com.tordetor")
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":" + msgType + ",\"msgValue\":\"" + msgValue + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling runs the receiver before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedNotificationStartsTheAppWhichOpensItsTargetOnce() throws Exception {
        Intent mainIntent = newGuest();
        // Each target holds the msgType, the msgValue and the screen it should open: 1 a book
        // detail, 2 a web page, 3 sign-in.
        String[][] targets = {{"1", "101", BookDetailActivity.class.getName()},
                {"2", server.getUrl() + "page/tips.html", AdvertLinkActivity.class.getName()},
                {"3", "", SignInActivity.class.getName()}};
        for (String[] target : targets) {
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", Integer.parseInt(target[0]), target[1]);
            Intent start = nextStarted();
            assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
            // The receiver starts the start screen from outside any activity, so the start intent
            // must carry NEW_TASK.
            assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            launch(start);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The start screen hands off to the main screen, which opens the pushed target after a
            // further second of idling.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent opened = nextStarted();
            assertEquals(target[2], opened.getComponent().getClassName());
            if (target[0].equals("1")) {
                assertEquals("101", opened.getStringExtra("extra_bookId"));
            } else if (target[0].equals("2")) {
                assertEquals(target[1], opened.getStringExtra("advert_Link"));
            }
            // sp_open is back at 0 once the target has opened, so the target is opened only once.
            assertEquals(0, PrefsManager.getInstance().getInt("sp_open", -1));
            // leaving the app closes the main screen cleanly
            main.pause().stop().destroy();
        }
        // A tap whose start screen is never launched leaves sp_open at 0, so the main screen
        // opened next starts nothing.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", 1, "Kites");
        assertEquals(0, PrefsManager.getInstance().getInt("sp_open", -1));
        launch(mainIntent);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNotificationTappedWhileTheMainScreenIsOpenOpensItsTargetNow() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, newGuest()).setup();
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", 1, "101");
        launch(nextStarted());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the main screen is singleTask, so the open one gets the intent
        main.newIntent(nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = nextStarted();
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("extra_bookId"));
        // Here too sp_open is reset to 0 after the target opens.
        assertEquals(0, PrefsManager.getInstance().getInt("sp_open", -1));
    }

    @Test
    public void aNotificationReceivedInTheForegroundReloadsTheUnreadCountButNotInTheBackground() throws Exception {
        MainActivity main = mainOnUserTab();
        waitFor(() -> main.readShape.getVisibility() == View.VISIBLE);
        // Marks messages 1 to 4 read on the server without the tab knowing, so the tab's dot stays
        // until the tab reloads.
        for (int msgId = 1; msgId <= 4; msgId++) {
            ApiManager.getInstance().getBookStatusByType(App.getTokenId(), msgId).blockingFirst();
        }
        List<Object> posted = new ArrayList<>();
        // Collects every SysMessageItem posted on RxBus, to count what the receiver posts.
        Disposable watch = RxBus.getInstance().toObservable(SysMessage.SysMessageItem.class).subscribe(posted::add);
        // The app's process is listed with a chosen importance, background first, so the receiver
        // sees the app as either in the background or in the foreground.
        ShadowActivityManager processes = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = "com.tordetor";
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        processes.setProcesses(Collections.singletonList(app));
        // In the background nothing is posted, the dot stays and nothing is started.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 1, "101");
        assertTrue(posted.isEmpty());
        assertEquals(View.VISIBLE, main.readShape.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        processes.setProcesses(Collections.singletonList(app));
        // In the foreground one item is posted, and the tab reloads the count, now 0, which hides
        // both dots.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 1, "101");
        watch.dispose();
        assertEquals(1, posted.size());
        waitFor(() -> main.readShape.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(laidOut(main, R.id.show_click), 5).findViewById(R.id.read_shape).getVisibility());
    }
}
