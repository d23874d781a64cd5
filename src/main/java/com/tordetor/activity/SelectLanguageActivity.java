/*
 * Lets the user choose between two script options on a full-screen page, then moves on to
 * SelectSexActivity. Each choice stores a character-type key ("cn" or "hk") in preferences, sets a
 * conversion type in the reading settings and switches the app locale, all before leaving.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.base.BaseActivity;
import com.tordetor.utils.LocaleUtils;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ReadSettings;

public class SelectLanguageActivity extends BaseActivity {


    @BindView(R.id.simplified)
    ImageView simplified;

    @BindView(R.id.tradition)
    ImageView tradition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selectlanguage;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initListener() {
        // The base class's listener setup runs first; each image view then gets its own handler.
        super.initListener();
        simplified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsManager.getInstance().putString("sp_char_type", "cn");
                ReadSettings.getInstance().setConvertType(7);
                LocaleUtils.setChinese();
                goToSelectSex();
            }
        });

        tradition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsManager.getInstance().putString("sp_char_type", "hk");
                ReadSettings.getInstance().setConvertType(3);
                LocaleUtils.setTraditionalChinese();
                goToSelectSex();
            }
        });
    }

    /**
     * Finishes after starting the next screen, so Back from that screen does not return to the
     * language choice.
     */
    private void goToSelectSex() {
        Intent intent = new Intent(this, SelectSexActivity.class);
        startActivity(intent);
        finish();
    }
}
