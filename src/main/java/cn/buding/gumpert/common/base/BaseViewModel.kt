/*
 * Base view model with one refreshState LiveData, which fetchInto and reportPage set after each
 * load.
 */
package cn.buding.gumpert.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    enum class RefreshState { REFRESH_SUCCESS, REFRESH_FAILED, LOAD_MORE_SUCCESS, LOAD_MORE_FAILED, NO_MORE_DATA }

    val refreshState = MutableLiveData<RefreshState>()
}
