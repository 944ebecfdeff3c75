// Stand-in for Google Play services' SupportMapFragment: an empty view that owns one plain-state GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        return mMap;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posts the callback whether or not the fragment has a view yet; Play services waits until
        // the map is ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(getMap());
            }
        });
    }
}
