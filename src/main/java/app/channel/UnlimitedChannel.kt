/*
 * Builds a channel whose buffer never reports full, so an offer that finds no waiting receiver is
 * queued rather than refused. offerInternal first tries the base hand-off, then falls back to
 * sendBuffered, and loops when a receiver appeared in between. On cancel, onCancelIdempotentList
 * goes through the queued sends: buffered elements go to the undelivered-element callback, and
 * suspended senders are resumed with the close.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.AbstractSendChannel.SendBuffered
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.Send
import kotlinx.coroutines.internal.InlineList
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * Channel whose buffer is never full: an offered element that no receiver takes
 * is buffered, so an offer only fails once the channel is closed.
 */
internal open class UnlimitedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?,
) : AbstractChannel<E>(onUndeliveredElement) {

    /**
     * These flags tell the base channel there is no separate buffer and it is never full. Every
     * unreceived element therefore waits in the send queue as a SendBuffered entry.
     */
    protected final override val isBufferAlwaysEmpty: Boolean get() = true
    protected final override val isBufferEmpty: Boolean get() = true
    protected final override val isBufferAlwaysFull: Boolean get() = false
    protected final override val isBufferFull: Boolean get() = false

    override fun onCancelIdempotentList(list: InlineList<Send>, closed: Closed<*>) {
        var undeliveredElementException: UndeliveredElementException? = null
        // Callback failures are chained into one exception, so each remaining element is still
        // handled before anything is thrown.
        list.forEachReversed { send ->
            if (send is SendBuffered<*>)
                @Suppress("UNCHECKED_CAST")
                undeliveredElementException = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, undeliveredElementException)
            else
                send.resumeSendClosed(closed)
        }
        undeliveredElementException?.let { throw it } // throw exception at the end if there was one
    }

    protected override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> { // try to buffer
                    when (val sendResult = sendBuffered(element)) {
                        null -> return OFFER_SUCCESS
                        is Closed<*> -> return sendResult
                    }
                    // otherwise there was receiver in queue, retry super.offerInternal
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }
}
