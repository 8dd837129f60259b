/*
 * Checks that the app's Glide setup registers BitmapBytesTranscoder for the Bitmap-to-byte[] load
 * path. It then runs a real as(byte[].class) load of a 7x5 bitmap and decodes the bytes, to
 * confirm they are an image with the same size.
 */
package transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideTranscodeTest {

    @Test
    public void glideLoadAsBytesGoesThroughTheAppTranscoder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The load path's toString names its transcoder; the same string serves as the failure
        // message, so a mismatch shows what is registered.
        String path = Glide.get(app).getRegistry().getLoadPath(Bitmap.class, Bitmap.class, byte[].class).toString();
        assertTrue(path, path.contains("transcoder=transcode.BitmapBytesTranscoder"));

        Bitmap source = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        // submit() loads in the background and completes the future later.
        FutureTarget<byte[]> future = Glide.with(app).as(byte[].class).load(source).submit();
        long deadline = System.currentTimeMillis() + 10_000;
        // Pumps the main looper, for at most 10 s, so that results Glide posts to the main thread
        // can be delivered.
        while (!future.isDone() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get() rethrows a failed load, which fails the test.
        byte[] bytes = future.get();
        // Decoding the bytes back shows they form a valid image of the source's 7x5 size.
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(decoded);
        assertEquals(7, decoded.getWidth());
        assertEquals(5, decoded.getHeight());
    }
}
