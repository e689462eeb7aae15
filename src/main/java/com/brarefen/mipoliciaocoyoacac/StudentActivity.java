/*
 * Shows every record under the Realtime Database "Registro" node in a RecyclerView and keeps it
 * updated as the node changes. A value listener clears and refills the list that the Adapter also
 * holds, then tells the adapter to redraw. The button asks for confirmation, then deletes the
 * "Registro", "chat" and "ubicacion" nodes and moves to MainActivityboton. The static mDatabase
 * and fusedLocationClient are assigned on each onCreate.
 */
package com.brarefen.mipoliciaocoyoacac;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.brarefen.mipoliciaocoyoacac.adaptadores.Adapter;
import com.brarefen.mipoliciaocoyoacac.clases.Model;

import java.util.ArrayList;

public class StudentActivity extends AppCompatActivity {
    RecyclerView recyclerView1;
    /**
     * The same instance is handed to the Adapter, so it is refilled in place and never replaced.
     */
    ArrayList<Model> list;
    Adapter adapter;
    Button despachado;
    FirebaseDatabase db = FirebaseDatabase.getInstance();
    DatabaseReference reference = db.getReference().child("Registro");
    /**
     * Kept so that onDestroy can detach exactly this listener.
     */
    ValueEventListener listener;
    //*************referencias para remover valores/***************
    static DatabaseReference mDatabase;
    FirebaseFirestore mFirestore;
    FirebaseAuth mAuth;
    Query query;
    public static FusedLocationProviderClient fusedLocationClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        despachado=findViewById(R.id.btndespachadofinalizado);
        recyclerView1 = findViewById(R.id.recyclerStudent);
        // Rows changing does not resize the RecyclerView itself, so it can skip a full layout
        // pass.
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        adapter = new Adapter(list, this);
        recyclerView1.setAdapter(adapter);
        /************eliminar todos los registros despachados y atendidos/*************/
    despachado.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder dialogo1 = new AlertDialog.Builder(StudentActivity.this);
            dialogo1.setTitle("Eliminar Eventos registrados!!!");
            dialogo1.setMessage("¿Confirmas que estas emergencias ya fueron Atendidas,Se eliminaran definitivamente?");
            // Back and taps outside do not close the dialog, so one of the two buttons must be
            // chosen.
            dialogo1.setCancelable(false);
            dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo1, int id) {
                    aceptar();
                    // Each removeValue runs asynchronously with no completion listener, so the
                    // toast and navigation below happen without waiting for the server.
                    mDatabase.child("Registro").removeValue();
                    mDatabase.child("chat").removeValue();
                    mDatabase.child("ubicacion").removeValue();
                    Toast.makeText(StudentActivity.this, "Se eliminaron correctamente!!!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(StudentActivity.this, MainActivityboton.class);
                    startActivity(intent);
                    // Removes this screen from the back stack, so Back from MainActivityboton does
                    // not return here.
                    finish();
                }
            });
            dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo1, int id) {
                    // Does nothing. The dialog already dismisses itself after a button click.
                    cancelar();
                }
            });
            dialogo1.show();
        }
    });
        // Fires once with the current data, then again on every change under "Registro", until
        // onDestroy removes it.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // el snapshot trae todos los registros, se reemplaza la lista completa
                list.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Firebase maps each child's fields onto Model by property name. For example,
                    // three children under "Registro" leave three models in the list.
                    Model model = dataSnapshot1.getValue(Model.class);
                    list.add(model);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(StudentActivity.this, "Error al leer los registros", Toast.LENGTH_LONG).show();
            }
        });
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Assigned after the click listener is set up, but that is fine: the dialog can only be
        // opened once onCreate has returned.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mFirestore = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, callbacks would keep touching the list and adapter of a destroyed
        // activity.
        reference.removeEventListener(listener);
    }
    private void aceptar() {
        Toast.makeText(StudentActivity.this, "Listo para Recibir Nuevas Alertas", Toast.LENGTH_SHORT).show();
    }

    private void cancelar() {
    }
}
