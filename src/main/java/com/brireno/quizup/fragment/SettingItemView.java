/*
 * Wraps one row of the settings screen: a container found by the given ID that holds an icon, a
 * label, a switch and an image button. The constructor finds the four children inside that
 * container and wires the switch to the checked-change listener and the button to the click
 * listener. The fragment then routes events by comparing the source view with each row's fields.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.imid.view.switchbutton.SwitchButton;

public final class SettingItemView
{

    final SettingsFragment fragment;
    ImageView icon;
    TextView label;
    SwitchButton toggle;
    ImageButton button;
    private LinearLayout container;

    public SettingItemView(SettingsFragment fragment1, View view, int i, android.view.View.OnClickListener onclicklistener, android.widget.CompoundButton.OnCheckedChangeListener oncheckedchangelistener)
    {
        fragment = fragment1;
        // The container and all four children must exist; a missing switch or button would fail
        // when its listener is set.
        container = (LinearLayout)view.findViewById(i);
        icon = (ImageView)container.findViewById(0x7f0a05c4);
        label = (TextView)container.findViewById(0x7f0a05c5);
        toggle = (SwitchButton)container.findViewById(0x7f0a05c6);
        toggle.setOnCheckedChangeListener(oncheckedchangelistener);
        button = (ImageButton)container.findViewById(0x7f0a05c7);
        button.setOnClickListener(onclicklistener);
    }

    public final void setLayoutVisibility(int i)
    {
        if(container != null)
        {
            container.setVisibility(i);
        }
    }
}
