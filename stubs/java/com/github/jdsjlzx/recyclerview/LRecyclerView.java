// Stand-in for LRecyclerView (a RecyclerView with pull-to-refresh and load-more): a refresh row at the top, a text footer for load-more states.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final TextView refreshHeader;
    private final TextView footer;
    private String[] hints = {"正在加载...", "没有更多了", "网络不给力"};
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapper;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private boolean showNoMore;
    private float downY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = bar("正在刷新...");
        footer = bar(hints[0]);
    }

    private TextView bar(String text) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        int pad = dp(12);
        v.setPadding(0, pad, 0, pad);
        v.setText(text);
        v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return v;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(LRecyclerViewAdapter adapter) {
        wrapper = adapter;
        adapter.refreshHeader = refreshHeader;
        adapter.footer = footer;
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Hints for loading, no more data, and a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        // The third hint is stored but never shown in this stub. In LRecyclerView it appears when
        // loading more fails with a network-error listener set.
        hints = new String[]{loading, noMore, noNetWork};
        updateFooter();
    }

    /** Colour resources; the footer is text only, so the indicator colour has nothing to tint. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footer.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        refreshHeader.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        refreshHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** The footer shows its hint as text, with no progress animation to choose. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Shows the refresh row at the top and calls the refresh listener. */
    public void refresh() {
        if (refreshListener == null || refreshing) {
            return;
        }
        refreshing = true;
        loading = false;
        noMore = false;
        show(refreshHeader, true);
        updateFooter();
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    /** Ends a refresh or a load-more. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loading = false;
        show(refreshHeader, false);
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        setNoMore(noMore, true);
    }

    public void setNoMore(boolean noMore, boolean showFooter) {
        this.noMore = noMore;
        showNoMore = showFooter;
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        footer.setText(loading ? hints[0] : hints[1]);
        show(footer, loading || noMore && showNoMore);
    }

    private static void show(TextView v, boolean on) {
        v.getLayoutParams().height = on ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        v.requestLayout();
    }

    /**
     * A refresh starts only when the finger is released after dragging more than 80dp down from
     * the top of the list, with nothing moving during the drag, while LRecyclerView's header
     * follows the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled
                && !canScrollVertically(-1) && e.getY() - downY > dp(80)) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            loadMoreAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    // Calls the load-more listener once the last row of the wrapped adapter shows.
    private void loadMoreAtEnd() {
        if (loadMoreListener == null || wrapper == null || loading || refreshing || noMore
                || wrapper.innerCount() == 0 || getChildCount() == 0) {
            return;
        }
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last >= wrapper.offset() + wrapper.innerCount() - 1) {
            loading = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
