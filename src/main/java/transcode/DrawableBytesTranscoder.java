/*
 * Converts a Drawable resource to bytes according to its type. A BitmapDrawable's bitmap is
 * wrapped in a pooled BitmapResource and handed to the bitmap transcoder. A GifDrawable resource
 * is retyped and handed to the GIF transcoder. Any other drawable gives null. Both delegate
 * transcoders are supplied at construction.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Override
  @Nullable
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
      @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // A new BitmapResource is wrapped around the drawable's bitmap together with the pool, so a
      // recycle by the bitmap transcoder goes through that pool; the original Drawable resource is
      // not recycled here.
      return bitmapTranscoder.transcode(BitmapResource.obtain(
          ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The same resource object is passed, cast to Resource<GifDrawable>; no copy is made.
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    }
    // We can only handle BitmapDrawables and GifDrawables.
    return null;
  }

  /**
   * The double cast through Resource<?> is needed because Java does not allow a direct cast from
   * Resource<Drawable> to Resource<GifDrawable>.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  private static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> resource) {
    // This is safe because we can only do this transcode for GifDrawables.
    return (Resource<GifDrawable>) (Resource<?>) resource;
  }
}
