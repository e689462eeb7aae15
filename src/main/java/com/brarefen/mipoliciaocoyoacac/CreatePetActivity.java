/*
 * Creates or edits one document of the "usuarios" collection. campos and textos are parallel
 * arrays: index i pairs a field name with its EditText. Loading fills each box from the document's
 * field, and saving builds a map from each box. Without an "id_usuarios" extra, saving creates a
 * new document that stores its own id in id_user. With the extra, the document is loaded first and
 * later updated.
 */
package com.brarefen.mipoliciaocoyoacac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * The form for a "usuarios" document: a new one, or the one whose id comes as "id_usuarios".
 */
public class CreatePetActivity extends AppCompatActivity {
    /**
     * The order must match textos in onCreate; a new field needs an entry in both arrays at the
     * same index.
     */
    static final String[] campos = {"nombre", "edad", "curp", "direccion", "telefono", "correo"};
    EditText[] textos;
    Button btn_add;
    FirebaseFirestore mfirestore = FirebaseFirestore.getInstance();
    String id_usuarios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pet);
        textos = new EditText[]{findViewById(R.id.nombre), findViewById(R.id.edad), findViewById(R.id.curp),
                findViewById(R.id.direccion), findViewById(R.id.telefono), findViewById(R.id.correo)};
        btn_add = findViewById(R.id.btn_add);
        id_usuarios = getIntent().getStringExtra("id_usuarios");
        if (id_usuarios != null) {
            // The load is asynchronous, so the boxes fill only when it succeeds; a field missing
            // from the document gives a null String, which leaves its box empty.
            mfirestore.collection("usuarios").document(id_usuarios).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    for (int i = 0; i < campos.length; i++) {
                        textos[i].setText(documentSnapshot.getString(campos[i]));
                    }
                }
            });
        }
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
    }

    private void guardar() {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < campos.length; i++) {
            // Every value is a trimmed String, so a name of " " is stored as "" and fails the
            // check below.
            map.put(campos[i], textos[i].getText().toString().trim());
        }
        // The map always holds "nombre" at this point, so this get never returns null.
        if (map.get("nombre").equals("")) {
            Toast.makeText(this, "Ingresar el nombre", Toast.LENGTH_SHORT).show();
            return;
        }
        if (id_usuarios == null) {
            DocumentReference documento = mfirestore.collection("usuarios").document();
            // Each document carries its own id, which the card shows.
            map.put("id_user", documento.getId());
            documento.set(map);
        } else {
            // update writes only the six form fields, leaving id_user and any photo in the
            // document as they were.
            mfirestore.collection("usuarios").document(id_usuarios).update(map);
        }
        // The screen closes right after the write starts, without waiting for it to finish.
        finish();
    }
}
