/*
 * Shows every chat message stored under "chat" and lets the user add one. onCreate binds the
 * ListView to an ArrayAdapter over mensajes, then registers a value listener that rebuilds
 * mensajes from the whole node on each change. The send button pushes a {nombre, mensaje} map
 * under a new key, and the listener then redraws the list, including the sender's own message.
 * onDestroy removes the listener so a closed screen stops receiving updates.
 */
package com.brarefen.mipoliciaocoyoacac;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat between residents and the command centre: every message under "chat", kept live. The
 * extra "nombreusuariopasa" names who writes.
 */
public class CHATActivity extends AppCompatActivity {
    ListView listachat;
    EditText mensajechat;
    Button enviarchat;
    /**
     * The adapter keeps this exact list, so it must be cleared and refilled in place; assigning a
     * new ArrayList would leave the adapter showing the old one.
     */
    ArrayList<String> mensajes = new ArrayList<>();
    ArrayAdapter<String> adapter;
    DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("chat");
    String nombre;
    ValueEventListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        listachat = findViewById(R.id.listachat);
        mensajechat = findViewById(R.id.mensajechat);
        enviarchat = findViewById(R.id.enviarchat);
        nombre = getIntent().getStringExtra("nombreusuariopasa");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mensajes);
        listachat.setAdapter(adapter);
        // The returned listener is kept because onDestroy needs the same instance to unregister
        // it.
        listener = chat.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every change delivers the whole node, so the list is rebuilt instead of appended
                // to; without clear each message would repeat on every update.
                mensajes.clear();
                for (DataSnapshot mensaje : dataSnapshot.getChildren()) {
                    // A child {nombre: "Ana", mensaje: "Hola"} becomes "Ana: Hola"; a child
                    // missing a field, or one that is a plain string, gives null there and shows
                    // as "null: null".
                    mensajes.add(mensaje.child("nombre").getValue(String.class) + ": "
                            + mensaje.child("mensaje").getValue(String.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        enviarchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty, so it sends nothing and the
                // box keeps its text.
                String texto = mensajechat.getText().toString().trim();
                if (texto.isEmpty()) {
                    return;
                }
                Map<String, Object> mensaje = new HashMap<>();
                mensaje.put("nombre", nombre);
                mensaje.put("mensaje", texto);
                // push generates a fresh key for each message, so two messages never overwrite
                // each other.
                chat.push().setValue(mensaje);
                mensajechat.setText("");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chat.removeEventListener(listener);
    }
}
