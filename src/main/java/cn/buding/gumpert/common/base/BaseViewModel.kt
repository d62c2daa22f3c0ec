package cn.buding.gumpert.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Base of the page view models: the state of the last refresh or load-more. */
abstract class BaseViewModel : ViewModel() {
    enum class RefreshState { REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED, NO_MORE_DATA }

    val refreshState = MutableLiveData<RefreshState>()
}
