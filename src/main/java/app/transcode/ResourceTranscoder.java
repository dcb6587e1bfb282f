package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import option.Options;

/**
 * An interface for converting from one type of resource to another.
 *
 * @param <Z> The type to convert from.
 * @param <R> The type to convert to.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Converts a resource of type Z to a resource of type R.
   *
   * @param toTranscode The resource to convert.
   */
  Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
