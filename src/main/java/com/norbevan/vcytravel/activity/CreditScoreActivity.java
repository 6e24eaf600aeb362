/*
 * Displays a credit score on an animated dashboard and loads two explanatory hint texts from the
 * server. initData reads the score from the launching intent's extras, animates the dashboard to
 * it, then requests the hints using the stored user id and token. The success callback writes the
 * hints into the two text views; an error shows a toast.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.ZhiMaHintText;
import com.norbevan.vcytravel.view.DashboardView;

import okhttp3.Call;
import okhttp3.Response;

public class CreditScoreActivity extends BaseActivity {

    private int mCreditScore = 0;
    DashboardView mDashboardView;
    TextView mTextHint1;
    TextView mTextHint2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_credit_score);
        // Binding here fills the three view fields that initData and the network callback write
        // to.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.credit_score_title));
        setToolbarBackground(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing creditScore extra defaults to 0, so the dashboard then animates to zero.
        int creditScore = bundle.getInt("creditScore", 0);
        mCreditScore = creditScore;
        mDashboardView.setCreditValueWithAnim(creditScore);
        initHint();
    }

    private void initHint(){
        // The request is built from the static user id and token held in ServerApi at the moment
        // this runs.
        UserRequest request = new UserRequest(ServerApi.USER_ID,ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_ZHI_MA_HINT_URL, request, new JsonCallback<ZhiMaHintText>(ZhiMaHintText.class) {
            @Override
            public void onSuccess(ZhiMaHintText res, Call call, Response response) {
                // The first hint shows the cooperation introduction and the second the general
                // introduction, each replacing whatever text the layout supplied.
                mTextHint1.setText(res.getCooperationIntroduce());
                mTextHint2.setText(res.getIntroduce());
            }

            @Override
            public void onErrors(String error, String msg) {
                ToastUtils.showToast(CreditScoreActivity.this,msg);
            }
        });
    }
}
