package com.mivorio.dev862523.app1035491;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configures Glide to prefer ARGB_8888 decoding.
 */
public class GlideConfiguration implements a
{
	@Override
	public final void a(f_2 glideBuilder)
	{
		// ARGB_8888 keeps full colour and alpha, at four bytes per pixel.
		glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
