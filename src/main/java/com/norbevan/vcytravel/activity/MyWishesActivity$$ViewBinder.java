/*
 * Looks up twenty-five views of a MyWishesActivity by id and stores each one in the field of the
 * same name. Among them are texts for counts and a description, clickable rows, toolbar parts and
 * images. The returned unbinder nulls every one of those fields and then drops its own reference
 * to the activity.
 */
package com.norbevan.vcytravel.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norbevan.vcytravel.R;

/**
 * All lookups run inside the unbinder's constructor, so every field of the activity is set by the
 * time bind returns.
 */
public class MyWishesActivity$$ViewBinder<T extends MyWishesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity from bind until unbind. A null target means the bindings have already been
   * cleared.
   */
  protected static class InnerUnbinder<T extends MyWishesActivity> implements Unbinder {
    protected T target;

    /**
     * The lookups run in declaration order. If one view is missing or has another type, that
     * lookup throws with the field name in its message and the later fields are left unset. Each
     * id must therefore exist in the view tree passed as source, including the toolbar and ranking
     * views near the end.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvCountWishes = finder.findRequiredViewAsType(source, R.id.tv_count_wishes, "field 'tvCountWishes'", TextView.class);
      target.tvCountBtc = finder.findRequiredViewAsType(source, R.id.tv_count_btc, "field 'tvCountBtc'", TextView.class);
      target.tvBlockWishes = finder.findRequiredViewAsType(source, R.id.tv_block_wishes, "field 'tvBlockWishes'", TextView.class);
      target.tvRewards = finder.findRequiredViewAsType(source, R.id.tv_rewards, "field 'tvRewards'", TextView.class);
      target.tvBonus = finder.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
      target.tvGuaranty = finder.findRequiredViewAsType(source, R.id.tv_guaranty, "field 'tvGuaranty'", TextView.class);
      target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
      target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
      target.tvCredit = finder.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
      target.llCredit = finder.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
      target.tvCountJiangli = finder.findRequiredViewAsType(source, R.id.tv_count_jiangli, "field 'tvCountJiangli'", TextView.class);
      target.llRewards = finder.findRequiredViewAsType(source, R.id.ll_rewards, "field 'llRewards'", LinearLayout.class);
      target.tvCountHongli = finder.findRequiredViewAsType(source, R.id.tv_count_hongli, "field 'tvCountHongli'", TextView.class);
      target.llBonus = finder.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
      target.tvCountDiya = finder.findRequiredViewAsType(source, R.id.tv_count_diya, "field 'tvCountDiya'", TextView.class);
      target.llGuaranty = finder.findRequiredViewAsType(source, R.id.ll_guaranty, "field 'llGuaranty'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.ivBtc = finder.findRequiredViewAsType(source, R.id.iv_btc, "field 'ivBtc'", ImageView.class);
      target.tvBtc = finder.findRequiredViewAsType(source, R.id.tv_btc, "field 'tvBtc'", TextView.class);
      target.imgHongli = finder.findRequiredViewAsType(source, R.id.img_hongli, "field 'imgHongli'", ImageView.class);
      target.mTextWishRank = finder.findRequiredViewAsType(source, R.id.act_my_wishes_text_rank, "field 'mTextWishRank'", TextView.class);
      target.mLayoutBtnRank = finder.findRequiredViewAsType(source, R.id.act_my_wishes_layout_btn_rank_more, "field 'mLayoutBtnRank'", LinearLayout.class);
    }

    /**
     * Clears the same twenty-five fields that the constructor set, so the activity holds no view
     * references afterwards. This includes the toolbar parts and images, not only the clickable
     * rows.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCountWishes = null;
      target.tvCountBtc = null;
      target.tvBlockWishes = null;
      target.tvRewards = null;
      target.tvBonus = null;
      target.tvGuaranty = null;
      target.tvDesc = null;
      target.ll_image_back = null;
      target.tvCredit = null;
      target.llCredit = null;
      target.tvCountJiangli = null;
      target.llRewards = null;
      target.tvCountHongli = null;
      target.llBonus = null;
      target.tvCountDiya = null;
      target.llGuaranty = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.ivBtc = null;
      target.tvBtc = null;
      target.imgHongli = null;
      target.mTextWishRank = null;
      target.mLayoutBtnRank = null;

      // Once target is null, any later unbind fails at the check above instead of clearing fields
      // again.
      this.target = null;
    }
  }
}
