/*
 * Resets an account password by email in two steps. The code button checks the email and asks the
 * presenter to mail a verification code; a success result shows a toast and starts a countdown on
 * that button. The next button is enabled only while email, code and password are all non-empty,
 * which three text watchers recheck on each edit. It runs submitReset, which validates again
 * before calling the presenter. A successful reset opens LoginActivity and closes this screen.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.utils.CodeCountDownTimer;
import com.tordetor.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GmailForgetActivity extends BaseActivity2<OrderContract.OrderPresenter> implements OrderContract.OrderView {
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
    private String accountValue, passwordValue, checkCodeValue;
    public long countdownInterval = 1000;//倒计时间隔
    /**
     * 60 × 1000 ms = 60000 ms, passed with the interval to CodeCountDownTimer, so 60 intervals.
     */
    public long countdownTotal = 60 * countdownInterval;

    private boolean isValidEmail(String account) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = pattern.matcher(account);
        return matcher.matches();
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setToolbarTitleRes(R.string.forget_password);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gmail_forget;
    }

    public void showProfileSaved() {

    }

    @Override
    public void showPasswordReset(BookStatus bookStatus) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showUser(User user) {

    }

    @Override
    public void showMailCodeResult(BookStatus status) {
        // Only setStatus 1 counts as sent. Any other value shows the not_exist toast and starts no
        // countdown.
        if (status.setStatus == 1)
        {
            ToastUtil.showToast(R.string.send_success);//验证码发送成功
            new CodeCountDownTimer(btCheckCode,countdownTotal,countdownInterval).start();
        }else
        {
            ToastUtil.showToast(R.string.not_exist);//账号不存在
        }

    }
    /**
     * Supplies the presenter used below; a UserPresenter serves the OrderPresenter contract.
     */
    protected OrderContract.OrderPresenter createPresenter() {
        return new UserPresenter();
    }

    protected void submitReset() {
        int tipRes;
        accountValue = account.getText().toString();
        passwordValue = password.getText().toString();
        checkCodeValue = checkCode.getText().toString();
        if (!(accountValue.equals("")) && !(passwordValue.equals(""))&& !(checkCodeValue.equals(""))) {
            if (isValidEmail(accountValue) && accountValue.length() <= 31) {
                if (passwordValue.length() >= 6 && passwordValue.length() <= 18) {

                    presenter.resetPassword(App.getTokenId(), accountValue, checkCodeValue,passwordValue);
                    return;
                } else {
                    tipRes = R.string.password_length;
                }
            }
             else {
                tipRes = R.string.incorrect_format;
            }
        }
         else {
            tipRes = R.string.cannot_empty;
        }
        ToastUtil.showToast(tipRes);
    }

    @Override
    protected void initListener() {
        super.initListener();
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button's look depends only on whether the email field is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    btCheckCode.setBackground(getDrawable(R.drawable.change_back));
                   btCheckCode.setTextColor(Color.parseColor("#FFFF8276"));
                } else {
                    btCheckCode.setBackground(getDrawable(R.drawable.unchange_back));
                    btCheckCode.setTextColor(Color.parseColor("#ff5d646f"));
                }
                String code = checkCode.getText().toString();
                String pwd = password.getText().toString();
                // Each watcher sees only its own text in s, so it reads the other two fields
                // directly; after any edit the next button is enabled only if all three are
                // non-empty.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(code)&& !TextUtils.isEmpty(pwd)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                    btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                    btNext.setEnabled(true);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                   btNext.setTextColor(Color.parseColor("#D9E9FD"));
                    btNext.setEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        checkCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = password.getText().toString();
                String mail = account.getText().toString();
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(mail)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                   btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                   btNext.setEnabled(true);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                    btNext.setTextColor(Color.parseColor("#D9E9FD"));
                   btNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = checkCode.getText().toString();
                String mail = account.getText().toString();
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(mail)) {
                    btNext.setBackground(getDrawable(R.drawable.login_bts));
                  btNext.setTextColor(Color.parseColor("#FFFFFFFF"));
                   btNext.setEnabled(true);
                } else {
                    btNext.setBackground(getDrawable(R.drawable.login_bt));
                    btNext.setTextColor(Color.parseColor("#D9E9FD"));
                   btNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReset();
            }
        });
        // Only the email is checked here. Empty gives account_cannot_empty, and an invalid or
        // over-31-character address gives incorrect_format. Otherwise a code is requested and no
        // toast is shown here.
        btCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tips;
                String accountValue = account.getText().toString();
                if (accountValue.equals("")) {
                    tips = R.string.account_cannot_empty;
                } else {
                    if (isValidEmail(account.getText().toString()) && account.getText().toString().length() <= 31) {
                        presenter.requestMailCode(App.getTokenId(), account.getText().toString());
                        return;
                    } else {
                        tips = R.string.incorrect_format;
                    }
                }
                ToastUtil.showToast(tips);
            }
        });

    }
}
