/*
 * Shows a repeating ripple of three circles. Each circle's image view runs its own animation set
 * that fades it from opaque to clear while growing it to 1.8 times its size about its centre, and
 * startAnimations launches the three sets one timeInterval apart. The isStop flag is shared by
 * startAnimations, stopAnimations, the delayed start runnables and every listener, and each of
 * these hides its circle while the flag is set. Only the first set's onAnimationEnd calls
 * startAnimations again, so the other two circles restart, with their delays, through that call.
 */
package com.norbevan.vcytravel.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbevan.vcytravel.R;

public class SpreadAnimationView extends LinearLayout {
    /**
     * The three circles from spread_animation_view; iv leads, and iv1 and iv2 follow one and two
     * intervals later.
     */
    private ImageView iv, iv1, iv2;

    /**
     * Created once in initView and reused for every start, so setTimeInterval and stopAnimations
     * act on the same objects the views run.
     */
    private AnimationSet animationSet, animationSet1, animationSet2;
    //是否停止动画
    private boolean isStop;
    //两个圆扩散的时间间隔。
    private int timeInterval = 333;
    //是否是首次动画，为真时启动前先清除旧动画。
    private boolean isFirst = true;
    private View spreadView;
    /**
     * Shapes behind the three circles; the casts in the constructor need the layout's image
     * sources to be GradientDrawable shapes, or they throw ClassCastException.
     */
    private GradientDrawable drawable, drawable1, drawable2;

    /**
     * SpreadAnimationView的构造方法。由于该类继承了LinearLayout，所以本类的作用就是用于创建该控件的。
     *
     * @param context
     */
    public SpreadAnimationView(Context context) {
        // Delegates to the two-argument constructor so the child views and animations are built.
        this(context, null);
    }

    /**
     * 构造方法的重载，实现根据传统方法实现控件。并代用初始化动画和初始化view的方法。
     *
     * @param context
     * @param attrs
     */
    public SpreadAnimationView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and attached afterwards by addView. initView has
        // to run here because every other method uses the sets it builds.
        super(context, attrs);
        // 添加一个布局view，此处采用xml。
        spreadView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spread_animation_view, null);
        // 获取view中对应的imageview和布局文件中的一致
        iv = (ImageView) spreadView.findViewById(R.id.iv);
        iv1 = (ImageView) spreadView.findViewById(R.id.iv1);
        iv2 = (ImageView) spreadView.findViewById(R.id.iv2);
        // 默认将三个view设置为不显示。
        iv.setVisibility(GONE);
        iv1.setVisibility(GONE);
        iv2.setVisibility(GONE);
        // 获取三个imageview对应的Drawable对象。
        drawable = (GradientDrawable) iv.getDrawable();
        drawable1 = (GradientDrawable) iv1.getDrawable();
        drawable2 = (GradientDrawable) iv2.getDrawable();

        // 执行初始化动画
        initView();
        // 把view对应的xml布局添加到view中。
        this.addView(spreadView);
    }

    // 声明一个初始化动画方法。
    private void initView() {
        //alphaAnimation的作用就是让view透明,so alphaAnimation可以看作是透明度动画。
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0f);
        // 实现放大动画。
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // 创建一个AnimationSet对象，参数为true表示子动画共用AnimationSet的interpolator。
        animationSet = new AnimationSet(true);
        //添加两个动画到第一个动画中，这样设置alphaAnimation和scaleAnimation都有了透明度且大小变换的效果。
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        //设置动画执行时间。
        animationSet.setDuration(timeInterval * 3);
        //设置动画执行次数，此处时动画的循环次数。
        animationSet.setRepeatCount(Integer.MAX_VALUE);
        // 对整个大动画集合AnimationSet设置一个AnimationListener的对象，实现动画事件的监听。
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            // If isStop is already set when the set begins, the circle is detached and hidden at
            // once.
            @Override
            public void onAnimationStart(Animation animation) {
                // 判断动画是否已被停止。
                if (isStop) {
                    // 把控件上的动画放下，然后GONE掉控件。
                    iv.clearAnimation();
                    iv.setVisibility(GONE);

                }
            }

            // A cancel from stopAnimations can also end the set; because isStop is set before the
            // cancels, that path hides the circle instead of restarting.
            @Override
            public void onAnimationEnd(Animation animation) {
                // The restart runs with isFirst already false, so the sets on iv1 and iv2 are not
                // cleared before they are rescheduled with their delays.
                if (isStop) {
                    iv.clearAnimation();
                    iv.setVisibility(GONE);
                } else {
                    // 把首次的值置为false，这样再次启动时不再清除动画。
                    isFirst = false;
                    // 其实也就是把动画重新启动，以循环播放。
                    startAnimations();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Checked on every repeat as well, so a stop set mid-cycle hides the circle at the
                // next cycle boundary.
                if (isStop) {
                    iv.clearAnimation();
                    iv.setVisibility(GONE);
                }
            }
        });

        // 剩下的两个动画，使用的方法和上面同理。
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.f, 0f);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // A separate set with the same fade-and-grow effect, so that this circle keeps its own
        // timing apart from iv's.
        animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(alphaAnimation1);
        animationSet1.addAnimation(scaleAnimation1);
        animationSet1.setDuration(timeInterval * 3);
        animationSet1.setRepeatCount(Integer.MAX_VALUE);
        // 这里监听中没有手动执行start，是和上面动画的startAnimations方法中重新执行start联系起来的。
        animationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isStop) {
                    iv1.clearAnimation();
                    iv1.setVisibility(GONE);

                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isStop) {
                    iv1.clearAnimation();
                    iv1.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (isStop) {
                    iv1.clearAnimation();
                    iv1.setVisibility(GONE);
                }
            }
        });

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.f, 0f);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.addAnimation(scaleAnimation2);
        animationSet2.setDuration(timeInterval * 3);
        animationSet2.setRepeatCount(Integer.MAX_VALUE);

        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isStop) {
                    iv2.clearAnimation();
                    iv2.setVisibility(GONE);

                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isStop) {
                    iv2.clearAnimation();
                    iv2.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (isStop) {

                    iv2.clearAnimation();
                    iv2.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 设置背景颜色，由于iv和iv1，iv2是同一形状(xml中设置过)，所以这里直接设置颜色就可以了，不需要在重新赋值。
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Recolours the three circle shapes; super.setBackgroundColor is not called, so the
        // layout's own background is left unchanged.
        drawable.setColor(color);
        drawable1.setColor(color);
        drawable2.setColor(color);
    }

    /**
     * 开启所有动画
     */
    public void startAnimations() {
        // Cleared first, so the listeners and the delayed runnables of this run treat the ripple
        // as running.
        isStop = false;
        // isFirst is true on the first start and after stopAnimations, so old animations are
        // removed only then; restarts from the first set's end skip this.
        if (isFirst) {
            iv.clearAnimation();
            iv1.clearAnimation();
            iv2.clearAnimation();
        }
        //先显示第一个view，然后让它启动动画。
        iv.setVisibility(VISIBLE);
        // With the default timeInterval of 333, each set lasts 999 ms and starts 0, 333 or 666 ms
        // after this call, so a new circle appears every third of a cycle.
        iv.startAnimation(animationSet);

        //分别延迟timeInterval和两倍timeInterval以后，完成剩下两个view的动画。
        iv1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If stopAnimations ran during the delay and isStop is still set, this start is
                // skipped and the circle stays hidden.
                if (!isStop) {
                    iv1.setVisibility(VISIBLE);
                    iv1.startAnimation(animationSet1);
                }
            }
        }, timeInterval);
        iv2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isStop) {
                    iv2.setVisibility(VISIBLE);
                    iv2.startAnimation(animationSet2);
                }
            }
        }, timeInterval * 2);
    }

    // 下面是动画关闭的方法。
    public void stopAnimations() {
        // 定义一个关闭的标志，可以停止循环执行
        isStop = true;
        // 首次的标志置为true，这样下次启动时会先清除动画。
        isFirst = true;
        // 分别关闭三个view上面的动画
        animationSet.cancel();
        animationSet1.cancel();
        animationSet2.cancel();
        // 分别重置三个view上的动画。
        animationSet.reset();
        // reset returns each set to its starting state, so the next startAnimations plays it from
        // the beginning.
        animationSet1.reset();
        animationSet2.reset();
        // 之后，隐藏三个view。
        iv.setVisibility(INVISIBLE);
        // INVISIBLE keeps the circles' layout space, whereas the listeners hide them with GONE.
        iv1.setVisibility(INVISIBLE);
        iv2.setVisibility(INVISIBLE);
    }

    /**
     * Example: 500 gives each set 1500 ms and start offsets of 0, 500 and 1000 ms; the durations
     * change at once, but the offsets take effect only at the next startAnimations.
     */
    public void setTimeInterval(int time) {
        // The start delays in startAnimations and the durations of the three sets follow this value.
        this.timeInterval = time;
        animationSet.setDuration(timeInterval * 3);
        animationSet1.setDuration(timeInterval * 3);
        animationSet2.setDuration(timeInterval * 3);
    }

    /**
     * True from stopAnimations until the next startAnimations, and false before the first start.
     */
    public boolean isAnimationStop() {
        return isStop;
    }
}
