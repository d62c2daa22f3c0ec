// Stand-in for the BannerViewPager library (com.zhpan.bannerview): written from this project's callers
// (HomeFragment, MallRecommendFragment, PrivilegeTabFragment).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager of banner pages: a RecyclerView snapping one page at a time. The adapter binds
 * the pages, a page click goes to the page click listener. With autoplay on and an interval above 0
 * the pages advance while the lifecycle is resumed. The indicator settings are only kept.
 */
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
    private int interval;
    private int indicatorHeight;
    private int indicatorSliderWidth;
    private int indicatorVisibility = VISIBLE;
    private Lifecycle lifecycle;
    private float downX;
    private float downY;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = layoutManager.findFirstVisibleItemPosition() + 1;
            if (next >= data.size()) {
                if (!canLoop) return;
                next = 0;
            }
            pager.smoothScrollToPosition(next);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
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

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setIndicatorSliderWidth(int width) {
        indicatorSliderWidth = width;
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    private void restartAutoPlay() {
        removeCallbacks(nextPage);
        boolean resumed = lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (autoPlay && interval > 0 && resumed && data.size() > 1 && pager.getAdapter() != null) {
            postDelayed(nextPage, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a horizontal swipe with the banner; a vertical one goes back to the parent.
        if (disallowParentInterceptDown && getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class PageAdapter extends RecyclerView.Adapter<BaseViewHolder<T>> {
        @NonNull
        @Override
        public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(viewType), parent, false);
            return new BaseViewHolder<>(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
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
