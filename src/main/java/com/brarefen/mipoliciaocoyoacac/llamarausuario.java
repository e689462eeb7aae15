package com.brarefen.mipoliciaocoyoacac;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class llamarausuario extends AppCompatActivity {
    Button Btnllamar;
    TextView numero;
    /**
     * Request code sent with the CALL_PHONE request so its result can be told apart.
     */
    static int PERMISSION_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llamarausuario);
        numero=findViewById(R.id.numerousuarioedittext);
        Btnllamar=findViewById(R.id.btnllamar);
        /***Recibe el telefono enviado desde el adaptador/*****/
        // A missing extra gives null, which the TextView shows as empty text, so the call would
        // dial "tel:" with no number.
        numero.setText(getIntent().getStringExtra("telefonopasa"));
        // Asks on open, and again on click while CALL_PHONE is denied: ACTION_CALL dials without
        // showing the dialer, and startActivity would throw SecurityException without it.
        if (ContextCompat.checkSelfPermission(llamarausuario.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(llamarausuario.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_CODE);
        }
        Btnllamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(llamarausuario.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(llamarausuario.this,
                            new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CODE);
                    return;
                }
                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + numero.getText()));
                startActivity(i);
            }
        });
    }
}
