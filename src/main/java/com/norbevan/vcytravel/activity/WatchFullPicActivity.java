/*
 * Shows a GLPanorama view from the activity_fullpic layout. onCreate sets the layout before
 * ButterKnife.bind, because binding looks mGLPanorama up in the view tree that setContentView
 * creates.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zph.glpanorama.GLPanorama;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

/**
 * 全景图片
 */

public class WatchFullPicActivity extends BaseActivity {
    GLPanorama mGLPanorama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullpic);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
