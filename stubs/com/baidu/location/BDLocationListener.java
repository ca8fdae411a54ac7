// Stand-in for the Baidu location SDK (no registry serves it): told each location a LocationClient gets.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
