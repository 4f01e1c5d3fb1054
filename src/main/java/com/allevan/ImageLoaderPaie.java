/*
 * Loads images exactly as ImageLoader does, adding no behaviour of its own.
 */
package com.allevan;

import android.content.Context;

public class ImageLoaderPaie extends ImageLoader {

	public ImageLoaderPaie(Context context) {
		super(context);
	}
}
