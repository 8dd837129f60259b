package transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.ByteArrayOutputStream;

/**
 * An
 * {@link ResourceTranscoder}
 * that converts {@link android.graphics.Bitmap}s into byte arrays using
 * {@link android.graphics.Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  private final int quality;

  /**
   * Default constructor that uses
   * {@link android.graphics.Bitmap.CompressFormat#JPEG} and
   * a quiality of {@code 100}.
   */
  public BitmapBytesTranscoder() {
    // JPEG output drops any alpha channel.
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  /**
   * Constructor allows overriding the
   * {@link android.graphics.Bitmap.CompressFormat}
   * and the quality used in the compress call.
   *
   * @param compressFormat
   *  the compressFormat to use
   * @param quality
   *  the quality argument to pass to
   *  {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}
   */
  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Override @Nullable
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Compression writes into an in-memory stream, so the whole encoded image is held as one byte
    // array. The quality is passed through unchanged, and PNG ignores it.
    toTranscode.get().compress(compressFormat, quality, os);
    // The bitmap is recycled right after encoding because the returned resource holds only bytes,
    // so nothing may use toTranscode after this call.
    toTranscode.recycle();
    return new SimpleResource<>(os.toByteArray());
  }
}
