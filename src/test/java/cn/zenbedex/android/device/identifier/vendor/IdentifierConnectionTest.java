/*
 * Checks when TextIdentifierConnection counts as supported, without binding a real service.
 * connect builds a connection whose config callback appends to connected, attaches an
 * ITextStatusService stub that answers the given oaid to a local Binder, and calls
 * onServiceConnected with that binder directly. The test then expects a connection that got a
 * non-empty oaid to be supported and reported through the callback, and both an empty answer and a
 * never-connected instance to be unsupported.
 */
package cn.zenbedex.android.device.identifier.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;

import cn.zenbedex.android.device.identifier.BaseIdentifierConnection;
import cn.zenbedex.android.device.identifier.IdentifierConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import remote.ITextStatusService;
import remote.TextStatusHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifierConnectionTest {
    /**
     * Connections the config callback reported; the first connect is expected to add its own
     * connection at index 0.
     */
    private final List<BaseIdentifierConnection> connected = new ArrayList<>();

    private TextIdentifierConnection connect(String oaid) {
        TextIdentifierConnection connection = new TextIdentifierConnection(RuntimeEnvironment.getApplication(),
                new IdentifierConfig(connected::add));
        Binder binder = new Binder();
        ITextStatusService service = new ITextStatusService() {
            @Override
            public String getIdentifier() {
                return oaid;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
        // attachInterface makes queryLocalInterface on this binder return the stub for that
        // descriptor, so an in-process caller reaches getIdentifier without IPC.
        binder.attachInterface(service, TextStatusHelper.decode("", 59));
        connection.onServiceConnected(new ComponentName("vendor", "Service"), binder);
        return connection;
    }

    @Test
    public void textConnectionIsSupportedOnlyWithAnOaid() {
        TextIdentifierConnection withOaid = connect("oaid-1");
        assertSame(withOaid, connected.get(0));
        assertEquals("oaid-1", withOaid.getOaid());
        assertTrue(withOaid.isSupported());

        // An empty oaid, and a connection that never got onServiceConnected, both count as
        // unsupported.
        assertFalse(connect("").isSupported());
        assertFalse(new TextIdentifierConnection(RuntimeEnvironment.getApplication(),
                new IdentifierConfig(connected::add)).isSupported());
    }
}
