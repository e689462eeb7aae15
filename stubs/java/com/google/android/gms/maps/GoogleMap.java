/*
 * Stand-in for Google Maps' GoogleMap: it draws nothing, and writes each marker's title and position,
 * and where the camera goes, as lines of its text view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final TextView view;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        view.append(options.getTitle() + ": " + options.getPosition() + "\n");
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        view.append("camara: " + update.target + "\n");
    }
}
