/*
 * Fills the registration screen's city field from a Baidu location fix. The first fix that carries
 * a non-empty city sets the field and stops the owner's location client, so no further fixes
 * arrive after that.
 */
package com.brireno.quizup.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationListener implements BDLocationListener {
    final RegisterFragment owner;

    public LocationListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location != null) {
            owner.log.info("onReceiveLocation location:" + location.getCity());
            // A null fix or one without a city changes nothing and leaves the client running, so a
            // later fix can still fill the field.
            if (!TextUtils.isEmpty(location.getCity())) {
                owner.cityEdit.setText(location.getCity());
                if (owner.locationClient != null && owner.locationClient.isStarted())
                    owner.locationClient.stop();
            }
        }
    }

    @Override
    public final void onReceivePoi(BDLocation poiLocation) {
    }
}
