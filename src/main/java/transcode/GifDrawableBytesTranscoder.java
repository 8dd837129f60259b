/*
 * Extracts the raw bytes backing a GifDrawable from its ByteBuffer and returns them in a
 * SimpleResource.
 */
package transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that provides gives access access to the raw byte data backing
 * {@link GifDrawable}s.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Override
  @Nullable
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // ByteBufferUtil.toBytes builds a byte array from the buffer; the GifDrawable resource is not
    // recycled here, so it stays with the caller.
    return new SimpleResource<>(ByteBufferUtil.toBytes(byteBuffer));
  }
}
