/*
 * Shows a static service-help layout under a titled toolbar; initData is empty, so nothing is
 * loaded.
 */
package com.norbevan.vcytravel.activity;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

/***
 * @Package com.norbevan.vcytravel.activity.ServiceHelpActivity
 */
public class ServiceHelpActivity extends BaseActivity {


    @Override
    protected void initView() {
        setContentView(R.layout.act_service_help);
        initToolBar("服务帮助");
    }
    @Override
    protected void initData() {

    }
}
