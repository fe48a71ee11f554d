// Stand-in for the AMap search SDK's com.amap.api.services.help.Inputtips. AMap's servers cannot be had:
// this answers from the "places" of the data file /amap-data.json (see LocalData): the places whose name
// or address contains the keyword, and with the city limit only those of the query's city ("上海" and
// "上海市" are the same city; an empty city limits nothing). An empty keyword is an invalid parameter, as
// in the SDK. The tips reach the listener on the main looper. Result codes: 1000 success, 1901 invalid parameter.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        final int rCode;
        if (keyword.isEmpty()) {
            rCode = 1901;
        } else {
            rCode = 1000;
            String city = cityName(query.getCity());
            JSONArray places = LocalData.get().optJSONArray("places");
            for (int i = 0; places != null && i < places.length(); i++) {
                JSONObject place = places.optJSONObject(i);
                String name = place.optString("name");
                String address = place.optString("address");
                if (!name.contains(keyword) && !address.contains(keyword)) {
                    continue;
                }
                if (query.getCityLimit() && !city.isEmpty() && !city.equals(cityName(place.optString("city")))) {
                    continue;
                }
                tips.add(new Tip(place.optString("id"), new LatLonPoint(place.optDouble("lat"), place.optDouble("lng")), name, address));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            }
        });
    }

    private static String cityName(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
