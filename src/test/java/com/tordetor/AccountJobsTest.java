package com.tordetor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetor.activity.LoginActivity;
import com.tordetor.activity.SelectSexActivity;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTest {

    private static int accounts;
    private final List<Object> posted = new CopyOnWriteArrayList<>();
    private Disposable busWatch;

    @Before
    public void watchBus() {
        ToastUtil.toast = null;
        busWatch = RxBus.getInstance().toObservable(Object.class).subscribe(posted::add);
    }

    @After
    public void stopWatching() {
        busWatch.dispose();
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void mailLoginOpensMainAsTheAccountsMember() throws Exception {
        User guest = guest();
        String mail = newMail();
        openMailAccount(mail, "secret1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, mail);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        User user = App.getCurrentUser();
        assertEquals(4, user.loginType);
        assertEquals(mail, user.loginMail);
        assertFalse(guest.memberId.equals(user.memberId));
        assertEquals(user.memberId, UserManager.getInstance().getLoginUser().memberId);
        assertTrue(PrefsManager.getInstance().getBoolean("sp_login", false));
        assertTrue(posted.stream().anyMatch(e -> e instanceof LoginSuccess));
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static String newMail() {
        return "acct" + (++accounts) + "@mail.example";
    }

    /** A guest member, through the sex choice of the first start. */
    private static User guest() throws Exception {
        Robolectric.buildActivity(SelectSexActivity.class).setup().get().findViewById(R.id.select_woman).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        return App.getCurrentUser();
    }

    /** Opens an e-mail account on the server through the app's ApiManager, as the register screen's calls do. */
    private static void openMailAccount(String mail, String password) {
        ApiManager api = ApiManager.getInstance();
        assertEquals(1, api.getReadStatusByKey(App.getTokenId(), mail).blockingFirst().status);
        assertEquals(1, api.register(App.getTokenId(), mail, server.getIssuedCode(mail), password).blockingFirst().status);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
