/*
 * Edits the nickname: prefills the field with the current user's nickname, checks the text on the
 * toolbar save button, and passes the name with the token to the NickNamePresenter. When the
 * presenter reports success through showNickNameSaved, the screen shows a toast, posts
 * UpdateSuccessEvent on RxBus and closes. A clear button empties the field, and a text watcher
 * shows that button only while there is text.
 */
package com.tordetor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.base.Contract;
import com.tordetor.bean.event.UpdateSuccessEvent;
import com.tordetor.presenter.NickNamePresenterImpl;
import com.tordetor.presenter.contract.NickNameContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ToastUtil;

public class UpdateInfoActivity extends BaseActivity2 implements NickNameContract.NickNameView {
    @BindView(R.id.input)
    EditText inputName;
    @BindView(R.id.clear)
    View clear;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.update_info);
        // App.getCurrentUser() and its nickName must be non-null here.
        inputName.setText(App.getCurrentUser().nickName);
        // Puts the cursor after the last character of the prefilled name.
        inputName.setSelection(App.getCurrentUser().nickName.length());
        addToolbarButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputName.getText().toString();
                // Accepts 1 to 16 characters as counted by String.length. An empty name gives the
                // input_tips toast, and a 17-character name gives update_tips; neither is saved.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(R.string.input_tips);
                    return;
                } else if (name.length() > 16) {
                    ToastUtil.showToast(R.string.update_tips);
                    return;
                }
                ((NickNameContract.NickNamePresenter) presenter).saveNickName(App.getTokenId(), name);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputName.setText("");
            }
        });
        // The watcher is added after the name is prefilled, so it never sees that initial text.
        // Until the first edit, the clear button's visibility comes from the layout.
        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                if (!TextUtils.isEmpty(name)) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Delegates to createUpdateInfoPresenter. The save handler casts the presenter to
     * NickNamePresenter, so an override must return that type.
     */
    @Override
    protected Contract.Presenter createPresenter() {
        return createUpdateInfoPresenter();
    }

    protected NickNameContract.NickNamePresenter createUpdateInfoPresenter() {
        return new NickNamePresenterImpl();
    }


    @Override
    public void showNickNameSaved() {
        ToastUtil.showToast(R.string.update_success);
        RxBus.getInstance().post(new UpdateSuccessEvent());
        finish();
    }
}
