/*
 * Confirm listener for the settings clear-cache dialog: a click asks the shared voice manager to
 * clear its cache for the fragment's activity.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.media.VoiceManager;

final class ClearCacheClickListener implements View.OnClickListener
{
    final SettingsFragment fragment;

    ClearCacheClickListener(SettingsFragment settingsfragment)
    {
        fragment = settingsfragment;
    }

    public final void onClick(View v)
    {
        VoiceManager.getInstance().clearCache(fragment.getActivity(), null);
    }
}
