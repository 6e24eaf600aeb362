/*
 * Shows the amount paid from balance and sends the user back either to the home screen or to the
 * order details. initData reads the order number, cast type and amount from the intent extras, and
 * castType decides both the label of the return button and where the back and return clicks go.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

public class PaySucessForBalanceActivity extends BaseActivity {

    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_backtoorder)
    TextView tvBacktoorder;
    private String orderNo;
    private String money;
    private String flag;
    private String orderType;
    private String castType;
    private String vehNo;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_paysuccessforbalance);
        ButterKnife.bind(this);
        initToolBar("支付成功");
    }

    @Override
    protected void initData() {
        // All values are read as string extras; castType must be present, because equals is called
        // on it below.
        orderNo = getIntent().getStringExtra("orderNo");
        orderType = getIntent().getStringExtra("orderType");
        castType = getIntent().getStringExtra("castType");
        vehNo = getIntent().getStringExtra("vehNo");
        money = getIntent().getStringExtra("money");

        tvCharge.setText(money);

        // Cast type "1" relabels the button to "return home"; any other value keeps the layout's
        // label.
        if (castType.equals("1")) {
            tvBacktoorder.setText("返回首页");
        }
        // Both clicks go to this activity's own onClick.
        llImageBack.setOnClickListener(this);
        tvBacktoorder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                // Back with cast type "1" just closes this screen; otherwise it goes to the order
                // details.
                if (castType.equals("1")) {
                    finish();
                } else {
                    GoOrderDetails();
                }
                break;
            case R.id.tv_backtoorder:
                // Opens MainActivity, then closes the four long-rental screens and this one so
                // that back does not return to them.
                if (castType.equals("1")) {//长租回首页
                    startActivity(MainActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(LongOrderListActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(LongOrderDetailActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(RenewalOrderDetailActivity.class);
                    ActivityManagerUtils.getInstance().killActivity(UseCarActivity.class);
                    finish();
                } else {
                    //转道租订单详情
                    GoOrderDetails();
                }
                break;
        }
    }

    /**
     * Closes the open OrderDetailActivity before starting a new one for orderNo, then closes this
     * screen through ActivityManagerUtils.
     */
    private void GoOrderDetails() {
        //关闭订单详情界面
        ActivityManagerUtils.getInstance().killActivity(OrderDetailActivity.class);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
        ActivityManagerUtils.getInstance().killActivity(this);
    }


}
