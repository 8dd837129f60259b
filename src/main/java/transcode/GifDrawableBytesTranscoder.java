package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ByteBufferUtils;

import load.Options;
import engine.Resource;
import resource.SimpleResource;
import gif.GifDrawable;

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
    // The bytes are copied from the drawable's backing buffer. toTranscode is not recycled here,
    // so the caller keeps the GIF resource.
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new SimpleResource<>(ByteBufferUtils.toBytes(byteBuffer));
  }
}
