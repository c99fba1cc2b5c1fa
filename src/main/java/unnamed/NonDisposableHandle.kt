// ChildHandle is kotlinx.coroutines' internal API, deprecated at error level for outside callers.
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

internal object NonDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null
    override fun dispose() {}
    /**
     * It has no parent, so it never takes a child's cancellation.
     */
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
