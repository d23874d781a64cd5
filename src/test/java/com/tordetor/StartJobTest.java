/*
 * Drives the start screen through Robolectric and checks which screen each launch leads to. The
 * first test takes a fresh install through the language and sex choices into the main screen, then
 * launches the start screen again. The second seeds a stored mail-type login and checks that the
 * start screen discards it. Each launch idles the main looper for three seconds before reading the
 * next started intent, so anything the start screen posts within that time has run.
 */
package com.tordetor;

import android.content.Intent;

import com.tordetor.activity.SelectLanguageActivity;
import com.tordetor.activity.SelectSexActivity;
import com.tordetor.activity.StartActivity;
import com.tordetor.bean.User;
import com.tordetor.model.UserManager;
import com.tordetor.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class StartJobTest extends AppTest {

    @Test
    public void firstStartChoosesLanguageAndSexThenNextStartGoesToMain() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent language = nextStarted();
        assertEquals(SelectLanguageActivity.class.getName(), language.getComponent().getClassName());

        // Choosing simplified characters stores "cn" under sp_char_type before the sex choice is
        // started.
        launch(language).findViewById(R.id.simplified).performClick();
        assertEquals("cn", PrefsManager.getInstance().getString("sp_char_type"));
        Intent sex = nextStarted();
        assertEquals(SelectSexActivity.class.getName(), sex.getComponent().getClassName());

        launch(sex).findViewById(R.id.select_woman).performClick();
        // Picking woman ends the first start: a current user now exists, and the locally stored
        // user 0 has sex 1.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(App.getCurrentUser());
        assertEquals(1, UserManager.getInstance().getLocalUser(0).sex);

        // With that user stored, a second start skips both choices and goes straight to the main
        // screen.
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedMailLoginWithoutPasswordStartsOverAtTheLanguageChoice() throws Exception {
        User user = new User();
        user.memberId = "10001";
        user.loginType = 4;
        user.loginMail = "reader@mail.example";
        // A logged-in user with a login type, id and mail but no password is not resumed: the
        // start screen clears sp_login and goes back to the language choice.
        UserManager.getInstance().saveUser(user);
        PrefsManager.getInstance().putBoolean("sp_login", true);
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(SelectLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PrefsManager.getInstance().getBoolean("sp_login", true));
    }
}
