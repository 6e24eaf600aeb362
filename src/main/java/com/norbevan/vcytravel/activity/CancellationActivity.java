/*
 * First account-cancellation screen: the Next button follows the state of the agreement checkbox,
 * and pressing it opens PhoneCancellationActivity.
 */
package com.norbevan.vcytravel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

/**
 * 注销账户第一步：展示注销须知，勾选同意后进入手机验证码验证（PhoneCancellationActivity）。
 */
public class CancellationActivity extends BaseActivity {

    private CheckBox mCbAgree;
    private Button mBtnNext;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancellation);
        initToolBar(getString(R.string.cancellation_title));
        mCbAgree = (CheckBox) findViewById(R.id.cb_cancellation_agree);
        mBtnNext = (Button) findViewById(R.id.btn_cancellation_next);
    }

    @Override
    protected void initData() {
        // Syncs the button with the checkbox before the listener is attached, which covers a box
        // that starts out checked.
        setNextEnabled(mCbAgree.isChecked());
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change of the checkbox goes through setNextEnabled.
                setNextEnabled(isChecked);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一步：向绑定的手机号发验证码，验证后检查余额并注销
                startActivity(PhoneCancellationActivity.class);
            }
        });
    }

    /**
     * 只有勾选了注销须知才能进入下一步
     */
    private void setNextEnabled(boolean enabled) {
        mBtnNext.setEnabled(enabled);
        // The background switches between blue and grey along with the enabled state, so the
        // button's look matches whether it can be pressed.
        mBtnNext.setBackgroundResource(enabled ? R.drawable.btn_radiu_bg_blue : R.drawable.btn_radiu_bg_grey);
    }
}
