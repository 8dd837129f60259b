@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import coroutinesupport.DebugSettings
import coroutinesupport.FailureState
import coroutinesupport.JobStates
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.c0_2
import kotlinx.coroutines.internal.d0_2
import kotlinx.coroutines.internal.i0_2

// 在当前线程直接执行协程体，执行期间切换线程上下文
 fun <R, T> (suspend (R) -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val wrapped = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The saved value is restored in finally, so it is put back even if the body throws.
        val oldValue = i0_2.c(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, wrapped)
        } finally {
            i0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion as a failure and is not rethrown to
        // the caller.
        wrapped.resumeWith(kotlin.Result.failure(e))
        return
    }
    // A suspended body resumes the completion itself later, so it is only resumed here on a direct
    // result.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrapped.resumeWith(kotlin.Result.success(result as T))
    }
}

// 直接执行协程体：未挂起时返回结果或抛出异常，否则返回 COROUTINE_SUSPENDED
 fun <T, R> c0_2<T>.startUndispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Exceptions are wrapped so they go through the same state handling as a returned value.
        FailureState(e)
    }
    
    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
    
    val state = e0(result)
    
    // While children are still running, the caller sees a suspension.
    if (state === JobStates.WAITING_FOR_CHILDREN) {
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }
    
    if (state is FailureState) {
        // With stack recovery enabled and c being a stack frame, the cause is passed through
        // d0_2.a before it is thrown.
        throw if (DebugSettings.isStackRecoveryEnabled()) {
            val continuation = c as? CoroutineStackFrame
            if (continuation != null) {
                d0_2.a(state.cause, continuation)
            } else {
                state.cause
            }
        } else {
            state.cause
        }
    }
    
    return JobStates.unbox(state)
}
