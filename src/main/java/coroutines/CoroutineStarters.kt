/*
 * Runs a suspending block right away on the calling thread, without dispatching, in two forms: one
 * sends every outcome to a completion continuation, and one on a ScopeCoroutine returns the value
 * directly when the block ends without suspending. Both call internal kotlinx.coroutines members,
 * and the file-level suppression makes those members reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

// 在当前线程直接执行协程体，执行期间切换线程上下文
 fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    // The returned continuation is the one used both to start the body and to receive its result
    // below.
    val wrapped = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The thread context elements are installed only while the body runs synchronously, and
        // the finally block restores them even when the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, wrapped)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered as a failure, and the return stops a second resume
        // below.
        wrapped.resumeWith(kotlin.Result.failure(e))
        return
    }
    // When the body suspends, it resumes wrapped itself later, so nothing is delivered here.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrapped.resumeWith(kotlin.Result.success(result as T))
    }
}

// 直接执行协程体：未挂起时返回结果或抛出异常，否则返回 COROUTINE_SUSPENDED
 internal fun <T, R> ScopeCoroutine<T>.startUndispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets a failure take the same completion path as a normal result.
        CompletedExceptionally(e)
    }
    
    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
    
    // COMPLETING_WAITING_CHILDREN means child jobs are still running, so the caller suspends and
    // the outcome arrives later through uCont.
    val state = makeCompletingOnce(result)
    
    if (state === COMPLETING_WAITING_CHILDREN) {
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
    
    if (state is CompletedExceptionally) {
        // With stack recovery enabled and uCont being a stack frame, the cause is passed through
        // recoverStackTrace before it is thrown.
        throw if (RECOVER_STACK_TRACES) {
            if (uCont is CoroutineStackFrame) {
                recoverStackTrace(state.cause, uCont)
            } else {
                state.cause
            }
        } else {
            state.cause
        }
    }
    
    // unboxState strips the job's internal state wrapper to give the plain result value.
    return state.unboxState()
}
