package foundation.sdk.common.helper.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** An app-wide scope on the main thread. */
object AppCoroutineScope : CoroutineScope by MainScope()
