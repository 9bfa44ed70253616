/*
 * Stand-in for the Baidu location SDK's BDLocationListener: receives the location from a
 * LocationClient (the stand-in beside it). Plain stand-in.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
