/*
 * Receives the cropped picture path from the profile picture dialog and applies it to the owning
 * ProfileEditFragment. The owner's photoTarget picks the avatar or the wallpaper. The image is
 * shown at once, and the file is uploaded through the owner's doRequest, so the UserInfo reply
 * reaches the owner's onResponseSucceed. A path that is empty or names no existing file is
 * ignored.
 */
package com.brireno.quizup.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.GetPictureDialog.OnPictureReadyListener;

import java.io.File;

final class ProfilePictureListener implements
		OnPictureReadyListener {

	ProfilePictureListener(ProfileEditFragment fragment) {
		this.owner = fragment;
	}

	private final ProfileEditFragment owner;

	@Override
	public final void onPictureReady(String picturePath) {
		if(!TextUtils.isEmpty(picturePath)) {
			File file = new File(picturePath);
			if(file.exists()) {
				// 0 means avatar; every other photoTarget value is handled as the wallpaper.
				if(owner.photoTarget == 0) {
					owner.avatarPath = picturePath;
					// Clearing the URI first forces a reload even when the new file has the same
					// path, since ImageView skips a URI equal to the current one.
					owner.avatarView.setImageURI(null);
					owner.avatarView.setImageURI(Uri.parse(owner.avatarPath));
					// The local preview is drawn as a rounded square with no border, with the
					// radius taken from a dimension resource.
					owner.avatarView.setOval(false);
					owner.avatarView.setBorderWidth(0);
					int dimenResId = com.brireno.quizup.R.dimen.me_profile_avatar_radius;
					owner.avatarView.setCornerRadius(owner.getResources().getDimensionPixelSize(dimenResId));
					// The file is sent as the "avatar" part of the profile update request.
					TokenRequest request = new TokenRequest(owner.getActivity(), "/dada/user/update");
					if (!TextUtils.isEmpty(owner.avatarPath)) {
						request.addFileParam("avatar", owner.avatarPath);
						owner.doRequest(request, UserInfo.class);
					}
				} else {
					// The wallpaper takes the same path as the avatar: show it, then upload it as
					// the "wallpaper" part.
					owner.wallpaperPath = picturePath;
					owner.wallpaperView.setImageURI(null);
					owner.wallpaperView.setImageURI(Uri.parse(owner.wallpaperPath));
					TokenRequest request = new TokenRequest(owner.getActivity(), "/dada/user/update");
					if (!TextUtils.isEmpty(owner.wallpaperPath)) {
						request.addFileParam("wallpaper", owner.wallpaperPath);
						owner.doRequest(request, UserInfo.class);
					}
				}
			}
		}
	}

}
