/*
 * Shows a two-page message centre: a tab strip linked to a pager that holds a system-message
 * fragment and an activity-message fragment, labelled from mTitles. initView must inflate the
 * layout before ButterKnife.bind so the two annotated views resolve. It also registers with the
 * default EventBus, and onDestroy undoes that. While registered, a "gohome" event whose payload is
 * "1" closes the screen.
 */
package com.norbevan.vcytravel.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.fragment.ActionMsgFragment;
import com.norbevan.vcytravel.fragment.SystemMsgFragment;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMessageActivity extends BaseActivity {

	@BindView(R.id.sliding_tabs)
	TabLayout sliding_tabs;
	@BindView(R.id.order_viewpager)
	ViewPager mViewPager;

	private List<Fragment> fragmentList;
	private String[] mTitles = new String[] { "系统消息", "活动消息" };

	private int currentItem;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.common_view_pager_layout);
		ButterKnife.bind(this);
		initToolBar(getString(R.string.message_center));
		EventBus.getDefault().register(this);

		fragmentList = new ArrayList<>();
		// Index 0 gets the system fragment and every later index gets the activity fragment, so
		// with two titles the pages line up with the tab labels.
		for (int i = 0; i < mTitles.length; i++) {

			if (i == 0) {
				fragmentList.add(SystemMsgFragment.newInstance());
			}
			else {
				fragmentList.add(ActionMsgFragment.newInstance());
			}

		}
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles));
		mViewPager.setCurrentItem(0);
		// Linking after setAdapter lets the tabs take their labels and count from the adapter.
		sliding_tabs.setupWithViewPager(mViewPager);
		currentItem = mViewPager.getCurrentItem();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//收到返回首页事件且状态为 "1" 时关闭页面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void finisPageEvent(MessageEvent messageEvent) {

		switch (messageEvent.getTag()) {
			case "gohome":
				// The payload is cast to String, so a non-String payload throws here; any status
				// other than "1" leaves the page open.
				String status = (String) messageEvent.getT();
				if (status.equals("1")) {
					finish();
				}
				break;
		}
	}

}
