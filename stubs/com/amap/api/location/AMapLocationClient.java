// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the device's position).
// There is no GPS here: the position comes from the system properties park.lat and park.lng (default:
// "defaultPosition" of the data file /amap-data.json, see LocalData). The city and address come from the
// data file's place nearest to the position (its "city", and "city" + "address"). Fixes reach the
// listener on the main looper, as in the SDK.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private static AMapLocation locate() {
        JSONObject data = LocalData.get();
        JSONObject defaultPosition = data.optJSONObject("defaultPosition");
        String lat = System.getProperty("park.lat", String.valueOf(defaultPosition.optDouble("lat")));
        String lng = System.getProperty("park.lng", String.valueOf(defaultPosition.optDouble("lng")));
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setTime(System.currentTimeMillis());

        JSONObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        JSONArray places = data.optJSONArray("places");
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            double distance = LocalData.distance(location.getLatitude(), location.getLongitude(),
                    place.optDouble("lat"), place.optDouble("lng"));
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = place;
            }
        }
        String city = nearest == null ? "" : nearest.optString("city");
        String address = nearest == null ? "" : nearest.optString("city") + nearest.optString("address");
        location.setCity(city);
        location.setAddress(address);
        return location;
    }
}
