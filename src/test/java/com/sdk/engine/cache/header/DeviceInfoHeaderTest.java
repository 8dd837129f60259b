/*
 * Checks how DeviceInfoHeader's two AtomicInteger flags gate the UUID field of the header's first
 * line. That field is turned on by the regionfield mask in the config. A flag of -1 leaves that
 * flag unset. The header flag at 1 empties the field even when the field flag is 1.
 */
package com.sdk.engine.cache.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.SdkContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoHeaderTest {

    /**
     * Builds a header with the given flags and returns the third ';' field of the header's first
     * line.
     */
    private static String uuidField(int headerFlag, int fieldFlag) {
        Map<String, Object> config = new HashMap<>();
        config.put("sdk.logswitch.regionfield", "2"); // bit 2: the UUID field
        SdkContext sdk = new SdkContext(new AppContext(RuntimeEnvironment.getApplication()), config);
        String header = new DeviceInfoHeader().fillHeader(sdk, "app", new AtomicInteger(headerFlag),
                new AtomicInteger(fieldFlag), null);
        // The -1 limit keeps an empty field in place, so index 2 exists even when the UUID is
        // blank.
        return header.split("\n")[0].split(";", -1)[2];
    }

    @Test
    public void regionMaskClearsOnHeaderFlagOneAndRefetchesOnFieldFlagOne() {
        // With the header flag at 1 and the field flag unset, the field is empty.
        assertEquals("", uuidField(1, -1));
        assertFalse(uuidField(0, -1).isEmpty());
        // With the field flag at 1 the UUID is fetched again and filled in.
        assertFalse(uuidField(-1, 1).isEmpty());
        assertEquals("", uuidField(-1, 0));
        // Both set: the header flag decides.
        assertEquals("", uuidField(1, 1));
    }
}
