/*
 * Displays the position stored under "ubicacion" on a map. onCreate asks the layout's map fragment
 * for the map asynchronously. The value listener is registered only in onMapReady, so mMap already
 * exists whenever the listener uses it. Each change of the node adds a marker and moves the camera
 * there, and onDestroy detaches the listener.
 */
package com.brarefen.mipoliciaocoyoacac;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows where the resident who raised the alert is: the location under "ubicacion".
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    DatabaseReference ubicacion = FirebaseDatabase.getInstance().getReference().child("ubicacion");
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Kept so onDestroy can remove this same listener.
        listener = ubicacion.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue(Double.class) gives null for a missing child, which the check below
                // relies on.
                Double latitud = dataSnapshot.child("latitud").getValue(Double.class);
                Double longitud = dataSnapshot.child("longitud").getValue(Double.class);
                // Nothing to show until a location has been uploaded.
                if (latitud != null && longitud != null) {
                    LatLng ubicacion = new LatLng(latitud, longitud);
                    // Markers are only ever added, so every new position adds another marker while
                    // the camera follows the latest one.
                    mMap.addMarker(new MarkerOptions().position(ubicacion).title("Ubicacion del usuario"));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(ubicacion));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null while the map was never ready.
        if (listener != null) ubicacion.removeEventListener(listener);
    }
}
