// Stand-in for Google Play services (the real one needs the Play services app and Google's servers): the location needs to check the device settings against.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {
    private final List<LocationRequest> locationRequests;
    private final boolean needBle;

    private LocationSettingsRequest(List<LocationRequest> locationRequests, boolean needBle) {
        this.locationRequests = Collections.unmodifiableList(new ArrayList<>(locationRequests));
        this.needBle = needBle;
    }

    public List<LocationRequest> getLocationRequests() {
        return locationRequests;
    }

    public boolean getNeedBle() {
        return needBle;
    }

    public static final class Builder {
        private final List<LocationRequest> locationRequests = new ArrayList<>();
        private boolean needBle;

        public Builder addLocationRequest(LocationRequest request) {
            locationRequests.add(request);
            return this;
        }

        public Builder setNeedBle(boolean needBle) {
            this.needBle = needBle;
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(locationRequests, needBle);
        }
    }
}
