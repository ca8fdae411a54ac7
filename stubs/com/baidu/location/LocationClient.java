// Stand-in for the Baidu location SDK (no registry serves it): hands on to Android's
// LocationManager for fixes, every scan span on the main looper, and to its Geocoder for the city.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationListener fixes = this::onFix;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Baidu's own client locates only once when the scan span is below 1000 ms, but here the
        // span is just the minimum time between Android updates, so a span of 0 keeps fixes
        // coming.
        locationManager.requestLocationUpdates(provider, option.scanSpan, 0, fixes, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        locationManager.removeUpdates(fixes);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void onFix(Location fix) {
        BDLocation location = new BDLocation(fix.getLongitude(), fix.getLatitude(),
                option.isNeedAddress ? city(fix) : null);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private String city(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
