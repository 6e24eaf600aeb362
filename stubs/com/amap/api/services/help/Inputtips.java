// Stand-in for AMap's com.amap.api.services.help.Inputtips (AMap search SDK), whose suggestions come
// from AMap's servers. Here the keyword (with the city in front when given) goes to
// android.location.Geocoder, then the stand-in's place table (SystemGeocoder), and each place they
// know becomes a Tip (name, city and district, street or else the address, point). The answer
// reaches the listener on the main thread. Own code written from the callers.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String keyword = query == null || query.getKeyword() == null ? "" : query.getKeyword().trim();
        if (keyword.isEmpty()) {
            SystemGeocoder.deliver(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGetInputtips(new ArrayList<Tip>(), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    }
                }
            });
            return;
        }
        String city = query.getCity() == null ? "" : query.getCity().trim();
        String text = city.isEmpty() || keyword.contains(city) ? keyword : city + keyword;
        SystemGeocoder.fromName(context, text, MAX_TIPS, new SystemGeocoder.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int code) {
                List<Tip> tips = new ArrayList<Tip>();
                for (Address a : addresses) {
                    String line = SystemGeocoder.addressLine(a);
                    String district = SystemGeocoder.nonNull(a.getLocality()) + SystemGeocoder.nonNull(a.getSubLocality());
                    LatLonPoint point = a.hasLatitude() && a.hasLongitude()
                            ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                    tips.add(new Tip(a.getFeatureName() != null ? a.getFeatureName() : line, district,
                            a.getThoroughfare() != null ? a.getThoroughfare() : line, point));
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }
}
