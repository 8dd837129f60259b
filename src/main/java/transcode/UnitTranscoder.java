package transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * A transcoder that returns the unmodified resource passed into
 * {@link #transcode} cast as the resource class expected by the
 * transcoder.
 *
 *
 * @param <Z> The resource Class to pass through unmodified.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getInstance() {
    // One shared instance serves every type, because transcode keeps no state and returns its own
    // input, so the unchecked cast never yields a mismatched type.
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    return toTranscode;
  }
}
