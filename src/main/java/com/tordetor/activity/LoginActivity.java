/*
 * Runs the login screen, which offers email-and-password login and third-party sign-in through
 * Facebook, Google and LINE. The email path is checked locally and then sent to the presenter's
 * loginByMail. Each provider path ends in the presenter's loginWithOpenId with a provider code (1
 * Google, 2 Facebook, 3 LINE) and the sex read from UserManager's user 0. initView must register
 * the Facebook callback and build the GoogleApiClient before any button can start a flow, and all
 * three providers return through onActivityResult. showUser, the view callback that receives the
 * logged-in User, registers push alias and tags, stores the user and opens MainActivity.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.Logger;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 登录,注册(gmail),忘记密码
 */
public class LoginActivity extends BaseActivity2 implements OrderContract.OrderView {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.line_btn)
    ImageView lineBtn;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.account_clear)
    ImageView accountClear;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.password_clear)
    ImageView passwordClear;
    @BindView(R.id.password_hide)
    ImageView passwordHide;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.sign_up_now)
    TextView signUpNow;
    /**
     * Must differ from the literal 1 used for LINE, or onActivityResult would send LINE results
     * down the Google branch.
     */
    public static final int RC_SIGN_IN = 10;// gmail登录请求值
    /**
     * Flipped after every click on passwordHide, so it always names what the next click will do.
     */
    private boolean passwordVisible = true; // 为true时点击切换为明文显示
    /**
     * Filled only by attemptLogin from the text fields at the moment of the attempt.
     */
    private String account; // 用户名
    private String password; // 密码
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.google_btn)
    ImageView googleBtn;
    @BindView(R.id.face_btn)
    ImageView faceBtn;
    /**
     * Created in initView; onActivityResult forwards every result to it, so it must exist before
     * any result comes back, and onDestroy unregisters it.
     */
    CallbackManager callbackManager;
    /**
     * Built in initView and tied to this activity by enableAutoManage; onStart and onStop also
     * connect and disconnect it explicitly.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Copied from the User in showUser and otherwise 0; onKeyDown opens GmailRegisterActivity on
     * Back only when it equals 4.
     */
    private int loginType;
    /**
     * Sequence number handed to JPush with each alias and tag request; bumped once per showUser,
     * so both requests of one login share the same number.
     */
    private int aliasSequence;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setToolbarTitleRes(R.string.login);
    }

    /**
     * getResult(ApiException.class) throws when Google sign-in failed or was cancelled, and that
     * case is only logged; a returned account is sent as provider code 1 with its Google id,
     * display name and photo URL.
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if(account!=null) {
                Logger.info(TAG, "Url:" + account.getPhotoUrl());
                // Only the sex of UserManager's user 0 is used, and it is passed through to the
                // login request.
                User user = UserManager.getInstance().getUser(0);
                ((OrderContract.OrderPresenter) presenter).loginWithOpenId(1, account.getId(), account.getDisplayName(), String.valueOf(account.getPhotoUrl()), user.sex);
            }
        } catch (ApiException e) {
            Logger.info(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * Looks up the token owner's profile asynchronously and returns at once; the login request is
     * sent later from the callback, and only when the reply object is non-null.
     */
    public void handleFacebookToken(AccessToken token) {
        // Read before the request is built so the anonymous callback can use it; the picture URL
        // is derived from this id, not from the reply.
        final String userId = token.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    // optString does not throw when the name field is absent, so a reply without
                    // it still reaches the login call.
                    final String displayName = object.optString("name");
                    // Picture URL is assembled from the user id with a fixed 140x140 size rather
                    // than read from the response.
                    String facebookUrl = "https://graph.facebook.com/" + userId + "/picture?width=140&height=140";
                    User user = UserManager.getInstance().getUser(0);
                    ((OrderContract.OrderPresenter) presenter).loginWithOpenId(2, userId, displayName, facebookUrl, user.sex);
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Steps run in a fixed order: push alias and tags from memberUuid and sex, then the global
     * user, the LoginSuccess broadcast and the persisted login flag. Only after that is
     * MainActivity started and this screen finished, so Back does not return here.
     */
    @Override
    public void showUser(User user) {
        Logger.info(TAG, "user:" + user.toString());
        aliasSequence++;
        JPushInterface.setAlias(this, aliasSequence, user.memberUuid);
        Set<String> tags = new LinkedHashSet<>();
        // Sex 1 maps to the female tag; any other value, 0 included, maps to male.
        tags.add(user.sex == 1 ? "female" : "male");
        JPushInterface.setTags(this, aliasSequence, tags);

        loginType = user.loginType;
        App.setUser(user);
        RxBus.getInstance().post(new LoginSuccess());
        PrefsManager.getInstance().putBoolean("sp_login", true);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showPasswordReset(BookStatus status) {
    }

    @Override
    public void showProfileSaved() {

    }

    @Override
    public void showMailCodeResult(BookStatus status) {

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Sets up provider plumbing before wiring the three provider buttons: the Facebook callback,
     * then Google sign-in options asking for an id token (server client id from resources),
     * account id, profile and email.
     */
    @Override
    protected void initView() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.info(TAG, "loginResult");
                // Reached after callbackManager.onActivityResult processes the Facebook result in
                // onActivityResult.
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // gmail登录
        GoogleSignInOptions options =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.server_web_client_id))
                        .requestId()
                        .requestProfile()
                        .requestEmail()
                        .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(LoginActivity.this,
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                            }
                        })
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();

        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only for public_profile, which covers the id and name that
                // handleFacebookToken reads.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
            }
        });
        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });
        lineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts LINE login with the PROFILE scope under request code 1; the result is
                // read in onActivityResult's LINE branch.
                Intent loginIntent = LineLoginApi.getLoginIntent(LoginActivity.this,
                        "YOUR_LINE_CHANNEL_ID", new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
                startActivityForResult(loginIntent, 1);
            }
        });
    }

    /**
     * Every ((OrderContract.OrderPresenter) presenter) cast in this class relies on this returning
     * an OrderPresenter.
     */
    protected OrderContract.OrderPresenter createPresenter() {
        return new UserPresenter();
    }

    // 尝试登录
    protected void attemptLogin() {
        account = etAccount.getText().toString();
        password = etPassword.getText().toString();
        if (account.equals("") || password.equals("")) {
            ToastUtil.showToast(R.string.account_or_password);
        } else {
            // Example: a 32-character address that matches the pattern is still rejected here.
            if (!isValidEmail(account) || account.length() > 31) {
                ToastUtil.showToast(R.string.incorrect_format);
            } else if (password.length() < 6 || password.length() > 18) {
                ToastUtil.showToast(R.string.password_length);
            } else {
                // 用户登录
                ((OrderContract.OrderPresenter) presenter).loginByMail(App.getTokenId(), account, password);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 清除账号
        accountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the account TextWatcher at once, which hides the clear icon and
                // disables the button; the two lines after it then overwrite the background and
                // text colour that the watcher set.
                etAccount.setText("");
                btnLogin.setBackground(getDrawable(R.drawable.login_bt));
                btnLogin.setTextColor(Color.parseColor("#FFE1E2E4"));

            }
        });
        // 清除密码
        passwordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the account clear: the password watcher runs first, hiding both
                // icons and disabling the button, then the colours are overwritten.
                etPassword.setText("");
                btnLogin.setBackground(getDrawable(R.drawable.login_bt));
                btnLogin.setTextColor(Color.parseColor("#FFE1E2E4"));
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown exactly while the account field holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    accountClear.setVisibility(View.GONE);
                } else {
                    accountClear.setVisibility(View.VISIBLE);
                }
                // This watcher sees only the account text, so the password is read from its field
                // to decide whether both are filled. Example: account "a" with an empty password
                // leaves the button disabled.
                String pwd = etPassword.getText().toString();
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(pwd)) {
                    btnLogin.setBackground(getDrawable(R.drawable.login_bts));
                    btnLogin.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setBackground(getDrawable(R.drawable.login_bt));
                    btnLogin.setTextColor(Color.parseColor("#D9E9FD"));
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the visibility toggle appear and disappear together with the
                // password text.
                if (TextUtils.isEmpty(s.toString())) {
                    passwordClear.setVisibility(View.GONE);
                    passwordHide.setVisibility(View.GONE);
                } else {
                    passwordClear.setVisibility(View.VISIBLE);
                    passwordHide.setVisibility(View.VISIBLE);
                }
                // Mirror of the account watcher: the button is enabled only when both fields are
                // non-empty.
                String mail = etAccount.getText().toString();
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mail)) {
                    btnLogin.setBackground(getDrawable(R.drawable.login_bts));
                    btnLogin.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setBackground(getDrawable(R.drawable.login_bt));
                    btnLogin.setTextColor(Color.parseColor("#D9E9FD"));
                    btnLogin.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // show password or is not visible
        passwordHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // Puts the cursor back at the end of the text after the display mode changes.
                    etPassword.setSelection(etPassword.getText().toString().length());
                    passwordHide.setImageDrawable(getResources().getDrawable(R.mipmap.display));
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().length());
                    passwordHide.setImageDrawable(getResources().getDrawable(R.mipmap.hide));
                }
                // Flipped after the branch, so the next click takes the other branch.
                passwordVisible = !passwordVisible;
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watchers enable the button only when both fields hold text, yet attemptLogin
                // still checks for emptiness itself.
                attemptLogin();
            }
        });

        signUpNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, GmailRegisterActivity.class));
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,GmailForgetActivity.class));
            }
        });
    }

    private boolean isValidEmail(String email) {
        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(check);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // gmail登陆
    private void signInWithGoogle() {
        // The dialog shown here is dismissed in onActivityResult, which dismisses it for every
        // returning request code.
        showLoadingDialog();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to the Facebook callback manager, and the loading dialog
        // is dismissed before the request code picks the Google or LINE branch.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoadingDialog();
        if (requestCode == RC_SIGN_IN) {
            handleGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else if (requestCode == 1) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // On SUCCESS the LINE user id, display name and picture URL go out as provider code 3;
            // cancel and every other code only log and return.
            switch (result.getResponseCode()) {
                case SUCCESS:
                    result.getLineCredential().getAccessToken().getTokenString();
                    Logger.info(TAG, "line result:" + result.toString());
                    LineProfile lineProfile = result.getLineProfile();
                    User user = UserManager.getInstance().getUser(0);
                    ((OrderContract.OrderPresenter) presenter).loginWithOpenId(3, lineProfile.getUserId(), lineProfile.getDisplayName(), String.valueOf(lineProfile.getPictureUrl()), user.sex);
                    break;
                case CANCEL:
                    Log.e("ERROR", "LINE Login Canceled by user.");
                    return;
                default:
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR", result.getErrorData().toString());
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Facebook callback so LoginManager stops calling into this destroyed
        // activity.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and returns true so default Back handling does not also
        // run; when the last login type was 4 it first opens GmailRegisterActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginType == 4) {
                startActivity(new Intent(LoginActivity.this,GmailRegisterActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers a start before initView has built the client.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }
}
