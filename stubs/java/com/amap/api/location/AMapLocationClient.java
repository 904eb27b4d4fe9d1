// Stands in for AMap's AMapLocationClient (com.amap.api.location). A stand-in: there is no location service
// here, so startLocation reports, on the main looper, a location with error code 13 (no fix) and no coordinates.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored but never read, so settings such as a one-shot request or an interval
     * change nothing here, unlike AMap.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void stopLocation() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        final AMapLocationListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onLocationChanged(new AMapLocation(
                    AMapLocation.ERROR_CODE_FAILURE_LOCATION, "location is not available", 0, 0)));
        }
    }
}
