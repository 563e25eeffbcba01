// Stand-in for FlycoTabLayout's SlidingTabLayout (the served one is AndroidX-only): a scrollable row of tab titles bound to a support ViewPager, with an underline and a count badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED = 0xFF222222;
    private static final int NORMAL = 0xFF888888;
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private ViewPager pager;
    private OnTabSelectListener listener;

    /**
     * Colours and sizes are fixed in this stub, and the tl_ attributes that FlycoTabLayout reads
     * from XML, such as indicator and text colours, are not read from attrs, so styling in the
     * layout file has no effect.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFFFF5A5F);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /** Binds to the pager; the titles are the given ones, or the adapter's page titles. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Unlike FlycoTabLayout, which throws when the titles are null, empty or not one per page,
        // this stub falls back to the adapter's page titles when titles is null and never checks
        // their count.
        pager = viewPager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        strip.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            strip.addView(tab(i, titles != null ? titles[i] : pager.getAdapter().getPageTitle(i)),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        update();
    }

    // A tab: its title centred, and a hidden badge in its top right corner.
    private View tab(final int position, CharSequence title) {
        FrameLayout tab = new FrameLayout(getContext());
        tab.setPadding(dp(12), 0, dp(12), 0);
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView msg = new TextView(getContext());
        msg.setTextColor(Color.WHITE);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setMinWidth(dp(16));
        msg.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable round = new GradientDrawable();
        round.setColor(0xFFFF5A5F);
        round.setCornerRadius(dp(8));
        msg.setBackground(round);
        msg.setVisibility(GONE);
        tab.addView(msg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        tab.setOnClickListener(v -> {
            if (pager.getCurrentItem() == position) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            } else {
                pager.setCurrentItem(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        return tab;
    }

    public void setCurrentTab(int position) {
        pager.setCurrentItem(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the number in a badge on the tab. */
    public void showMsg(int position, int num) {
        TextView msg = (TextView) ((ViewGroup) strip.getChildAt(position)).getChildAt(1);
        msg.setText(String.valueOf(num));
        msg.setVisibility(VISIBLE);
    }

    /** Puts the tab's badge leftPadding dp from the tab's left edge, raised by bottomPadding dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View msg = ((ViewGroup) strip.getChildAt(position)).getChildAt(1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = dp(leftPadding) - strip.getChildAt(position).getPaddingLeft();
        msg.setLayoutParams(lp);
        msg.setTranslationY(-dp(bottomPadding));
    }

    private void update() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView text = (TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
            text.setTextColor(i == current ? SELECTED : NORMAL);
            text.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = strip.getChildAt(current);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = pager == null ? null : strip.getChildAt(pager.getCurrentItem());
        if (tab != null) {
            int w = dp(20);
            int cx = tab.getLeft() + tab.getWidth() / 2;
            canvas.drawRect(cx - w / 2, getHeight() - dp(3), cx + w / 2, getHeight() - dp(1), indicator);
        }
    }

    /**
     * Empty in this stub: the indicator jumps to the new tab on onPageSelected, while
     * FlycoTabLayout moves it along with the swipe offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        update();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
