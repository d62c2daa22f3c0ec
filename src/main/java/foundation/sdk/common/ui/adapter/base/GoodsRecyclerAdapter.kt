package foundation.sdk.common.ui.adapter.base

/** Only constructed, never used, by MineFragment. */
class GoodsRecyclerAdapter<T>
