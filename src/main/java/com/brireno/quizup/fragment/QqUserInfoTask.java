/*
 * Fills the registration form from a QQ profile, running on the owner's handler. It starts fresh
 * registration data, displays and records the avatar URL, sets the nickname and checks one gender
 * radio.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.data.QQUserInfo;
import com.brireno.quizup.data.RegistrationInfo;

final class QqUserInfoTask implements Runnable {
    final QqLoginListener task;
    private final QQUserInfo info;

    QqUserInfoTask(QqLoginListener qqUserInfoTask, QQUserInfo info) {
        task = qqUserInfoTask;
        this.info = info;
    }

    @Override
    public final void run() {
        // Replacing the object drops every field set earlier, including anything that came from
        // the fragment arguments.
        task.owner.registrationInfo = new RegistrationInfo();
        task.owner.displayImage(task.owner.avatarView, info.figureurl_qq_2);
        task.owner.registrationInfo.qqAvatarUrl = info.figureurl_qq_2;
        task.owner.avatarView.setTag(info.figureurl_qq_2);
        task.owner.nickNameEdit.setText(info.nickname);
        // Only an exact match of the fixed gender string selects male; any other value, including
        // null, selects female and sets male to 0.
        if ("男".equals(info.gender)) {
            task.owner.maleRadio.setChecked(true);
            task.owner.registrationInfo.male = 1;
        } else {
            task.owner.femaleRadio.setChecked(true);
            task.owner.registrationInfo.male = 0;
        }
    }
}
