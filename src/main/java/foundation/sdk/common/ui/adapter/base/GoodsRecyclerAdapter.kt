package foundation.sdk.common.ui.adapter.base

/** Only constructed by MineFragment, never used: nothing more is needed. */
class GoodsRecyclerAdapter<T>
