// Stand-in for Google Play services' CameraUpdate: either a whole camera position or a new target only.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition mPosition;
    private final LatLng mTarget;

    CameraUpdate(CameraPosition position, LatLng target) {
        mPosition = position;
        mTarget = target;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mPosition != null) {
            return mPosition;
        }
        return new CameraPosition.Builder().target(mTarget).zoom(current.zoom).tilt(current.tilt).build();
    }
}
