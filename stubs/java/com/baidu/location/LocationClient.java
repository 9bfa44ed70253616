/*
 * Stand-in for the Baidu location SDK's LocationClient (the location service behind the app's
 * BAIDU_LOCATION_SERVICE permission). Plain stand-in with no positioning: after start(), it
 * answers once, on the main thread, every registered BDLocationListener with a place read from
 * the Java system properties location.province, location.city and location.district (defaults
 * "广东省", "深圳市", "南山区") and fixed coordinates in that district (22.5333 N, 113.9304 E).
 * stop() before the answer is delivered cancels it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double LATITUDE = 22.5333;
    private static final double LONGITUDE = 113.9304;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    System.getProperty("location.province", "广东省"),
                    System.getProperty("location.city", "深圳市"),
                    System.getProperty("location.district", "南山区"),
                    LATITUDE, LONGITUDE);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        main.post(answer);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(answer);
    }

    public boolean isStarted() {
        return started;
    }
}
