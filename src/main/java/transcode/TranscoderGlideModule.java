package transcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Sets Glide up with the app's transcoders (declared in the manifest as a "GlideModule" meta-data).
 * Registry.register appends, and Glide's own transcoders for the same pairs sit before them, so the
 * four entries added here are moved to the front of Glide's transcoder list.
 */
@SuppressWarnings("deprecation")
public class TranscoderGlideModule implements GlideModule {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    BitmapBytesTranscoder bitmapBytes = new BitmapBytesTranscoder();
    GifDrawableBytesTranscoder gifBytes = new GifDrawableBytesTranscoder();
    registry
        .register(Bitmap.class, BitmapDrawable.class, new BitmapDrawableTranscoder(context.getResources()))
        .register(Bitmap.class, byte[].class, bitmapBytes)
        .register(Drawable.class, byte[].class, new DrawableBytesTranscoder(glide.getBitmapPool(), bitmapBytes, gifBytes))
        .register(GifDrawable.class, byte[].class, gifBytes);
    try {
      Field registryField = Registry.class.getDeclaredField("transcoderRegistry");
      registryField.setAccessible(true);
      Object transcoderRegistry = registryField.get(registry);
      Field listField = transcoderRegistry.getClass().getDeclaredField("transcoders");
      listField.setAccessible(true);
      Collections.rotate((List<?>) listField.get(transcoderRegistry), 4);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
