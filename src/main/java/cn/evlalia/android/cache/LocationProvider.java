/*
 * Wraps the Baidu LocationClient as a LocationTracker. The constructor configures gcj02,
 * high-accuracy requests with a scan span of 0 and attaches a LocationReceiver. onStart and onStop
 * start and stop the client. getState either reports the fix stored in AccountStore or asks the
 * client for a new one. Fixes arrive later in LocationReceiver, which calls postResult to
 * broadcast a LocationState on the default Otto bus.
 */
package cn.evlalia.android.cache;

import android.content.Context;

import cn.evlalia.android.data.AccountStore;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.otto.Bus;

public class LocationProvider extends LocationTracker {
    private LocationClient client;
    private LocationReceiver listener;
    Context context;

    public LocationProvider(Context context) {
        // Keeping the application context means neither the client nor AccountStore writes hold on
        // to the passed Activity.
        this.context = context.getApplicationContext();
        client = new LocationClient(this.context);
        configure();

        listener = new LocationReceiver(this);
        client.registerLocationListener(listener);
    }

    /**
     * Null results are dropped, so subscribers only receive a concrete state.
     */
    void postResult(LocationState result) {
        if (result != null) {
            Bus.getDef().post(result);
        }
    }

    private void configure() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setCoorType("gcj02");
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setOpenGps(true);
        mOption.setScanSpan(0);
        mOption.setTimeOut(10 * 1000);

        mOption.setNeedDeviceDirect(false);
        mOption.setIsNeedAddress(false);
        mOption.SetIgnoreCacheException(true);
        client.setLocOption(mOption);
    }

    @Override
    protected void onStop() {
        // The isStarted guards make repeated onStop or onStart calls harmless no-ops.
        if (client.isStarted()) {
            log.debug("onStop");
            client.stop();
        }
    }

    @Override
    protected void onStart() {
        if (!client.isStarted()) {
            log.debug("onStart");
            client.start();
        }
    }

    @Override
    public LocationState getState() {
        LocationState locationState;
        try {
            // While AccountStore says the saved location has not expired, no request is made and
            // JUST_LOCATED is returned at once.
            if (!AccountStore.isLocationExpired(context)) {
                locationState = LocationState.JUST_LOCATED;
            } else {
                int errorCode = client.requestLocation();
                log.debug("locate=" + errorCode);
                // Codes 0 and 1 map to LOCATING, 6 to JUST_LOCATED and every other code to FAILED;
                // for example a return of 6 reports JUST_LOCATED without waiting for
                // LocationReceiver.
                switch (errorCode) {
                    case 0:
                    case 1:
                        locationState = LocationState.LOCATING;
                        break;
                    case 6:
                        locationState = LocationState.JUST_LOCATED;
                        break;
                    default:
                        locationState = LocationState.FAILED;
                        break;
                }
            }
        } catch (Exception ignore) {
            // Any exception, from AccountStore or the client, is logged and turned into FAILED
            // instead of reaching the caller.
            log.warnThrowable(ignore);
            locationState = LocationState.FAILED;
        }
        return locationState;
    }
}
