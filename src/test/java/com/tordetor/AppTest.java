/*
 * Gives the job tests their shared setup and helpers. Before each test it starts the API stub
 * server once for the whole run and hands its URL to the app through a system property. It then
 * clears the app's static singletons, user, toast and reader cache path, so nothing carries over
 * from the previous test's application. The helpers drive the app as a user would: waitFor pumps
 * the main looper and polls a condition, nextStarted and launch follow the activity the app
 * starts, and the view, list, dialog and touch helpers find and work what is on screen.
 */
package com.tordetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetor.activity.SelectSexActivity;
import com.tordetor.stubserver.ApiStubServer;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.FileUtils;
import com.tordetor.utils.ToastUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the server stand-in on 127.0.0.1,
 * one instance of which serves the whole run. Each test starts with a new application and empty storage,
 * so the app's singletons that hold the previous test's storage are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static because JUnit makes a new test object per test; the null check below starts the
     * server only for the first test and reuses it after that.
     */
    protected static ApiStubServer server;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = new ApiStubServer(0);
            server.start();
            // The property carries the server's own reported URL to the app; it is set once
            // because the server lives for the whole run.
            System.setProperty("tordetor.api.url", server.getUrl());
        }
        // Class.forName or getDeclaredField throws, and so fails the test, if one of these classes
        // is renamed or its static field is not called instance, so this list must follow those
        // classes.
        for (String name : new String[]{"model.UserManager", "utils.PrefsManager", "utils.ReadSettings",
                "utils.SessionManager", "rxbus.RxBus"}) {
            Field instance = Class.forName("com.tordetor." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static.
            instance.set(null, null);
        }
        // The signed-in user is held statically too, so without this a test could start as the
        // previous test's member.
        App.setUser(null);
        // the app's one shared toast would still belong to the previous test's application
        ToastUtil.toast = null;
        // the reader's cache folder is fixed when CacheConfig is first loaded, but each test has new storage
        CacheConfig.cacheDir = FileUtils.getCacheDirPath() + File.separator + "book_cache" + File.separator;
    }

    /** Runs the main looper while background work (network, database) goes on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1500 rounds with a 20 ms sleep each give the 30 s limit that the failure message names.
        // The condition is checked right after idling, so a condition that already holds returns
        // without sleeping.
        for (int i = 0; i < 1500; i++) {
            // Idling runs the tasks posted to the main looper, such as results handed back from
            // background work, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in 30 s");
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so the same start is never reported twice.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The cast is unchecked: if the caller's expected type differs from the class the intent
        // names, a ClassCastException shows up at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in a new guest member through the sex choice screen (the server knows a guest by the device id,
     * so a new device id gives a new member) and returns the intent of the main screen it opens.
     */
    protected static Intent newGuest() throws Exception {
        // The value is random on every call, so even two guests made in one test become separate
        // members.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "test-" + UUID.randomUUID());
        launch(new Intent(RuntimeEnvironment.getApplication(), SelectSexActivity.class))
                .findViewById(R.id.select_woman).performClick();
        return nextStarted();
    }

    /** Main screen of a new guest on the shelf tab, its shelf synced (two books of the seed: 101, 201). */
    protected static MainActivity mainOnShelf() throws Exception {
        MainActivity main = launch(newGuest());
        main.findViewById(R.id.tab_shelf).performClick();
        RecyclerView grid = main.findViewById(R.id.show_shelf);
        // Three items for the two seed books: the third is the extra row after them, which
        // CityJobsTest clicks to switch to the city tab.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        return main;
    }

    /** The view of an activity's or a dialog's window, or the view itself. */
    protected static View view(Object root) {
        // Any other root is cast to View, so a wrong type fails with ClassCastException.
        return root instanceof Activity ? ((Activity) root).getWindow().getDecorView()
                : root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
    }

    /** Runs the main looper, then measures and lays the list out tall enough for all its rows to be bound. */
    protected static RecyclerView laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs of 1080 by 6000 px make the list tall enough that every row in these tests
        // gets a view holder, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    protected static RecyclerView laidOut(Object root, int id) {
        return laidOut((RecyclerView) view(root).findViewById(id));
    }

    protected static View row(RecyclerView list, int position) {
        // A position with no bound holder makes this throw NullPointerException, so only rows that
        // fit in the 6000 px layout can be read.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row's module name or book name ("" for header, divider and line rows). */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // model_name is tried first, then bookName, then name, so a row holding more than one
            // of these reports the first one found.
            TextView name = row.findViewById(R.id.model_name) != null ? row.findViewById(R.id.model_name)
                    : row.findViewById(R.id.bookName) != null ? row.findViewById(R.id.bookName) : row.findViewById(R.id.name);
            // Rows with none of the three ids give an empty string, which keeps each index equal
            // to its adapter position.
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    /** The list of the one fragment of the screen that is shown. */
    protected static RecyclerView shownList(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment that is added, not hidden, and already has a view with a recycler
            // child wins; null is returned when none matches.
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.recycler) != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    /** Opens the category drop-down of a category's book list and returns its list of that id. */
    protected static RecyclerView dropDown(Activity books, int list) {
        // A second of looper time before and after the click lets the drop-down arrow turn; the
        // popup appears only after that, as the categories test checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        books.findViewById(R.id.catogry_ll).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This reads the latest popup the app showed, so any popup opened after the drop-down
        // would be read instead.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
    }

    protected static String text(Object root, int id) {
        return ((TextView) view(root).findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String str(int id, Object... args) {
        // The args fill the string resource's format placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The latest toast's text: ToastUtil shows its text in a view of its own. */
    protected static String toast() {
        // Null means no toast has been shown in this test.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The confirmation dialog on screen (other dialogs, such as the loading one, may come and go meanwhile). */
    protected static Dialog confirmation() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards, so the most recent confirmation that is
        // still showing is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof ConfirmDialog && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The latest AlertDialog shown in this test, or null. */
    protected static AlertDialog alertDialog() {
        AlertDialog found = null;
        // found is overwritten on each match, so the last AlertDialog shown is returned even if it
        // has since closed; callers check isShowing themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /** Takes the view out of its parent and puts it back in its place, as a list or a pager does with a view. */
    protected static void reattach(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        // The index is kept so the view goes back into the same slot among its siblings.
        int at = parent.indexOfChild(v);
        parent.removeView(v);
        parent.addView(v, at);
    }

    protected static void tap(View v, float x, float y) {
        // Both events share the down time t, and the up comes 50 ms later, so the pair reads as a
        // quick tap at one point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards runs whatever the tap posted to the main looper, which drag below does
        // not do.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag on the view from one height to another: down refreshes, up loads more. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves at even tenths of the distance, 10 ms apart; for example, a drag from 100 to
        // 600 passes 150, 200 and so on up to 600, and then lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
