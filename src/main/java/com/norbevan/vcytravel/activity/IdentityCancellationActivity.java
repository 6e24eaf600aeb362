/*
 * Shows the account cancellation screen. initView sets the layout, binds the four view fields and
 * sets the toolbar title, and initData, which needs mBtnNext already bound, wires that button to
 * toNext.
 */
package com.norbevan.vcytravel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

public class IdentityCancellationActivity extends BaseActivity {

    TextView TextIdentityName;

    TextView TextDriveCode;

    EditText TexteIdentityCode;

    Button mBtnNext;

    @Override
    protected void initView() {
        setContentView(R.layout.act_identity_cancellation);
        // Fills the fields declared above; until this runs they are null.
        ButterKnife.bind(this);
        initToolBar("注销账户");
    }

    @Override
    protected void initData() {

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toNext();
            }
        });

    }

    private void toNext() {
    }


}
