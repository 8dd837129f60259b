/*
 * Checks the produce builder with an onCompletion callback: the producer sends three strings and
 * then suspends in awaitClose, the consumer takes exactly three and cancels, and the test expects
 * them in send order and a CancellationException handed to onCompletion.
 */
package app.channel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** In the app's host: outside it, kotlinx's service loader would start android.os.Build for every later test. */
@RunWith(RobolectricTestRunner::class)
class ProducerBuildersTest {

    @Test
    fun producerHandsItsElementsToTheConsumerAndCompletesWhenTheConsumerCancels() {
        var completion: Throwable? = null
        val received = runBlocking {
            // UNLIMITED capacity lets all three sends complete without waiting for a receive.
            val channel = produce<String>(capacity = Channel.UNLIMITED, onCompletion = { completion = it }) {
                send("a")
                send("b")
                send("c")
                // Keeps the producer running after its sends, so it can only end through the
                // consumer's cancel.
                awaitClose {}
            }
            val items = List(3) { channel.receive() }
            channel.cancel()
            items
        }
        assertEquals(listOf("a", "b", "c"), received)
        assertTrue(completion is CancellationException)
    }
}
