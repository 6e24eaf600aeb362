/*
 * Supplies pages to a ViewPager by building each one in code: a black full-size frame holding a
 * centred image view, which gets the model's aspect ratio when both dimensions are positive. The
 * frame itself is the key object returned from instantiateItem, which is why isViewFromObject
 * compares by identity and destroyItem removes it as a View. Tapping any image posts one event on
 * the default EventBus, and closing is left to whoever subscribes.
 */
package com.garsanex.dependencieslib.lookpicture;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.net.result.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 看图页的分页适配器：每页一张按 ImageModel 宽高比显示、居中的图（Fresco）。
 * 点一下图片发出 EventBus 事件 MessageEvent("finish")，看图页收到后关闭。
 */
public class ImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageModel> list;

    public ImageAdapter(Context context, List<ImageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager has no position to request from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageModel model = list.get(position);
        FrameLayout page = new FrameLayout(context);
        page.setBackgroundColor(Color.BLACK);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Zero or negative sizes skip the ratio and the image height stays wrap_content; a
        // 1200x800 image gives ratio 1.5, so on a 1080-pixel-wide page it is 720 pixels high.
        if (model.getWidth() > 0 && model.getHeight() > 0) {
            image.setAspectRatio((float) model.getWidth() / model.getHeight());
        }
        image.setImageURI(model.getUri());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("finish", "1"));
            }
        });
        // Full width with wrap_content height and CENTER gravity puts the sized image in the
        // vertical middle of the black page.
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
