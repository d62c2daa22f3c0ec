// Stand-in for the BannerViewPager library (com.zhpan.bannerview): written from this project's callers.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Pages in a snapping RecyclerView; with autoplay they advance every interval (3 s unless set) while the lifecycle is resumed. */
public class BannerViewPager<T> extends FrameLayout {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final List<T> data = new ArrayList<>();
    private final PageAdapter pageAdapter = new PageAdapter();
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean disallowParentInterceptDown;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private int interval = 3000;
    private Lifecycle lifecycle;
    private float downX;
    private float downY;

    private final Runnable nextPage = this::nextPage;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        pager.setLayoutManager(layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    /** Shows the pages through the adapter set before. */
    public void create() {
        if (adapter == null) throw new IllegalStateException("setAdapter before create");
        pager.setAdapter(pageAdapter);
        restartAutoPlay();
    }

    /** Replaces the pages and goes back to the first. */
    public void refreshData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        pageAdapter.notifyDataSetChanged();
        pager.scrollToPosition(0);
        restartAutoPlay();
    }

    public List<T> getData() {
        return data;
    }

    public void disallowParentInterceptDownEvent(boolean disallow) {
        disallowParentInterceptDown = disallow;
    }

    public void setInterval(int interval) {
        this.interval = interval;
        restartAutoPlay();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLifecycleRegistry(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> restartAutoPlay());
    }

    /**
     * The three indicator setters ignore their arguments in this stub, so the banner shows no page
     * indicator, unlike the BannerViewPager library, whose built-in indicator these calls size and
     * show or hide.
     */
    public void setIndicatorHeight(int height) {
    }

    public void setIndicatorSliderWidth(int width) {
    }

    public void setIndicatorVisibility(int visibility) {
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    private void restartAutoPlay() {
        removeCallbacks(nextPage);
        boolean resumed = lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (autoPlay && interval > 0 && resumed && data.size() > 1 && pager.getAdapter() != null) postDelayed(nextPage, interval);
    }

    private void nextPage() {
        int next = layoutManager.findFirstVisibleItemPosition() + 1;
        if (next >= data.size()) {
            if (!canLoop) return;
            next = 0;
        }
        pager.smoothScrollToPosition(next);
        postDelayed(nextPage, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a horizontal swipe with the banner; a vertical one goes back to the parent.
        if (disallowParentInterceptDown && getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class PageAdapter extends RecyclerView.Adapter<BaseViewHolder<T>> {
        @Override
        public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(viewType), parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
            // Set first: an adapter may put its own click listener on the page.
            holder.itemView.setOnClickListener(v -> {
                int page = holder.getBindingAdapterPosition();
                if (pageClickListener != null && page != RecyclerView.NO_POSITION) pageClickListener.onPageClick(v, page);
            });
            adapter.bindData(holder, data.get(position), position, data.size());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
