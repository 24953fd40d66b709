// Stand-in for the Baidu Location SDK's LocationClient: while started, it hands its listeners the fixes of
// Android's own LocationManager (the application context's) as BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Coordinates pass through as Android gives them, in WGS84; the SDK converts each fix
            // to its option's coordinate type, such as bd09ll.
            BDLocation bdLocation = new BDLocation(location);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(bdLocation);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The SDK applies the option; this stub drops it.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> existing = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (existing.contains(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // No location permission for this provider: it gives no fixes.
                }
            }
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    public boolean isStarted() {
        return started;
    }
}
