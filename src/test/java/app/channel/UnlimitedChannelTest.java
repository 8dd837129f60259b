/*
 * Drives UnlimitedChannel from Java: three sends are buffered with no receiver, one receive takes
 * the first element, and cancel passes the two left over to the constructor's handler.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

public class UnlimitedChannelTest {

    @Test
    public void sendsAreBufferedReceivedInOrderAndUndeliveredOnesReachTheHandler() throws Exception {
        List<String> undelivered = new ArrayList<>();
        UnlimitedChannel<String> channel = new UnlimitedChannel<>(element -> {
            undelivered.add(element);
            return Unit.INSTANCE;
        });
        for (String element : new String[] {"a", "b", "c"}) {
            // Each send gets its own runBlocking, so the loop only moves on because the buffer
            // takes every element without suspending.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> channel.send(element, cont));
        }
        Object first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> channel.receive(cont));
        assertEquals("a", first);

        channel.cancel((CancellationException) null);
        // Sorting keeps the check independent of the order in which cancel hands elements over.
        Collections.sort(undelivered);
        assertEquals(List.of("b", "c"), undelivered);
    }
}
