/*
 * Fills the registration form from a Weibo profile, running on the owner's handler. It replaces
 * the owner's registration data with a fresh object, shows the large avatar and stores its URL,
 * sets the nickname and checks one gender radio.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.data.RegistrationInfo;
import com.brireno.quizup.data.SinaUserInfo;

final class SinaUserInfoTask implements Runnable {
    final SinaUserInfoListener task;
    private final SinaUserInfo info;

    SinaUserInfoTask(SinaUserInfoListener sinaUserInfoTask, SinaUserInfo info) {
        task = sinaUserInfoTask;
        this.info = info;
    }

    @Override
    public final void run() {
        task.owner.registrationInfo = new RegistrationInfo();
        task.owner.displayImage(task.owner.avatarView, info.avatar_large);
        // The URL is stored in the qqAvatarUrl field, so on submit the register request loads it
        // through that branch of the avatar choice.
        task.owner.registrationInfo.qqAvatarUrl = info.avatar_large;
        task.owner.nickNameEdit.setText(info.screen_name);
        // Only "m" counts as male; any other value, including null, selects female and sets male
        // to 0.
        if ("m".equals(info.gender)) {
            task.owner.maleRadio.setChecked(true);
            task.owner.registrationInfo.male = 1;
        } else {
            task.owner.femaleRadio.setChecked(true);
            task.owner.registrationInfo.male = 0;
        }
    }
}
