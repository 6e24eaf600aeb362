/*
 * Full-screen image viewer. onCreate makes the status bar transparent with dark icons, binds
 * views, registers with EventBus, turns the string list from the intent extras into ImageModel
 * items and shows them in an ImageViewPager, starting at the requested index. A MessageEvent
 * tagged "finish" posted on EventBus closes the screen, and onDestroy removes the subscription
 * that onCreate made.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.lookpicture.ImageAdapter;
import com.garsanex.dependencieslib.lookpicture.ImageModel;
import com.garsanex.dependencieslib.lookpicture.ImageViewPager;
import com.garsanex.dependencieslib.utils.StatusUiTextUtils;
import com.jaeger.library.StatusBarUtil;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookPictureActivity extends Activity {

    ImageViewPager imageViewPager;
    RelativeLayout activityImageViewPager;
    List<ImageModel> list = new ArrayList<>();
    private int mWhich;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarBgFull();
        setContentView(R.layout.activity_look_picture);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so "finish" events reach the screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);

        // Must run before the adapter is built, since it fills list and sets mWhich.
        resolveData();
        ImageAdapter mAdapter = new ImageAdapter(this, list );
        imageViewPager.setAdapter(mAdapter);
        imageViewPager.setCurrentItem(mWhich);
        // Keeps two pages on each side of the current one alive.
        imageViewPager.setOffscreenPageLimit(2);
    }
    //状态栏 颜色
    public void setStatusBarBgFull() {
        StatusBarUtil.setTransparent(this);
        // With true, on API 23 and above the content is also laid out behind the transparent
        // status bar.
        setUiTextColor(true);
    }

    //状态栏图标颜色
    private boolean setUiTextColor(boolean isBlack) {
        int result = Build.VERSION.SDK_INT;
        boolean resultBoolean = false;
        if (result >= 19 && result < 23) {
            //4.4手机特殊处理
            resultBoolean = StatusUiTextUtils.FlymeSetStatusBarLightMode(getWindow(), true);
            if (!resultBoolean) {
                resultBoolean = StatusUiTextUtils.MIUISetStatusBarLightMode(getWindow(), true);
            }

        } else {
            //高版本处理
            if (result >= 23) {
                if (isBlack) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                resultBoolean = true;
            }
        }
        return resultBoolean;
    }

    private void resolveData() {
        Bundle extras = getIntent().getExtras();
        List<String> list_temp = new ArrayList<String>();
        if (extras != null) {
            list_temp.clear();
            // Both keys come from string resources, so the sender must use the same resources.
            // mWhich falls back to 0 when the index is absent.
            list_temp = extras.getStringArrayList(getString(R.string.bundle_key_look_picture));
            mWhich = extras.getInt(getString(R.string.bundle_key_look_picture_which), 0);
        }

        // Each URI becomes an ImageModel with a fixed size of 1416 by 885, whatever the real image
        // size.
        for (int i = 0; i < list_temp.size(); i++) {
            ImageModel mImageModel = new ImageModel();
            mImageModel.setUri(list_temp.get(i));
            mImageModel.setHeight(885);
            mImageModel.setWidth(1416);
            list.add(mImageModel);
        }
    }

    //收到关闭事件时结束页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(MessageEvent messageEvent) {
        String tag = messageEvent.getTag();
        // Only the tag "finish" has an effect; any other tag is ignored.
        switch (tag) {
            case "finish":
                // Calls the no-argument Activity.finish, not this overload, so the activity
                // closes.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
