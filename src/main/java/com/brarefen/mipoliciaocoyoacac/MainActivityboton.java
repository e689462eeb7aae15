/*
 * Launcher that lists every "usuarios" document as a PetAdapter card and has a button that opens
 * an empty CreatePetActivity. The adapter is driven by a FirestoreRecyclerOptions query on the
 * collection and also receives this activity and its fragment manager. onCreate fills the two
 * static fields that subirlatlongfirebase relies on and requests fine location permission if it is
 * not yet granted. subirlatlongfirebase reads the last known location and overwrites "ubicacion"
 * with it.
 */
package com.brarefen.mipoliciaocoyoacac;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.mipoliciaocoyoacac.adaptadores.PetAdapter;
import com.brarefen.mipoliciaocoyoacac.clases.Pet;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: one PetAdapter card per "usuarios" document, and a button to add one.
 */
public class MainActivityboton extends AppCompatActivity {
    RecyclerView recyclerView;
    Button btn_add;
    PetAdapter adapter;
    /**
     * Static, because PetAdapter calls subirlatlongfirebase on an instance the system never
     * started; both are set in onCreate.
     */
    static FusedLocationProviderClient fusedLocationClient;
    static DatabaseReference mDatabase;
    /**
     * Request code sent with the location permission request.
     */
    static int PERMISSION_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activityboton);
        recyclerView = findViewById(R.id.recyclerViewSingle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Query query = FirebaseFirestore.getInstance().collection("usuarios");
        // The lifecycle owner makes the adapter listen to the collection only while started.
        FirestoreRecyclerOptions<Pet> firestoreRecyclerOptions = new FirestoreRecyclerOptions.Builder<Pet>()
                .setQuery(query, Pet.class).setLifecycleOwner(this).build();
        // The adapter gets this activity and the fragment manager as well as the query options.
        adapter = new PetAdapter(firestoreRecyclerOptions, this, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is added, so the form creates a new document rather than editing one.
                startActivity(new Intent(MainActivityboton.this, CreatePetActivity.class));
            }
        });
        // Both statics must be set before any call to subirlatlongfirebase, which dereferences
        // them.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Permission is requested only when missing; the answer comes asynchronously and onCreate
        // does not wait for it.
        if (ContextCompat.checkSelfPermission(MainActivityboton.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(MainActivityboton.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_CODE);
        }
    }

    /**
     * Writes the phone's last known location under "ubicacion" as latitud and longitud.
     */
    public void subirlatlongfirebase() {
        // getLastLocation returns the most recent cached fix and does not request a new one.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Null while the phone knows no location yet; nothing is written then.
                if (location != null) {
                    Map<String, Object> latlong = new HashMap<>();
                    latlong.put("latitud", location.getLatitude());
                    latlong.put("longitud", location.getLongitude());
                    // setValue replaces the whole node, so only the latest position is kept. For
                    // example, 19.2645, -99.4626 becomes {latitud: 19.2645, longitud: -99.4626}.
                    mDatabase.child("ubicacion").setValue(latlong);
                }
            }
        });
    }
}
