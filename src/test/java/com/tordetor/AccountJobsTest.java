/*
 * Runs the account screens end to end against the test server, checking each outcome in three
 * places: the screen (toasts, started activities, visibility), the app's stored state
 * (App.getCurrentUser, UserManager, the sp_login preference) and the server, asked directly
 * through ApiManager. Each test starts with guest() to get a new guest member, and most make a new
 * e-mail from the static counter so that accounts never collide between tests. watchBus subscribes
 * before every test and gathers each RxBus event in posted, which posted(Class) searches.
 * stopWatching disposes the subscription afterwards. Sign-in services, the photo picker and the
 * camera are driven by answering the activity's start-for-result intent with receiveResult.
 */
package com.tordetor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.tordetor.activity.AdvertLinkActivity;
import com.tordetor.activity.GmailForgetActivity;
import com.tordetor.activity.GmailRegisterActivity;
import com.tordetor.activity.InfoActivity;
import com.tordetor.activity.LoginActivity;
import com.tordetor.activity.SystemSettingActivity;
import com.tordetor.activity.UpdateInfoActivity;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.bean.event.LogoutSuccess;
import com.tordetor.bean.event.UpdateSuccessEvent;
import com.tordetor.dialog.LoadingDialog;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-10: e-mail login, sign-in services, register, password reset, log out, avatar, nickname. */
public class AccountJobsTest extends AppTest {

    /**
     * Static, so it keeps counting across all tests of the class. newMail and the open ids of the
     * sign-in test share it, so no two tests reuse an e-mail or an open id.
     */
    private static int accounts;
    /**
     * A CopyOnWriteArrayList, so events added by the bus subscriber and reads from the test thread
     * do not conflict.
     */
    private final List<Object> posted = new CopyOnWriteArrayList<>();
    private Disposable busWatch;

    @Before
    public void watchBus() {
        // Subscribed before the test body runs, so events from guest() and every later step are
        // caught too.
        busWatch = RxBus.getInstance().toObservable(Object.class).subscribe(posted::add);
    }

    @After
    public void stopWatching() {
        busWatch.dispose();
    }

    // ------------------------------------------------------------------ job 4: e-mail login

    @Test
    public void mailLoginOpensMainAsTheAccountsMember() throws Exception {
        User guest = guest();
        String mail = newMail();
        openMailAccount(mail, "secret1");

        LoginActivity login = logIn(mail, "secret1");

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        User user = App.getCurrentUser();
        // 4 is the login type expected for an e-mail member, the same value the register test
        // checks.
        assertEquals(4, user.loginType);
        assertEquals(mail, user.loginMail);
        // A memberId different from the guest's shows that the e-mail account is a member of its
        // own, not the guest relabelled.
        assertNotEquals(guest.memberId, user.memberId);
        assertEquals(user.memberId, UserManager.getInstance().getLoginUser().memberId);
        assertTrue(PrefsManager.getInstance().getBoolean("sp_login", false));
        assertTrue(posted(LoginSuccess.class));
        assertTrue(login.isFinishing());
    }

    @Test
    public void mailLoginChecksItsFieldsAndShowsARefusal() throws Exception {
        User guest = guest();
        String mail = newMail();
        openMailAccount(mail, "secret1");
        // Built directly rather than through logIn, so each field can be typed and the button
        // state checked in between.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);

        type(login, R.id.et_account, mail);
        // The button stays disabled until both fields have text.
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "secret1");
        assertTrue(button.isEnabled());

        // reader@mail, and an address with 19 characters before the @, are refused as badly
        // formed. Passwords of 5 and 19 characters are refused for length, while the 7-character
        // secret1 passes.
        assertLoginToast(login, "reader@mail", "secret1", str(R.string.incorrect_format));
        assertLoginToast(login, "a234567890123456789@mail.example", "secret1", str(R.string.incorrect_format));
        assertLoginToast(login, mail, "12345", str(R.string.password_length));
        assertLoginToast(login, mail, "1234567890123456789", str(R.string.password_length));
        // Only this case gets past the screen's own checks, and its refusal is expected as a
        // literal text rather than a resource string.
        assertLoginToast(login, mail, "secret2", "Wrong e-mail or password.");
        // dispatchKeyEvent returning false means the login screen did not consume the key.
        assertFalse("a volume key is left to the system",
                login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // After every refusal, nothing has been started and the guest is still the current user.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(guest.memberId, App.getCurrentUser().memberId);
        assertNull(UserManager.getInstance().getLoginUser());
    }

    // ------------------------------------------------------------------ job 5: Google, Facebook, LINE

    @Test
    public void googleFacebookAndLineSignInsLogInWithTheirLoginTypes() throws Exception {
        User guest = guest();
        // One counter value serves all three services, so each run uses new open ids and the
        // server makes new members instead of finding earlier ones.
        String n = "-" + (++accounts);

        User google = signIn(R.id.google_btn, GoogleSignIn.ACTION_SIGN_IN, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g" + n).putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Gina")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "http://pic.example/g.jpg"));
        assertSignedIn(google, 1, "g" + n, "Gina", "http://pic.example/g.jpg");

        User facebook = signIn(R.id.face_btn, LoginManager.ACTION_SIGN_IN, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "f" + n).putExtra(LoginManager.EXTRA_NAME, "Fay"));
        // The result carries no picture, yet the expected head image is an address built from the
        // user id with a 140 by 140 size.
        assertSignedIn(facebook, 2, "f" + n, "Fay", "https://graph.facebook.com/f" + n + "/picture?width=140&height=140");

        User line = signIn(R.id.line_btn, LineLoginApi.ACTION_SIGN_IN, new Intent()
                .putExtra(LineLoginApi.EXTRA_USER_ID, "l" + n).putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, "Lin")
                .putExtra(LineLoginApi.EXTRA_PICTURE_URL, "http://pic.example/l.jpg")
                .putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "token"));
        assertSignedIn(line, 3, "l" + n, "Lin", "http://pic.example/l.jpg");

        // A distinct count of 4 proves that each sign-in made a member of its own, separate from
        // the guest.
        assertEquals(4, Arrays.asList(guest.memberId, google.memberId, facebook.memberId, line.memberId)
                .stream().distinct().count());
        // The member made by the last sign-in keeps the guest's sex.
        assertEquals(guest.sex, line.sex);
    }

    @Test
    public void cancelledOrFailedSignInsChangeNothing() throws Exception {
        User guest = guest();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each button's start-for-result intent is answered with RESULT_CANCELED and no data.
        for (int button : new int[]{R.id.google_btn, R.id.face_btn, R.id.line_btn}) {
            login.findViewById(button).performClick();
            shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_CANCELED, null);
        }
        // A RESULT_OK that carries an error extra must count as a failed sign-in too.
        login.findViewById(R.id.line_btn).performClick();
        shadowOf(login).receiveResult(startedForResult(login), Activity.RESULT_OK,
                new Intent().putExtra(LineLoginApi.EXTRA_ERROR, "no network"));
        // Runs any work the results posted, so the checks below see its effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The latest dialog must be closed again, so nothing is left waiting on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(guest.memberId, App.getCurrentUser().memberId);
        assertNull(UserManager.getInstance().getLoginUser());
        assertFalse(posted(LoginSuccess.class));
    }

    // ------------------------------------------------------------------ job 6: register with e-mail

    @Test
    public void registerWithCodeAndPasswordThenSetTheDisplayName() throws Exception {
        guest();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_up_now).performClick();
        // Kept as a controller so the screen can later be paused, stopped and destroyed, as a
        // device would do.
        ActivityController<GmailRegisterActivity> screen = Robolectric.buildActivity(GmailRegisterActivity.class, nextStarted()).setup();
        GmailRegisterActivity register = screen.get();
        String mail = newMail();

        type(register, R.id.account, mail);
        register.findViewById(R.id.bt_check_code).performClick();
        // The code goes through the server, so the test waits for the success toast instead of
        // checking at once.
        waitFor(() -> str(R.string.send_success).equals(toast()));
        assertFalse(register.findViewById(R.id.bt_check_code).isClickable());
        // The issued code is read back from the test server, the only place the test can learn it.
        type(register, R.id.check_code, server.getIssuedCode(mail));
        type(register, R.id.password, "secret1");
        register.findViewById(R.id.bt_next).performClick();

        // Success swaps the register panel for reg_next, and the member is already logged in here,
        // before a display name is set.
        waitFor(() -> register.findViewById(R.id.reg_next).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.register).getVisibility());
        assertEquals(mail, App.getCurrentUser().loginMail);
        assertEquals(4, UserManager.getInstance().getLoginUser().loginType);
        assertTrue(PrefsManager.getInstance().getBoolean("sp_login", false));
        assertTrue(posted(LoginSuccess.class));

        register.findViewById(R.id.ok_next).performClick();
        Intent agreement = nextStarted();
        assertEquals(AdvertLinkActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://www.readerapp.example/Agreement.html", agreement.getStringExtra("advert_Link"));

        type(register, R.id.name, "Nina");
        register.findViewById(R.id.complete).performClick();
        // a device destroys a finished screen
        if (register.isFinishing()) {
            // Runs the screen's teardown only when it finished itself, so any work done there
            // happens before the checks below.
            screen.pause().stop().destroy();
        }
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Nina", App.getCurrentUser().nickName);
        assertTrue(posted(UpdateSuccessEvent.class));
        assertEquals("Nina", UserManager.getInstance().getLoginUser().nickName);
        // A fresh login request returns the new name, proving it was saved on the server and not
        // only locally.
        assertEquals("Nina", ApiManager.getInstance().loginByPassword(mail, "secret1", "").blockingFirst().getData().nickName);
    }

    @Test
    public void registerChecksItsFieldsAndRefusesAWrongCode() throws Exception {
        User guest = guest();
        GmailRegisterActivity register = Robolectric.buildActivity(GmailRegisterActivity.class).setup().get();
        View codeButton = register.findViewById(R.id.bt_check_code);
        View next = register.findViewById(R.id.bt_next);
        String mail = newMail();

        // An empty field and then two badly formed addresses only produce toasts. The server is
        // never asked, so no code exists for the long address.
        assertClickToast(codeButton, str(R.string.account_cannot_empty));
        type(register, R.id.account, "reader@mail");
        assertClickToast(codeButton, str(R.string.incorrect_format));
        type(register, R.id.account, "a234567890123456789@mail.example");
        assertClickToast(codeButton, str(R.string.incorrect_format));
        assertNull(server.getIssuedCode("a234567890123456789@mail.example"));

        type(register, R.id.account, mail);
        type(register, R.id.password, "secret1");
        // performClick runs the click listener even on a disabled view, so the refusal for the
        // empty code can still be checked.
        assertFalse(next.isEnabled());
        assertClickToast(next, str(R.string.cannot_empty));
        // With a code typed, the badly formed mail is the next refusal. Once the mail is valid,
        // the 5-character password is refused for length.
        type(register, R.id.check_code, "000000");
        type(register, R.id.account, "reader@mail");
        assertClickToast(next, str(R.string.incorrect_format));
        type(register, R.id.account, mail);
        type(register, R.id.password, "12345");
        assertClickToast(next, str(R.string.password_length));

        codeButton.performClick();
        waitFor(() -> server.getIssuedCode(mail) != null);
        // Any six digits other than the issued code. The conditional only stops the real code from
        // being typed by chance.
        type(register, R.id.check_code, server.getIssuedCode(mail).equals("000000") ? "000001" : "000000");
        type(register, R.id.password, "secret1");
        next.performClick();
        waitFor(() -> "Wrong or expired code.".equals(toast()));
        // After the wrong code, the register panel stays visible and the guest stays current.
        assertEquals(View.VISIBLE, register.findViewById(R.id.register).getVisibility());
        assertEquals(guest.memberId, App.getCurrentUser().memberId);
        assertNull(UserManager.getInstance().getLoginUser());
    }

    // ------------------------------------------------------------------ job 7: reset a forgotten password

    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        guest();
        String mail = newMail();
        openMailAccount(mail, "oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        GmailForgetActivity forget = launch(nextStarted());

        type(forget, R.id.account, mail);
        forget.findViewById(R.id.bt_check_code).performClick();
        waitFor(() -> str(R.string.send_success).equals(toast()));
        type(forget, R.id.check_code, server.getIssuedCode(mail));
        type(forget, R.id.password, "newpass1");
        forget.findViewById(R.id.bt_next).performClick();

        // A successful reset opens the login screen and finishes the forget screen.
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(forget.isFinishing());
        // Status -1 for the old password shows the server replaced it. openMailAccount expects 1
        // for a request that succeeds.
        assertEquals(-1, ApiManager.getInstance().loginByPassword(mail, "oldpass1", "").blockingFirst().status);
        LoginActivity again = launch(next);
        type(again, R.id.et_account, mail);
        type(again, R.id.et_password, "newpass1");
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(mail, App.getCurrentUser().loginMail);
    }

    @Test
    public void resetChecksItsFieldsAndRefusesAWrongCodeOrUnknownMail() throws Exception {
        guest();
        String mail = newMail();
        openMailAccount(mail, "oldpass1");
        GmailForgetActivity forget = Robolectric.buildActivity(GmailForgetActivity.class).setup().get();
        View codeButton = forget.findViewById(R.id.bt_check_code);
        View next = forget.findViewById(R.id.bt_next);

        assertClickToast(codeButton, str(R.string.account_cannot_empty));
        type(forget, R.id.account, "a234567890123456789@mail.example");
        assertClickToast(codeButton, str(R.string.incorrect_format));
        assertClickToast(next, str(R.string.cannot_empty));
        type(forget, R.id.check_code, "000000");
        type(forget, R.id.password, "newpass1");
        // With code and password filled in, the badly formed address is the refusal given.
        assertClickToast(next, str(R.string.incorrect_format));
        type(forget, R.id.account, mail);
        type(forget, R.id.password, "1234567890123456789");
        assertClickToast(next, str(R.string.password_length));

        codeButton.performClick();
        waitFor(() -> server.getIssuedCode(mail) != null);
        type(forget, R.id.check_code, server.getIssuedCode(mail).equals("000000") ? "000001" : "000000");
        type(forget, R.id.password, "newpass1");
        next.performClick();
        waitFor(() -> "Wrong or expired code.".equals(toast()));
        // A never-registered address is refused with its own message, different from the
        // wrong-code one.
        type(forget, R.id.account, newMail());
        next.performClick();
        waitFor(() -> "No account uses this e-mail.".equals(toast()));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After all the refusals, the old password still logs in with status 1.
        assertEquals(1, ApiManager.getInstance().loginByPassword(mail, "oldpass1", "").blockingFirst().status);
    }

    // ------------------------------------------------------------------ job 8: log out, switch account

    @Test
    public void logOutInSettingsAndSwitchAccountInProfileGoBackToTheGuest() throws Exception {
        User guest = guest();
        String mail = newMail();
        openMailAccount(mail, "secret1");
        logIn(mail, "secret1");
        // Takes the MainActivity intent off the queue, so the next nextStarted sees the login
        // screen.
        nextStarted();

        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // The log out happens only through the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertBackToGuest(guest);

        // Clears the events of the first round, so the second assertBackToGuest sees only the
        // second log out.
        posted.clear();
        logIn(mail, "secret1");
        nextStarted();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertBackToGuest(guest);
    }

    @Test
    public void logOutAsGuestOpensLoginAndCancelKeepsTheAccount() throws Exception {
        guest();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // As a guest there is nothing to log out, so both buttons open the login screen directly
        // and no ConfirmDialog is shown.
        settings.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.change).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        String mail = newMail();
        openMailAccount(mail, "secret1");
        logIn(mail, "secret1");
        nextStarted();
        User member = App.getCurrentUser();
        // The same settings screen, built while the user was a guest, now asks for confirmation.
        // So the login state is read at click time, not when the screen is built.
        settings.findViewById(R.id.logout).performClick();
        // The negative button cancels: nothing starts, the member stays current and sp_login stays
        // true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(member.memberId, App.getCurrentUser().memberId);
        assertTrue(PrefsManager.getInstance().getBoolean("sp_login", false));
    }

    // ------------------------------------------------------------------ job 9: profile and avatar

    @Test
    public void pickedPhotoBecomesTheUploadedAndStoredAvatar() throws Exception {
        User guest = guest();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(guest.nickName, text(info, R.id.username));
        assertEquals(guest.memberUuid, text(info, R.id.show_id));
        // 80 by 60 is wider than tall, which lets the last check tell the loaded picture from the
        // square icons.
        File picture = picture(80, 60);

        info.findViewById(R.id.head_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent pick = startedForResult(info);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is returned as the result's data, as a file URI.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        waitFor(() -> str(R.string.update_success).equals(toast()));
        String headImg = App.getCurrentUser().headImg;
        // The new avatar lives under the test server's img/avatar/ path, and its name starts with
        // the member id.
        assertTrue(headImg.startsWith(server.getUrl() + "img/avatar/" + guest.memberId));
        assertEquals(headImg, UserManager.getInstance().getUser().headImg);
        // The downloaded bytes equal the picked file, so a picture under 1 MB is uploaded
        // unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(headImg));
        assertTrue(posted(UpdateSuccessEvent.class));
        ImageView head = info.findViewById(R.id.head_icon);
        // the profile shows the uploaded picture (landscape, unlike the square icons) once it is loaded
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > shown.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileOverOneMegabyteThatIsNoPictureIsNotUploaded() throws Exception {
        guest();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String before = App.getCurrentUser().headImg;
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // 2 MB of zero bytes is over one megabyte and cannot be decoded as a picture.
        Files.write(broken.toPath(), new byte[2 * 1024 * 1024]);
        info.findViewById(R.id.head_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        shadowOf(info).receiveResult(startedForResult(info), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        // The loading dialog being shown and then closed marks the end of the failed attempt,
        // after which the avatar must be unchanged.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, App.getCurrentUser().headImg);
    }

    @Test
    public void cameraAsksForPermissionFirstAndAPhotoOverOneMegabyteIsCompressed() throws Exception {
        guest();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String before = App.getCurrentUser().headImg;

        info.findViewById(R.id.head_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // Without the permission, the camera button only asks for it and starts no capture intent.
        assertEquals(Manifest.permission.CAMERA, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, startedForResult(info).getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.head_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = startedForResult(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture leaves the avatar unchanged.
        shadowOf(info).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, App.getCurrentUser().headImg);

        info.findViewById(R.id.head_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // 1200 by 1000 random pixels make a taken file over 1 MB, yet the upload must end up at 1
        // MB or less.
        shadowOf(info).receiveResult(startedForResult(info), Activity.RESULT_OK, new Intent().putExtra("data", noise(1200, 1000)));
        waitFor(() -> str(R.string.update_success).equals(toast()));
        // The taken photo is written to a temp folder on external storage, and exactly one file is
        // expected there.
        File[] taken = new File(Environment.getExternalStorageDirectory(), "temp").listFiles();
        assertEquals(1, taken.length);
        assertTrue(taken[0].length() > 1024 * 1024);
        byte[] uploaded = download(App.getCurrentUser().headImg);
        assertTrue(uploaded.length > 0 && uploaded.length <= 1024 * 1024);
    }

    // ------------------------------------------------------------------ job 10: change the nickname

    @Test
    public void changedNicknameIsSavedOnServerAndShownInProfile() throws Exception {
        guest();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.user_rl).performClick();
        UpdateInfoActivity update = launch(nextStarted());
        // The edit field starts with the current nickname.
        assertEquals(App.getCurrentUser().nickName, text(update, R.id.input));

        type(update, R.id.input, "Nina Reads");
        update.findViewById(R.id.right).performClick();

        // The screen finishes only after saving, so the toast is checked after the wait.
        waitFor(update::isFinishing);
        assertEquals(str(R.string.update_success), toast());
        assertEquals("Nina Reads", UserManager.getInstance().getUser().nickName);
        // A guest login request, type 0 as in assertBackToGuest, reads the member back from the
        // server.
        assertEquals("Nina Reads", ApiManager.getInstance().login(0, " ", " ", " ", 1).blockingFirst().getData().nickName);
        // The profile screen that stayed open shows the new name without being rebuilt.
        assertEquals("Nina Reads", text(info, R.id.username));
    }

    @Test
    public void nicknameMustBeGivenAndAtMostSixteenCharacters() throws Exception {
        User guest = guest();
        UpdateInfoActivity update = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        View save = update.findViewById(R.id.right);

        // An empty name and a 17-character one, one over sixteen, are each refused with their own
        // toast.
        type(update, R.id.input, "");
        assertClickToast(save, str(R.string.input_tips));
        type(update, R.id.input, "12345678901234567");
        assertClickToast(save, str(R.string.update_tips));

        assertFalse(update.isFinishing());
        // The server still has the guest's nickname.
        assertEquals(guest.nickName, ApiManager.getInstance().login(0, " ", " ", " ", 1).blockingFirst().getData().nickName);
    }

    // ------------------------------------------------------------------ helpers

    private static String newMail() {
        // Shares the counter with the sign-in ids, so each call gives an address never used
        // before.
        return "acct" + (++accounts) + "@mail.example";
    }

    /** A new guest member (a device of its own), through the sex choice of the first start. */
    private static User guest() throws Exception {
        assertEquals(MainActivity.class.getName(), newGuest().getComponent().getClassName());
        return App.getCurrentUser();
    }

    /** Opens an e-mail account on the server through the app's ApiManager, as the register screen's calls do. */
    private static void openMailAccount(String mail, String password) {
        ApiManager api = ApiManager.getInstance();
        // Called first so the server has issued a code for the mail, which register then reads
        // back. Both calls must return status 1.
        assertEquals(1, api.getReadStatusByKey(App.getTokenId(), mail).blockingFirst().status);
        assertEquals(1, api.register(App.getTokenId(), mail, server.getIssuedCode(mail), password).blockingFirst().status);
    }

    private static LoginActivity logIn(String mail, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, mail);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The toasts are reset first, so an earlier toast with the same text cannot satisfy the wait.
     */
    private static void assertLoginToast(LoginActivity login, String mail, String password, String toast) throws Exception {
        type(login, R.id.et_account, mail);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> toast.equals(toast()));
    }

    /**
     * Checks at once without waiting, so it suits only refusals the screen gives before any
     * request.
     */
    private static void assertClickToast(View view, String toast) {
        ShadowToast.reset();
        view.performClick();
        assertEquals(toast, toast());
    }

    /**
     * Answers the button's start-for-result intent with the given data, as the service's own
     * screen would, and expects MainActivity to open.
     */
    private User signIn(int button, String action, Intent result) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        Intent started = startedForResult(login);
        assertEquals(action, started.getAction());
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        return App.getCurrentUser();
    }

    /** The screen the activity started for a result, taken off both queues of started screens. */
    private static Intent startedForResult(Activity activity) {
        // A start for a result is also queued on the application. Taking it off there keeps later
        // nextStarted calls from seeing it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void assertSignedIn(User user, int loginType, String openId, String nickName, String headImg) {
        assertEquals(loginType, user.loginType);
        assertEquals(openId, user.openId);
        assertEquals(nickName, user.nickName);
        assertEquals(headImg, user.headImg);
        assertEquals(user.memberId, UserManager.getInstance().getLoginUser().memberId);
        assertTrue(PrefsManager.getInstance().getBoolean("sp_login", false));
        // the server keeps the member under this sign-in service and account
        assertEquals(user.memberId, ApiManager.getInstance().login(loginType, openId, "", "", user.sex)
                .blockingFirst().getData().memberId);
    }

    private void assertBackToGuest(User guest) {
        User user = App.getCurrentUser();
        assertEquals(0, user.loginType);
        assertEquals(guest.memberId, user.memberId);
        assertNull(UserManager.getInstance().getLoginUser());
        assertEquals(guest.memberId, UserManager.getInstance().getUser().memberId);
        // The default is true, so the check fails if the key is missing: it must be stored as
        // false.
        assertFalse(PrefsManager.getInstance().getBoolean("sp_login", true));
        assertTrue(posted(LogoutSuccess.class));
    }

    private boolean posted(Class<?> event) {
        // isInstance also matches subclasses, and any number of posts of the type counts.
        return posted.stream().anyMatch(event::isInstance);
    }

    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = noise(width, height);
        File file = File.createTempFile("picture", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            // A JPEG at quality 100 of random pixels stays close to its raw size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Random pixels, so that a JPEG of them does not shrink much. */
    private static Bitmap noise(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Seeded with the width, so a given size always gives the same pixels and runs repeat.
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The alpha byte is forced to 0xff so every pixel is opaque. The random value
                // fills the 24 colour bits.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        return bitmap;
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole response into memory in 8 KB chunks until read returns -1.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
