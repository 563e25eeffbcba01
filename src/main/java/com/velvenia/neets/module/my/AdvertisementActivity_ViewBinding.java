/*
 * Binds the views of an AdvertisementActivity from a root view into the activity's fields and
 * routes clicks on the ad image and the time label to its onViewClicked. The constructor does all
 * the binding. unbind reverses it: it clears every field and detaches both listeners, and it may
 * run only once per binding.
 */
package com.velvenia.neets.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvenia.neets.R;

/**
 * Keeps the target and the two clickable views, because unbind needs all three to undo the
 * binding.
 */
public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  /**
   * Held only so that unbind can remove the click listener from this view.
   */
  private View viewAdImage;

  private View viewTvTime;

  @UiThread
  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ad_image, "field 'adImage' and method 'onViewClicked'");
    target.adImage = Utils.castView(view, R.id.ad_image, "field 'adImage'", ImageView.class);
    viewAdImage = view;
    // Both clickable views call the same onViewClicked, so the target tells them apart by view id;
    // the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned to fields and get no listener, so unbind just nulls them.
    target.companyAdLayout = Utils.findRequiredViewAsType(source, R.id.companyAdLayout, "field 'companyAdLayout'", RelativeLayout.class);
    target.thirdAdLayout = Utils.findRequiredViewAsType(source, R.id.thirdAdLayout, "field 'thirdAdLayout'", RelativeLayout.class);
    target.thirdAdContainerLayout = Utils.findRequiredViewAsType(source, R.id.thirdAdContainerLayout, "field 'thirdAdContainerLayout'", RelativeLayout.class);
    target.thirdSkipTextView = Utils.findRequiredViewAsType(source, R.id.thirdSkipTextView, "field 'thirdSkipTextView'", TextView.class);
    target.csjAdLayout = Utils.findRequiredViewAsType(source, R.id.csjAdLayout, "field 'csjAdLayout'", RelativeLayout.class);
    target.csjContainerLayout = Utils.findRequiredViewAsType(source, R.id.csjContainerLayout, "field 'csjContainerLayout'", RelativeLayout.class);
    target.gdtAdLayout = Utils.findRequiredViewAsType(source, R.id.gdtAdLayout, "field 'gdtAdLayout'", RelativeLayout.class);
    target.gdtContainerLayout = Utils.findRequiredViewAsType(source, R.id.gdtContainerLayout, "field 'gdtContainerLayout'", RelativeLayout.class);
    target.gdtSkipTextView = Utils.findRequiredViewAsType(source, R.id.gdtSkipTextView, "field 'gdtSkipTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call reaches the check above.
    this.target = null;

    target.adImage = null;
    target.tvTime = null;
    target.companyAdLayout = null;
    target.thirdAdLayout = null;
    target.thirdAdContainerLayout = null;
    target.thirdSkipTextView = null;
    target.csjAdLayout = null;
    target.csjContainerLayout = null;
    target.gdtAdLayout = null;
    target.gdtContainerLayout = null;
    target.gdtSkipTextView = null;

    // Detaching the listeners drops the anonymous objects that capture target, so the views no
    // longer reach the activity.
    viewAdImage.setOnClickListener(null);
    viewAdImage = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
  }
}
