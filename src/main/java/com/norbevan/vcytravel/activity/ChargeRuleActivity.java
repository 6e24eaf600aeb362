/*
 * Shows a charging station's fee rules in a vertical list. initView inflates the layout, binds the
 * views and sets the title. initData attaches an empty adapter, then reads the station code and
 * requests the rules only when the launching intent carries extras. The server's list is handed to
 * the adapter when the reply arrives.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ChargeRuleAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChargeStationChargeRuleRequest;
import com.norbevan.vcytravel.net.result.ChargeRuleBean;

import okhttp3.Call;
import okhttp3.Response;

public class ChargeRuleActivity extends BaseActivity {
    RecyclerView mRvList;

    private ChargeRuleAdapter mAdapter;
    private String mStationCode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge_rule);
        ButterKnife.bind(this);
        initToolBar("计费规则");
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        // The adapter must exist before the request is sent, because the reply callback writes
        // into it.
        mAdapter = new ChargeRuleAdapter(this);
        mRvList.setAdapter(mAdapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Falls back to an empty code when extras exist but lack the key, so the request is
            // still sent, with "".
            mStationCode = extras.getString("chargeStationCode", "");
            getChargeRule();
        }
    }

    private void getChargeRule() {
        ChargeStationChargeRuleRequest ruleRequest = new ChargeStationChargeRuleRequest(mStationCode);
        mNetManager.getData(ServerApi.Api.GET_CHARGE_FEE_DETAIL, ruleRequest, new JsonCallback<ChargeRuleBean>(ChargeRuleBean.class) {

            @Override
            public void onSuccess(ChargeRuleBean chargeRuleBean, Call call, Response response) {
                // A null body leaves the list empty without any message; errors are logged and
                // shown as a toast.
                if (chargeRuleBean != null) {
                    mAdapter.setDataList(chargeRuleBean.getData());
                }
            }

            @Override
            public void onErrors(String code, String message) {
                LogUtils.d("=getChargeStationList==erro===" + message);
                ToastUtils.showToast(ChargeRuleActivity.this, message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds again after super.onCreate, so the fields are set here as well as in initView.
        super.onCreate(savedInstanceState);
        //控件绑定注册
        ButterKnife.bind(this);
    }

}
