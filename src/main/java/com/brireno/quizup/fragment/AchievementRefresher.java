/*
 * Fills the achievement dialog's views once it is posted to the main thread, and changes nothing
 * when the achievement is null. A completed achievement, where current progress equals total,
 * shows the medal icon, the completed description and label, and a share button only when the
 * dialog's uid is 0. Otherwise it shows a default icon, the plain description and a percentage
 * progress bar.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.R;
import com.brireno.quizup.media.BitmapUtil;
import net.tsz.afinal.FinalBitmap;

final class AchievementRefresher implements Runnable {
    final AchievementLoader runner;

    AchievementRefresher(AchievementLoader runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        AchievementDialog fragment = runner.fragment;
        if (fragment.achievement != null) {
            fragment.titleView.setText(fragment.achievement.medal.name);

            // The bar works in percent, so progress below is scaled to 0..100 rather than set to
            // raw counts.
            int maxProgress = 100;
            fragment.progressBar.setMax(maxProgress);

            if (fragment.achievement.currentProgress == fragment.achievement.totalProgress) {
                String iconUrl = fragment.achievement.medal.iconUrl;
                FinalBitmap finalBitmap = fragment.app.getBitmapUtils();
                if (finalBitmap != null) {
                    // Skips the remote icon when the image loader is unavailable, so the view
                    // keeps its layout default.
                    finalBitmap.display(fragment.iconView, BitmapUtil.normalizeUrl(iconUrl));
                }
                fragment.descriptionView.setText(fragment.achievement.medal.completedDescription);

                fragment.progressText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.completedLabel.setVisibility(View.VISIBLE);

                // A nonzero uid hides the button but keeps its space, so the layout does not
                // shift.
                if (fragment.uid == 0) {
                    fragment.shareButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.shareButton.setVisibility(View.INVISIBLE);
                }
            } else {
                fragment.iconView.setImageResource(R.drawable.haircut_default_icon);
                fragment.descriptionView.setText(fragment.achievement.medal.description);

                // Float division avoids integer truncation to zero: 3 of 4 gives 0.75 * 100 = 75,
                // shown in the text and set on the bar.
                int progress = (int) ((float) fragment.achievement.currentProgress / fragment.achievement.totalProgress * 100.0F);
                fragment.progressText.setText(String.valueOf(progress) + "% 已完成");
                fragment.progressText.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.completedLabel.setVisibility(View.GONE);
                fragment.shareButton.setVisibility(View.GONE);

                fragment.progressBar.setProgress(progress);
                fragment.progressBar.invalidate();
            }
        }
    }
}
