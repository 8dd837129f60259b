/*
 * Holds a channel operation's outcome in one untyped field. Any value that is not a Failed marks
 * success, the single shared Failed marks a plain failure, and Closed marks closing with an
 * optional cause. The companion builds each case, and the accessors tell them apart by type checks
 * on that field.
 */
package app.channel

@JvmInline
public value class ChannelResult<out T>
@PublishedApi
internal constructor(
    @PublishedApi
    internal val value: Any?,
) {
    public val isSuccess: Boolean get() = value !is Failed
    public val isClosed: Boolean get() = value is Closed

    public open class Failed {
        override fun toString(): String = "Failed"
    }

    public class Closed(
        @JvmField
        public val cause: Throwable?
    ) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T {
        if (value is Failed) {
            if (value is Closed) {
                // A Closed with a cause rethrows that cause. A Closed with a null cause, or a
                // plain Failed, falls through to the IllegalStateException below.
                value.cause?.let { throw it }
            }
            error("Trying to call 'getOrThrow' on a failed channel result: $value")
        }
        return value as T
    }

    public fun exceptionOrNull(): Throwable? = (value as? Closed)?.cause

    public override fun toString(): String =
        if (value is Closed) value.toString() else "Value($value)"

    public companion object {
        public fun <T> success(value: T): ChannelResult<T> = ChannelResult(value)

        public fun <T> closed(cause: Throwable?): ChannelResult<T> = ChannelResult(Closed(cause))

        public fun <T> failed(): ChannelResult<T> = ChannelResult(failed)

        private val failed: Failed = Failed()
    }
}
