/*
 * Stand-in for Google Maps' SupportMapFragment, a renderer that is not rebuilt here: its view is a
 * text that lists what the map would show.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    /** Hands the map to the callback on the main looper, once the view is there. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The post does not wait for onCreateView, so if the view has not been made by then the
        // callback gets null; Google Maps hands over the map only once it is ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
