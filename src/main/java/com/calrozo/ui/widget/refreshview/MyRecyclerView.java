/*
 * A RecyclerView whose adapter is wrapped so that a pull-to-refresh row and the header views come
 * first. Position 0 is the refresh row, positions 1 to headers.size() are the headers, and
 * everything after belongs to the inner adapter. onTouchEvent grows the refresh row as the user
 * drags down and, on release, either starts refresh() or collapses it. onScrollStateChanged calls
 * onLoadMore once the list rests on its last row. `refreshing` and `loadingMore` keep each
 * callback from firing again until refreshComplete or loadMoreComplete clears the flag.
 */
package com.calrozo.ui.widget.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh row, header views and load-more at the end. The refresh row
 * and the headers come before the adapter's items; the adapter's notifications are passed on
 * unchanged, so callers add getHeaderAndRefreshingViewCount() to their positions.
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * View types for the fixed rows. The header for position p gets TYPE_HEADER - p (-101, -102,
     * …), so inner adapter types must not be -1 or below -100.
     */
    private static final int TYPE_REFRESH = -1;
    private static final int TYPE_HEADER = -100;

    private final TextView refreshView;
    private final int refreshHeight;
    private final List<View> headers = new ArrayList<>();
    private LoadingListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no previous touch y, so the first move without a down gives dy 0.
     */
    private float lastY = -1;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full refresh-row height: 50 dp in pixels. Pulling the row to at least this height
        // triggers a refresh.
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setText(R.string.loading);
        // The height starts at 0, so the row is present in position 0 but takes no space until it
        // is pulled or refresh() runs.
        refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headers.add(view);
        // getAdapter() returns the wrapper, and a full reset is needed because every inner
        // position shifts by one.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public int getHeaderAndRefreshingViewCount() {
        // The + 1 counts the refresh row, which is always there, even at height 0.
        return headers.size() + 1;
    }

    public void setRefreshingViewBackground(int resId) {
        refreshView.setBackgroundResource(resId);
    }

    /**
     * Shows the refresh row and asks the listener to reload; nothing happens without a listener.
     */
    public void refresh() {
        if (listener != null) {
            refreshing = true;
            setRefreshHeight(refreshHeight);
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        // Also clears loadingMore, so a refresh ends a pending load-more and the next scroll to
        // the end can ask again.
        refreshing = false;
        loadingMore = false;
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
        lp.height = height;
        refreshView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Current pulled height. Touch steps read and update it through the layout params.
        int height = refreshView.getLayoutParams().height;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement goes into the row: a 100 px drag grows it by 50 px.
                // Moving up while the row is open shrinks it, down to 0.
                float dy = lastY < 0 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                // Only pulled while the refresh row is on screen, i.e. the list is at its top.
                if (listener != null && !refreshing && refreshView.getParent() != null && (dy > 0 || height > 0)) {
                    setRefreshHeight(Math.max(0, height + (int) (dy / 2)));
                    // Consumes the move, so the list doesn't scroll while the row is being pulled
                    // or pushed back.
                    return true;
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture. A row pulled past full
                // height starts a refresh and stays open; a shorter one snaps shut.
                lastY = -1;
                if (!refreshing && height > 0) {
                    if (height >= refreshHeight) {
                        refresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Fires only when scrolling stops, when the last adapter row is visible and there is at
        // least one inner item, so an empty list with only headers never asks for more.
        if (state == SCROLL_STATE_IDLE && listener != null && !refreshing && !loadingMore
                && lm instanceof LinearLayoutManager
                && lm.getItemCount() > getHeaderAndRefreshingViewCount()
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped; null clears the list. getAdapter() returns the wrapper, not
        // the adapter passed in.
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Forwards inner notifications at the same positions. The wrapper's positions are
            // shifted by getHeaderAndRefreshingViewCount(), so callers add that count themselves.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return getHeaderAndRefreshingViewCount() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position <= headers.size()) {
                // Encodes the header index in the type. Position 2 gives -102, which
                // onCreateViewHolder maps back to headers.get(1).
                return TYPE_HEADER - position;
            }
            return inner.getItemViewType(position - getHeaderAndRefreshingViewCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new ViewHolder(refreshView) {
                };
            }
            if (viewType < TYPE_HEADER) {
                // -100 - viewType - 1 turns -101 into index 0 and -102 into index 1.
                return new ViewHolder(headers.get(TYPE_HEADER - viewType - 1)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The refresh row and the headers are fixed views with nothing to bind, so only inner
            // rows are passed on, with the offset removed.
            if (position >= getHeaderAndRefreshingViewCount()) {
                inner.onBindViewHolder(holder, position - getHeaderAndRefreshingViewCount());
            }
        }
    }
}
