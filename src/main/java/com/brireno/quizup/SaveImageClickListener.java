/*
 * Dialog button handler that inserts ImageViewActivity's mBitmap into the MediaStore image
 * collection under the title "myPhoto". It then broadcasts a media-scan request for the external
 * storage root and shows a toast with the URI string that insertImage returned.
 */
package com.brireno.quizup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

final class SaveImageClickListener implements DialogInterface.OnClickListener {

	final ImageViewActivity activity;
	SaveImageClickListener(final ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.mBitmap, "myPhoto", "this is a Photo");
		activity.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		Toast.makeText(activity.getApplicationContext(), "图片保存在:" + uri, 3).show();
	}

}
