/*
 * Bundles a decoded Bitmap with the Fresco data source and closeable image reference it came from,
 * so a holder can keep all three together and release the pipeline resources with a single close()
 * call. Either resource may be null.
 */
package com.brireno.quizup.utils;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

public class CacheBitmap {
	private DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource;
	private Bitmap bitmap;
	private CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference;

	public CacheBitmap(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource, CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference,
			Bitmap bitmap) {
		this.dataSource = dataSource;
		this.bitmap = bitmap;
		this.imageReference = imageReference;
	}

	public DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> getDataSource() {
		return dataSource;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public CloseableReference<CloseableImage> getImageReference () {
		return imageReference;
	}
	
	/**
	 * Closes the data source first, then the image reference; each is checked for null, so a
	 * partly filled holder can still be closed.
	 */
	public void close() {
		if (dataSource != null) {
			dataSource.close();
		}
		if (imageReference != null) {
			CloseableReference.closeSafely(imageReference);
		}
	}
}
