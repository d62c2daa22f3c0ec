// Stand-in for the BannerViewPager library (com.zhpan.bannerview): written from this project's callers.
package com.zhpan.bannerview;

/** Binds the banner pages: the page layout and how one item fills it. */
public abstract class BaseBannerAdapter<T> {
    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
