package com.allevan;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads through the shared com.melvivan.connection.ImageLoader, with its memory and SD caches.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.melvivan.connection.ImageLoader.getInstance().load(imageView, url, true, true);
	}
}
