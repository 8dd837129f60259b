/*
 * Starts the coin SDK on the Robolectric application and hands it an OAID. It waits on
 * DeviceIdHelper's latch until the risk engine has started, then reads the engine's first log file
 * and checks three kinds of line: the #ID, #INFO and #FB header lines.
 */
package com.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.DeviceIdHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.mirevel.OaidCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device-id path's risk engine start, once the OAID arrives: the device header and the OAID header land in the log cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskControlLogTest {

    @Test
    public void initWritesTheDeviceAndOaidHeadersIntoTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoinSdk.getInstance().setContext(app);
        // Delivering the OAID is what starts the engine's start-up; the latch wait below returns
        // true only if that start-up ends within 10 s.
        new OaidCallback(app).onGetOaid("oaid-9");
        assertTrue(DeviceIdHelper.initLatch.await(10, TimeUnit.SECONDS));

        // The file name is the package name with dots and colons turned into underscores, plus
        // "_risk_0.log"; for example com.example.app gives com_example_app_risk_0.log.
        File log = new File(new File(app.getFilesDir(), "risk_logs"),
                app.getPackageName().replaceAll("[.:]", "_") + "_risk_0.log");
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        // orElseThrow fails the test when a header line is missing.
        String id = lines.stream().filter(l -> l.startsWith("#ID;")).findFirst().orElseThrow();
        String info = lines.stream().filter(l -> l.startsWith("#INFO;")).findFirst().orElseThrow();
        String feedback = lines.stream().filter(l -> l.startsWith("#FB;")).findFirst().orElseThrow();

        // A limit of -1 keeps trailing empty fields, so empty values still count towards the 13.
        assertEquals(13, id.split(";", -1).length);
        String[] infoFields = info.split(";", -1);
        assertEquals(Build.MODEL, infoFields[4]);
        assertEquals("1.6.6", infoFields[7]);
        assertEquals("0", infoFields[14]);
        String[] fb = feedback.split(";", -1);
        assertEquals(app.getPackageName(), fb[2]);
        // The fifth #FB field is Base64 JSON that holds the OAID state.
        JSONObject state = new JSONObject(new String(Base64.decode(fb[4], Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals(1, state.getInt("oaid_state"));
        assertTrue(state.has("code"));
    }
}
