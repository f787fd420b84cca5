/*
 * Receives Baidu location callbacks for one LocationProvider and sorts each result by its loc type
 * into failure or success. A failure posts LocationState.FAILED. A success stores the city and
 * coordinates in AccountStore and posts LocationState.LOCATED, both through the owner.
 */
package cn.evlalia.android.cache;

import cn.evlalia.android.model.Location;
import cn.evlalia.android.data.AccountStore;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final LocationProvider owner;
    LocationReceiver(LocationProvider tracker) {
        this.owner = tracker;
    }
    @Override
    public void onReceiveLocation(BDLocation location) {
        boolean locationFailed;
        // these location types are treated as failures
        switch (location.getLocType()) {
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 62:
            case 63:
            case 67:
                locationFailed = true;
                break;
            default:
                locationFailed= false;
                break;
        }
        Location fix = new Location();
        if (locationFailed) {
            fix.setVisible(false);
            owner.log.error("location failed!"+location.getLocType());
            owner.postResult(LocationState.FAILED);
        } else {
            fix.setVisible(true);
            fix.setLatitude(location.getLatitude());
            fix.setLongitude(location.getLongitude());
            fix.setCity(location.getCity());
            fix.setProvince(location.getProvince());
            // AccountStore is written only when the owner has a context, but LOCATED is posted
            // either way.
            if (owner.context!=null) {
                AccountStore.setCity(owner.context, location.getCity());
                // Saving the coordinates here is what lets LocationProvider.getState answer
                // JUST_LOCATED until AccountStore treats them as expired.
                AccountStore.saveLocation(owner.context, location.getLatitude(), location.getLongitude());
            }
            owner.log.debug("lat=" + fix.getLatitude() + " lon=" + fix.getLongitude());
            owner.postResult(LocationState.LOCATED);
        }
    }
}
