package com.tordetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.tordetor.activity.SelectSexActivity;
import com.tordetor.stubserver.ApiStubServer;
import com.tordetor.utils.FileUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;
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

    protected static ApiStubServer server;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = new ApiStubServer(0);
            server.start();
            System.setProperty("tordetor.api.url", server.getUrl());
        }
        for (String name : new String[]{"model.UserManager", "utils.PrefsManager", "utils.ReadSettings",
                "utils.SessionManager", "rxbus.RxBus"}) {
            Field instance = Class.forName("com.tordetor." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        App.setUser(null);
        // the reader's cache folder is fixed when CacheConfig is first loaded, but each test has new storage
        CacheConfig.cacheDir = FileUtils.getCacheDirPath() + File.separator + "book_cache" + File.separator;
    }

    /** Runs the main looper while background work (network, database) goes on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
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
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Signs in a new guest member through the sex choice screen (the server knows a guest by the device id,
     * so a new device id gives a new member) and returns the intent of the main screen it opens.
     */
    protected static Intent newGuest() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "test-" + UUID.randomUUID());
        launch(new Intent(RuntimeEnvironment.getApplication(), SelectSexActivity.class))
                .findViewById(R.id.select_woman).performClick();
        return nextStarted();
    }
}
