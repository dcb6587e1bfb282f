/*
 * Glide decoder that turns a File into a File resource with no conversion: handles accepts every
 * source and any options, and decode wraps the given File in a FileResource, ignoring width,
 * height and options.
 */
package app.image.file;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * Decoder that wraps any File in a FileResource.
 */
public final class FileDecoder implements ResourceDecoder<File, File> {

	@Override
	public final Resource<File> decode(final File source, final int width, final int height, final Options options) {
		return new FileResource(source);
	}

	@Override
	public final boolean handles(final File source, final Options options) {
		return true;
	}
}
