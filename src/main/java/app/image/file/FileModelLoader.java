package app.image.file;

import b1.w_2;

import j1.b_2;

import java.io.File;

import z0.g_2;
import z0.i_2;

/**
 * Model loader that hands any source to b_2 as a File.
 */
public final class FileModelLoader implements i_2 {

	@Override
	public final w_2 a(final Object source, final int width, final int height, final g_2 options) {
		// Throws ClassCastException if source is not a File.
		return new b_2((File) source);
	}

	@Override
	public final boolean b(final Object source, final g_2 options) {
		// Claims every source, so it never declines to handle one.
		return true;
	}
}
