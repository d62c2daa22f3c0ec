/*
 * App-wide main-dispatcher scope with a SupervisorJob, never cancelled in this code.
 */
package foundation.sdk.common.helper.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object AppCoroutineScope : CoroutineScope by MainScope()
