/*
 * Runs the email sign-up screen: fields are checked on the device, requests go to the
 * OrderPresenter, and the server's answers come back through the OrderView callbacks. Text
 * watchers enable btNext only while the address, code and password are all filled in, and enable
 * complete only while a name is filled in. A successful showMailCodeResult starts a countdown on
 * the code button. showUser stores the new user in App and keeps its loginType, which onKeyDown
 * later reads to decide whether back also opens MainActivity.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.bean.event.UpdateSuccessEvent;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.CodeCountDownTimer;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two-step email registration. The register panel takes an address, an emailed code and a
 * password. After the server returns the user, showUser swaps in the regNext panel, where a
 * display name is entered. The presenter's registerByMail, requestMailCode and saveNickName calls carry these
 * registration steps.
 */
public class GmailRegisterActivity extends BaseActivity2 implements OrderContract.OrderView {

    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.check_code)
    EditText checkCode;
    @BindView(R.id.bt_check_code)
    Button btCheckCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.ok_next)
    LinearLayout okNext;
    @BindView(R.id.register)
    ConstraintLayout register;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.complete)
    Button complete;
    @BindView(R.id.reg_next)
    ConstraintLayout regNext;
    @BindView(R.id.account_clear)
    ImageView accountClear;

    /**
     * submitRegister fills these copies on each attempt. The text watchers read the views directly
     * instead, through local variables of the same names that hide these fields.
     */
    private String accountText;
    private String checkCodeText;
    private String passwordText;

    /**
     * Interval and total handed to CodeCountDownTimer after a code is sent: 60 * 1000 = 60000 ms
     * at 1000 ms per tick, so 60 ticks.
     */
    public long tickInterval = 1000;
    public long countdownTotal = 60 * 1000;
    /**
     * Stays 0 until showUser copies it from the server's user, so pressing back before
     * registration succeeds never opens MainActivity.
     */
    private int loginType;

    private boolean isValidEmail(String email) {
        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gmail_register;
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setToolbarTitleRes(R.string.register);
    }

    /**
     * Every presenter call in this class casts presenter to OrderContract.OrderPresenter, so the
     * object returned here has to implement that interface.
     */
    protected OrderContract.OrderPresenter createPresenter() {
        return new UserPresenter();
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops: any empty
     * field, then a bad address format or more than 31 characters, then a password length outside
     * 6 to 18. Only input that passes all three reaches registerByMail, whose reply arrives in
     * showUser.
     */
    protected void submitRegister() {
        accountText = account.getText().toString();
        passwordText = password.getText().toString();
        checkCodeText = checkCode.getText().toString();
        if (accountText.equals("") || passwordText.equals("") || checkCodeText.equals("")) {
            ToastUtil.showToast(R.string.cannot_empty);
        } else {
            if (!isValidEmail(accountText) || accountText.length() > 31) {
                ToastUtil.showToast(R.string.incorrect_format);
                return;
            }
            // Both limits are inclusive, so 6 and 18 characters are accepted and 5 or 19 are
            // rejected.
            if (passwordText.length() < 6 || passwordText.length() > 18) {
                ToastUtil.showToast(R.string.password_length);
            } else {
                ((OrderContract.OrderPresenter) presenter).registerByMail(App.getTokenId(), accountText, checkCodeText, passwordText);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Besides the shared btNext rule, this watcher restyles btCheckCode depending on whether
        // an address has been typed. It never disables that button, so its click handler still has
        // to check the address.
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    btCheckCode.setBackground(getDrawable(R.drawable.change_back));
                    btCheckCode.setTextColor(Color.parseColor("#FFFF8276"));
                } else {
                    btCheckCode.setBackground(getDrawable(R.drawable.unchange_back));
                    btCheckCode.setTextColor(Color.parseColor("#ff5d646f"));
                }
                // A watcher only receives its own field's text in s, so the other two fields are
                // read live. The checkCode and password watchers repeat the same three-field rule,
                // so whichever field changes last decides btNext's state.
                String checkCodeText = checkCode.getText().toString();
                String passwordText = password.getText().toString();
                // This checks only that each field is non-empty. Format and length rules are left
                // to submitRegister.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(checkCodeText) || TextUtils.isEmpty(passwordText)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                    btNext.setTextColor(Color.parseColor("#D9E9FD"));
                    btNext.setEnabled(false);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                    btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same three-field rule as the account watcher, with the code's new text in s.
        checkCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwordText = password.getText().toString();
                String accountText = account.getText().toString();
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(accountText)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                    btNext.setTextColor(Color.parseColor("#D9E9FD"));
                    btNext.setEnabled(false);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                    btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same three-field rule again, with the password's new text in s.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String checkCodeText = checkCode.getText().toString();
                String accountText = account.getText().toString();
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(checkCodeText) || TextUtils.isEmpty(accountText)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                    btNext.setTextColor(Color.parseColor("#D9E9FD"));
                    btNext.setEnabled(false);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                    btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btNext.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens AdvertLinkActivity on the page whose address is passed in the "advert_Link" extra.
        okNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AdvertLinkActivity.class);
                intent.putExtra("advert_Link", "http://www.readerapp.example/Agreement.html");
                startActivity(intent);
            }
        });
        // The watchers enable btNext only when all three fields hold text, and submitRegister
        // still runs its own full checks.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        btCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty, format and 31-character checks as submitRegister, run before a code
                // is requested. The server's answer arrives in showMailCodeResult.
                if (account.getText().toString().equals("")) {
                    ToastUtil.showToast(R.string.account_cannot_empty);

                } else {
                    if (!isValidEmail(account.getText().toString()) || account.getText().toString().length() > 31) {
                        ToastUtil.showToast(R.string.incorrect_format);
                        return;
                    }
                    ((OrderContract.OrderPresenter) presenter).requestMailCode(App.getTokenId(), account.getText().toString());
                }
            }
        });
        // This clears name, not account. setText("") also fires the name watcher, which hides this
        // icon and disables complete; the two lines after it then overwrite complete's background
        // and text colour again.
        accountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                GmailRegisterActivity.this.complete.setBackground(getDrawable(R.drawable.login_bt));
                GmailRegisterActivity.this.complete.setTextColor(Color.parseColor("#FFE1E2E4"));
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears exactly when name holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    accountClear.setVisibility(View.GONE);
                } else {
                    accountClear.setVisibility(View.VISIBLE);
                }
                // This read gives the same text as s, so complete is enabled exactly when name is
                // non-empty.
                String nameText = name.getText().toString();
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(nameText)) {
                    GmailRegisterActivity.this.complete.setBackground(getDrawable(R.drawable.login_bt));
                    GmailRegisterActivity.this.complete.setTextColor(Color.parseColor("#D9E9FD"));
                    GmailRegisterActivity.this.complete.setEnabled(false);
                } else {
                    GmailRegisterActivity.this.complete.setBackground(getDrawable(R.drawable.login_bts));
                    GmailRegisterActivity.this.complete.setTextColor(Color.parseColor("#FFFFFFFF"));
                    GmailRegisterActivity.this.complete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString();
                // MainActivity is opened and this screen finished once the name is stored, in
                // showProfileSaved.
                if (!TextUtils.isEmpty(nameText)) {
                    ((OrderContract.OrderPresenter) presenter).saveNickName(App.getTokenId(), nameText);
                } else {
                    ToastUtil.showToast(R.string.input_tips);
                }
            }
        });
    }

    /**
     * Part of OrderView; this screen has nothing to do with it.
     */
    @Override
    public void showPasswordReset(BookStatus bookStatus) {

    }

    /**
     * Arrives after registerByMail succeeds. It swaps the register panel for regNext, stores the
     * user in App, keeps loginType for onKeyDown, posts LoginSuccess on RxBus and stores
     * "sp_login" as true in PrefsManager.
     */
    @Override
    public void showUser(User user) {
        register.setVisibility(View.GONE);
        regNext.setVisibility(View.VISIBLE);
        setLeftIcon(2);
        App.setUser(user);
        loginType=user.loginType;
        RxBus.getInstance().post(new LoginSuccess());
        PrefsManager.getInstance().putBoolean("sp_login", true);
    }

    /**
     * Arrives after saveNickName succeeds. UpdateSuccessEvent is posted before MainActivity is
     * started and this screen is finished.
     */
    @Override
    public void showProfileSaved() {
        RxBus.getInstance().post(new UpdateSuccessEvent());
        startActivity(new Intent(GmailRegisterActivity.this,MainActivity.class));
        finish();
    }

    /**
     * Status 1 shows send_success and starts a new 60000 ms countdown on btCheckCode with 1000 ms
     * ticks. Any other value shows not_exist and starts no countdown.
     */
    @Override
    public void showMailCodeResult(BookStatus bookStatus) {
        if (bookStatus.setStatus == 1) {
            ToastUtil.showToast(R.string.send_success);
            new CodeCountDownTimer(btCheckCode, countdownTotal, tickInterval).start();
        } else {
            ToastUtil.showToast(R.string.not_exist);
        }
    }

    /**
     * Back finishes the activity, first opening MainActivity when loginType is 4. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginType==4){
                startActivity(new Intent(this,MainActivity.class));
            }
            finish();
            // Returning true consumes the key, so the base class's own back handling does not run
            // as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
