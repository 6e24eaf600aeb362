/*
 * A banner pager built in code: a ViewPager fills the frame, with a row of dots over its bottom.
 * setImageResources copies the messages, rebuilds the dots, installs a new CycleAdapter and
 * restarts the timer. The adapter builds each page from a message and asks the listener to load
 * its image. cycleTask moves on one page every 3 seconds and wraps to the first. The timer stops
 * on touch down and detach, and restarts on touch up, cancel and attach. Dots and auto-advance
 * appear only with two or more messages.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevan.vcytravel.net.result.NewMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的图片轮播：每页一张图片，下方是该页消息的标题；底部圆点指示当前页，多于一页时每3秒自动翻页。
 * 图片由调用方加载（displayImage），点击图片、标题分别回调onImageClick、onTextClick。
 */
public class TitleImageCycleView extends FrameLayout {

    /**
     * Milliseconds between automatic page turns; it is also the wait before the first turn after
     * setImageResources, attach or lifting a finger.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * The view's own copy of the caller's list, so later changes to that list do not reach the
     * adapter.
     */
    private final List<NewMessage.Message> messages = new ArrayList<>();
    private ImageCycleViewListener listener;
    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    private final float density;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one message the task stops posting itself, which ends the cycle.
            if (messages.size() > 1) {
                // Example with 3 messages: from item 2, (2 + 1) % 3 = 0, so it scrolls back to the
                // first page with animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % messages.size(), true);
                // The task posts itself again, so one post keeps the cycle going until
                // removeCallbacks.
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public TitleImageCycleView(Context context) {
        this(context, null);
    }

    public TitleImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // A 6 dp gap between the dots and the bottom edge.
        dotParams.bottomMargin = (int) (6 * density);
        addView(dotLayout, dotParams);
        // Keeps the dots in step for both swipes and automatic turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 设置要轮播的消息（图片取imgUrl，标题取messageTitle）
     */
    public void setImageResources(List<NewMessage.Message> list, ImageCycleViewListener cycleListener) {
        // The old timer stops first, so a task from the previous list cannot turn the new pager.
        stopCycle();
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        listener = cycleListener;
        buildDots();
        // A new adapter each time makes the pager build its pages again from the new list.
        viewPager.setAdapter(new CycleAdapter());
        // Highlights the first dot; with one message or none there are no dots and this does
        // nothing.
        selectDot(0);
        startCycle();
    }

    private void buildDots() {
        dotLayout.removeAllViews();
        // A single page gets no dots, so selectDot has nothing to colour.
        if (messages.size() <= 1) {
            return;
        }
        // Each dot is 6 dp square with half that as margin on each side; e.g. at density 2 the
        // dots are 12 px wide and 12 px apart.
        int size = (int) (6 * density);
        for (int i = 0; i < messages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotLayout.addView(dot, lp);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Every dot gets a new oval on each call, so no earlier highlight needs clearing; the
            // first colour marks the current page and the second marks the rest.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.parseColor("#2FAEFF") : Color.parseColor("#CCCCCC"));
            dotLayout.getChildAt(i).setBackground(circle);
        }
    }

    private void startCycle() {
        // Removing first keeps at most one pending task, so repeated calls (attach plus
        // setImageResources) do not speed up the cycle.
        removeCallbacks(cycleTask);
        if (messages.size() > 1) {
            postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void stopCycle() {
        removeCallbacks(cycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页，松开后重新计时
        int action = ev.getAction();
        // dispatchTouchEvent sees each touch before the children do, including those the ViewPager
        // uses for swiping, so the timer also pauses during a manual swipe.
        if (action == MotionEvent.ACTION_DOWN) {
            stopCycle();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startCycle();
        }
        // The event still goes on to the children; this override only watches it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the task, so the cycle restarts when the view is attached
        // again.
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so it does not keep posting itself while the view is off
        // screen.
        stopCycle();
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is its root view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // position indexes messages directly with no wrapping, so the pager has exactly
            // messages.size() pages.
            NewMessage.Message message = messages.get(position);
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);

            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A height of 0 with weight 1 gives the image all the height left after the title.
            page.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

            final TextView titleView = new TextView(getContext());
            titleView.setText(message.getMessageTitle());
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(15);
            titleView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * density);
            // The bottom padding is 8 dp larger; e.g. at density 2 it is 20 px on top and 36 px at
            // the bottom.
            titleView.setPadding(padding, padding, padding, padding + (int) (8 * density));
            titleView.setBackgroundColor(Color.WHITE);
            page.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Without a listener a page shows only its title: no image is loaded and nothing
            // responds to clicks.
            if (listener != null) {
                listener.displayImage(message.getImgUrl(), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when the page was built; it matches
                        // messages because the adapter is replaced whenever the list changes.
                        listener.onImageClick(position, imageView);
                    }
                });
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTextClick(position, titleView);
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops are removed, then built again, with a new image load, if they
            // come back.
            container.removeView((View) object);
        }
    }

    /**
     * 轮播回调：加载图片、点击图片、点击标题
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);

        void onTextClick(int position, View titleView);
    }
}
