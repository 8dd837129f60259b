/*
 * Drives a LogCache built straight from an SdkContext and a CacheConfig, with no SDK start-up
 * involved. It checks that logging rolls over from the _risk_0.log file to _risk_1.log once a line
 * would take the first file to 20480 bytes. Later writes stay in the new file, and no third file
 * appears.
 */
package com.sdk.engine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.SdkContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCacheTest {

    @Test
    public void writesRollsOverAtTheLimitAndKeepsWritingToTheNewFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "logs");
        SdkContext sdk = new SdkContext(new AppContext(app), new HashMap<>());
        LogCache cache = new LogCache(new CacheConfig(sdk, "primary", "risk", dir.getPath(), 0));
        String prefix = app.getPackageName().replaceAll("[.:]", "_") + "_risk_";
        File first = new File(dir, prefix + "0.log");
        File second = new File(dir, prefix + "1.log");

        // Each line written is 1000 bytes: 999 characters plus the newline.
        String line = "x".repeat(999); // 1000 bytes with the newline
        cache.writeLog("first");
        assertTrue(first.exists());
        // Stops once one more 1000-byte line would bring the file to 20480 bytes or more. For
        // example, if the file held only "first\n" (6 bytes), it writes 20 lines and stops at
        // 20006 bytes.
        while (first.length() + 1000 < 20480) {
            cache.writeLog(line);
        }
        long full = first.length();
        String rolled = "r".repeat(999); // would bring the first file to 20480 bytes or more
        cache.writeLog(rolled);
        cache.writeLog("after");

        // The rolled line never touched the first file.
        assertEquals(full, first.length());
        String text = new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8);
        // Checked with endsWith because the new file may begin with other lines before the rolled
        // one.
        assertTrue(text.endsWith(rolled + "\nafter\n"));
        // One rollover opens only one new file.
        assertFalse(new File(dir, prefix + "2.log").exists());
    }
}
