/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource through Glide's
 * LazyBitmapDrawableResource, using the Resources given at construction.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link android.graphics.drawable.BitmapDrawable}s using {@link android.content.res.Resources}.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // Throws NullPointerException at construction on null resources, instead of at the first
    // transcode.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  @Nullable
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {

    // The incoming bitmap resource is not recycled here; it is passed into the returned wrapper.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
