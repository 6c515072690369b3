/** Stand-in for the Baidu location SDK: starts and stops, but has no device to locate, so no fix is ever delivered. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The listener is dropped, so no callback ever runs; the SDK calls it with each fix.
     */
    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        return started ? 0 : 1;
    }
}
