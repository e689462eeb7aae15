/*
 * Binds each Firestore document, read as a Pet, to a row inflated from view_pet_single and wires
 * up the row's buttons: the photo opens CreatePetActivity with the document id, the delete icon
 * removes the document from "usuarios", and the chat button opens CHATActivity with the name. The
 * emergency button drives the main path. It starts a per-row clock that writes the time into
 * curptx, turns the ticked checkboxes into a category in edadtx, and asks for confirmation. On
 * confirm it shows a toast, sends a push notification, calls
 * MainActivityboton.subirlatlongfirebase, pushes a record under "Registro", opens the chat and
 * pushes a second record under "Registrobase". Both records are read back from the row's TextViews
 * rather than from the Pet, so they carry the clock text and category in place of the bound curp
 * and edad. The static activity and mDatabaseregistro are shared by the adapter and every
 * ViewHolder.
 */
package com.brarefen.mipoliciaocoyoacac.adaptadores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brarefen.mipoliciaocoyoacac.CHATActivity;
import com.brarefen.mipoliciaocoyoacac.CreatePetActivity;
import com.brarefen.mipoliciaocoyoacac.MainActivityboton;
import com.brarefen.mipoliciaocoyoacac.Notoficaciones.FcmNotificationSenderNEW;
import com.brarefen.mipoliciaocoyoacac.R;
import com.brarefen.mipoliciaocoyoacac.clases.Pet;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rows follow the adapter's Firestore query, and getSnapshots() gives the snapshot behind each
 * bound position.
 */
public class PetAdapter extends FirestoreRecyclerAdapter<Pet, PetAdapter.ViewHolder> {

    /**
     * Used only by deletePet for the document delete.
     */
    private FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();
    /**
     * Static so the static ViewHolder can show toasts with it; the constructor writes it through
     * this, so the activity of the most recently built adapter is the one every holder uses.
     */
    static  Activity activity;
    private String id;
    private FirebaseAuth maut;

    String  id_usuarios;
    FragmentManager fm;
    public static FusedLocationProviderClient fusedLocationClient2;
    static DatabaseReference mDatabase2;
    /**
     * Root reference of the Realtime Database, assigned in each ViewHolder constructor;
     * registrarevento and registrobase push under it.
     */
    static DatabaseReference mDatabaseregistro;

    public PetAdapter(FirestoreRecyclerOptions<Pet> options, Activity activity, FragmentManager fm){
        super(options);
        this.activity = activity;
        this.fm =fm;

    }

    //LA INFORMACION QUE SE CARGE EN EL XML VIEW_PET_SINGLE
    @Override
    protected void onBindViewHolder(ViewHolder pet_ViewHolder, int i, final Pet pets) {
        // The snapshot is taken from the position being bound, and its document id is captured by
        // the click listeners below. A rebound row stops the clock of its earlier item.
        DocumentSnapshot documentSnapshot = getSnapshots().getSnapshot(i);
        if (pet_ViewHolder.reloj != null) pet_ViewHolder.reloj.interrupt();
        final String id =documentSnapshot.getId();

        // Rows are recycled, so every text field is set again on each bind, which also replaces
        // any category or clock text an earlier emergency press left in edadtx and curptx.
        pet_ViewHolder.nombretx.setText(pets.getNombre());
        pet_ViewHolder.edadtx.setText(pets.getEdad());
        pet_ViewHolder.curptx.setText(pets.getCurp());
        pet_ViewHolder.direcciontx.setText(pets.getDireccion());
        pet_ViewHolder.telefonotx.setText(pets.getTelefono());
        pet_ViewHolder.correotx.setText(pets.getCorreo());
        pet_ViewHolder.id_user.setText(pets.getId_user());

        String photoPet = pets.getPhoto();
        try {
            // An empty photo string skips loading and leaves photo_pet as it was; a null one
            // throws at equals and is caught and logged below, as is any exception thrown while
            // building the Picasso request.
            if(!photoPet.equals("")){
                // The image is scaled to 150 by 150 pixels before it is placed in photo_pet.
                Picasso.with(activity.getApplicationContext()).load(photoPet).resize(150,150).into(pet_ViewHolder.photo_pet);
            }
        }catch (Exception e){
            Log.d("Exception","e: "+e);
        }

        pet_ViewHolder.photo_pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, CreatePetActivity.class);
                // The Firestore document id goes in the id_usuarios extra, not the id_user field
                // shown on the row.
                i.putExtra ( "id_usuarios",id);
                activity.startActivity(i);
            }
        });

        // Deletes straight away, with no confirmation step.
        pet_ViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePet(id);
            }
        });

/*      BOTON  CHAT MESSENGER*/
        pet_ViewHolder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(activity, CHATActivity.class);
                // Only the name reaches the chat screen, under the nombreusuariopasa extra.
                i.putExtra ("nombreusuariopasa",pets.getNombre().toString());
                activity.startActivity(i);

            }
        });




/*BOTON DE EMERGENCIA*/
        pet_ViewHolder.BTNEMERGENCIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: fechayhora starts the clock that fills curptx, edadtx is emptied,
                // then check1 to check5 each overwrite edadtx when their box is ticked, so the last
                // ticked box in the order check1 to check5 decides the category.
                pet_ViewHolder.fechayhora();
                pet_ViewHolder.edadtx.setText("");
                pet_ViewHolder.check1 ();
                pet_ViewHolder.check2 ();
                pet_ViewHolder.check3 ();
                pet_ViewHolder.check4 ();
                pet_ViewHolder.check5 ();
                AlertDialog.Builder dialogo1 = new AlertDialog.Builder(activity);
                dialogo1.setTitle("Boton de Auxilio");
                dialogo1.setMessage("¿ Desea mandar una Alerta de Emergencia ?");
                // Not cancelable, so back or a tap outside does not close it; only Confirmar or
                // Cancelar do.
                dialogo1.setCancelable(false);
                dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogo1, int id) {
                        // The steps run in this order on the main thread. Both records read the
                        // row's TextViews at this moment, so they carry the latest clock tick in
                        // curptx and the category set in edadtx when the button was pressed.
                        aceptar();
                        llamaremergenciaenviartoken ();
                        new MainActivityboton().subirlatlongfirebase ();
                        registrarevento ();
                        Intent i = new Intent(activity, CHATActivity.class);
                        i.putExtra ("nombreusuariopasa",pets.getNombre().toString());
                        activity.startActivity(i);
                        registrobase ();
                    }
//ENVIO A REGISTRO
                    private void registrarevento() {

                        // Keys mirror the Pet fields, but edad holds the emergency category and
                        // curp holds the clock time, since both are read from the overwritten
                        // TextViews.
                        final String nombrereg = pet_ViewHolder.nombretx.getText().toString().trim();
                        final String edadreg = pet_ViewHolder.edadtx.getText().toString().trim();
                        final String curpreg = pet_ViewHolder.curptx.getText().toString().trim();
                        final String direccionreg = pet_ViewHolder.direcciontx.getText().toString().trim();
                        final String telefonoreg = pet_ViewHolder.telefonotx.getText().toString().trim();
                        final String correoreg= pet_ViewHolder.correotx.getText().toString().trim();

                        Map<String, Object> registro = new HashMap <>();
                        registro.put("nombre", nombrereg);
                        registro.put("edad", edadreg);
                        registro.put("curp", curpreg);
                        registro.put("direccion", direccionreg);
                        registro.put("telefono", telefonoreg);
                        registro.put("correo", correoreg);

                        // push() makes a new unique child key, so each confirm adds an entry
                        // instead of replacing an earlier one.
                        mDatabaseregistro.child("Registro").push().setValue(registro);
                    }
//ENVIO A REGISBASE MODULO DE REGISTRO
                    private void registrobase() {
                        // Same six values as registrarevento under different keys; readers must
                        // match these keys exactly, including the trailing space in "Hora y Fecha
                        // ".
                        final String nombreregbase = pet_ViewHolder.nombretx.getText().toString().trim();
                        final String edadregbase = pet_ViewHolder.edadtx.getText().toString().trim();
                        final String curpregbase = pet_ViewHolder.curptx.getText().toString().trim();
                        final String direccionregbase = pet_ViewHolder.direcciontx.getText().toString().trim();
                        final String telefonoregbase = pet_ViewHolder.telefonotx.getText().toString().trim();
                        final String correoregbase= pet_ViewHolder.correotx.getText().toString().trim();

                        Map<String, Object> registrobase = new HashMap <>();
                        registrobase.put("Nombre", nombreregbase);
                        registrobase.put("Tipo de emergancia", edadregbase);
                        registrobase.put("Hora y Fecha ", curpregbase);
                        registrobase.put("Direccion", direccionregbase);
                        registrobase.put("Telefono", telefonoregbase);
                        registrobase.put("Correo", correoregbase);

                        // Runs after the chat launch is requested; startActivity only queues the
                        // launch, so this write still happens before onClick returns.
                        mDatabaseregistro.child("Registrobase").push().setValue(registrobase);

                    }
                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogo1, int id) {
                        cancelar();
                    }
                });
                dialogo1.show();
            }


            //METODO PARA LLAMAR LAS NOTIFICACIONES PUSH
                private void llamaremergenciaenviartoken() {

                    // The body joins name and phone with no separator: a name X and phone 123 give
                    // "El Siguiente usuario--- X123".
                    new FcmNotificationSenderNEW("YOUR_FCM_DEVICE_TOKEN", "EMERGENCIA BOTON DE PANICO !!!!", "El Siguiente usuario--- " + pets.getNombre() + pets.getTelefono() , activity).SendNotifications ();
                    // The toast follows the SendNotifications call directly, and nothing here
                    // reads its outcome.
                    Toast.makeText(activity, "Envio de Notificacion Exitosa !!!", Toast.LENGTH_LONG).show();


                }


//------------------------------------------------------------------------------------------------------------
//ENVIO DE MENSAJE POR WHATSAAP

            private void enviarwhatsapp() {

                String nombre = pets.getNombre().toString().trim();
                String tipodeemergencia = pet_ViewHolder.edadtx.getText().toString().trim();
                String fechayhora = pet_ViewHolder.curptx.getText().toString().trim();
                String telefono = pets.getTelefono().toString().trim();

                boolean instalaciondewhatsapp = aplicacioninstalada ("com.whatsapp");
                if (instalaciondewhatsapp){

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=+525550000000&text=Presione el Boton de Panico---Mi nombre es  "+nombre+" ,mi emergencia esta relacionada con--"+tipodeemergencia+",mi numero de contacto es "+telefono+"--Fecha y Hora de mi reporte--"+fechayhora+"En espera de su Apoyo!!!" ));
                    activity.startActivity(intent);


                }else {
                    Toast.makeText(activity, "La Aplicacion de Whatsapp NO esta Instalada en el Telefono", Toast.LENGTH_LONG).show();

                }
            }

                private JSONObject getArguments() {
                return null;
            }
            private void startActivity(Intent intent) {
            }

        });

            }


    //VERIFICAR SI LA APLICACION DE WHATSAP SE ENCUENTRA INSTALADA EN EL SO
    private boolean aplicacioninstalada(String paquete){
    // getPackageInfo throws NameNotFoundException for a package the PackageManager cannot find,
    // which maps to false; any found package gives true. GET_ACTIVITIES only adds activity data to
    // a result that is ignored.
    PackageManager packageManager = activity.getPackageManager ();
    boolean appinstalada = false;
    try {
        packageManager.getPackageInfo (paquete, PackageManager.GET_ACTIVITIES);
        appinstalada = true;
    }
    catch (PackageManager.NameNotFoundException e){
        appinstalada = false;
    }
        return appinstalada;
}

    //METODO PARA NO SELECCIONAR NADA EN DIALOG
    private void cancelar() {

    }

    //METODO PARA SELECCIONAR POSITIVO EN DIALOG
    private void aceptar() {

        // Runs first on confirm, before the notification and both records.
        Toast.makeText(activity,"Envio de Alerta a Centro de Mando",Toast.LENGTH_SHORT).show();
   }



    //Mensaje de la cuenta regresiva
    private void contDownTimer1() {

        new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("seconds remaining: ", "" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                Toast.makeText (activity, "Evento en Proceso", Toast.LENGTH_SHORT).show();


            }
        }.start();
    }



//METODO PARA BORRAR DATOS
    private void deletePet(String id){

        // Deletes the document with the given id in usuarios; the success and failure listeners
        // only report the outcome with a toast.
        mFirestore.collection("usuarios").document(id).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override

            public void onSuccess(Void aVoid) {



                Toast.makeText( activity," Boton eliminado correctamente!", Toast.LENGTH_SHORT).show();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                Toast.makeText(activity, "Error al eliminar", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row root's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pet_single,parent,false);

        return new ViewHolder(v);
    }

    /**
     * Static, so it reaches the adapter's activity and mDatabaseregistro only through their static
     * fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView nombretx, edadtx, curptx, direcciontx, telefonotx, correotx , id_user;
        ImageView photo_pet, btn_edit, btn_delete;
        Button BTNEMERGENCIA , chat;
        private final FirebaseAuth mAuth;

        private PackageManager packageManager;



        CheckBox administrativa , transito , violencia, robo, protecionC;
        /**
         * The running clock thread for this row, or null before the first press; it is interrupted
         * on rebind and on each new press.
         */
        Thread reloj;


        public PackageManager getPackageManager() {
            return packageManager;
        }

        private void solicitarpermisos() {

        }

        /**
         * Unticked: the toast is created and cancelled at once, so nothing shows and edadtx keeps
         * its text. Ticked: edadtx gets the label, trailing spaces included, which the records
         * later trim. With transito and robo ticked, check2 writes the transit label and check4
         * replaces it, so the records get "Robo /Robo a Comercio"; with no box ticked, edadtx
         * stays empty.
         */
        private void check1 (){
            if (!administrativa.isChecked()){
                Toast.makeText(activity,"",Toast.LENGTH_LONG).cancel();

            }else {
                Toast.makeText(activity,"Faltas Administrativas   !",Toast.LENGTH_LONG).show();
                edadtx.setText( "Faltas Administrativas  ");
            }
        }
        /**
         * Same pattern as check1, for the transito box.
         */
        private void check2 (){
            if (!transito.isChecked()){
                Toast.makeText(activity,"",Toast.LENGTH_LONG).cancel();

            }else {
                Toast.makeText(activity,"Accidente de Transito /Vialidad",Toast.LENGTH_LONG).show();
                edadtx.setText( "Accidente de Transito /Vialidad ");
            }
        }
        /**
         * Same pattern as check1, for the violencia box.
         */
        private void check3 (){
            if (!violencia.isChecked()){
                Toast.makeText(activity,"",Toast.LENGTH_LONG).cancel();

            }else {
                Toast.makeText(activity,"Vilencia de Genero /Violencia Familiar ",Toast.LENGTH_LONG).show();
                edadtx.setText( "Vilencia de Genero /Violencia Familiar  ");
            }
        }
        /**
         * Same pattern as check1, for the robo box.
         */
        private void check4 (){
            if (!robo.isChecked()){
                Toast.makeText(activity,"",Toast.LENGTH_LONG).cancel();

            }else {
                Toast.makeText( activity,"Robo /Robo a Comercio  !",Toast.LENGTH_LONG).show();
                edadtx.setText( "Robo /Robo a Comercio  ");
            }
        }
        /**
         * Same pattern as check1, for the protecionC box; it runs last, so when ticked its label
         * always wins.
         */
        private void check5 (){
            if (!protecionC.isChecked()){
                Toast.makeText(activity,"",Toast.LENGTH_LONG).cancel();

            }else {
                Toast.makeText( activity,"Proteccion Civil /Bomberos  !",Toast.LENGTH_LONG).show();
                edadtx.setText( "Proteccion Civil /Bomberos  ");

            }
        }





    //RELOJ PARA LA HORA Y FECHA
        private void fechayhora() {
            // Each call stops the clock of the earlier press, so one thread at most ticks per row.
            if (reloj != null) reloj.interrupt();
            Thread t = new Thread() {

                // Updates go through the main looper because only the UI thread may change curptx.
                private Handler mHandler = new Handler( Looper.getMainLooper());

                public void run() {

                    try {
                        while (!isInterrupted()) {
                            // The first update comes one second after the press, so until then
                            // curptx still shows the curp text from binding. An interrupt during
                            // sleep throws and ends the loop; one that arrives between sleep and
                            // the check is caught by isInterrupted.
                            Thread.sleep (1000);
                            // A tick already posted when the thread is interrupted still runs once
                            // on the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    long date = System.currentTimeMillis();
                                    // hh is the 12-hour hour and a is the AM/PM marker, so
                                    // 13:05:09 prints as 01:05:09 followed by the locale's PM
                                    // text, after the day, month and four-digit year.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                                    String dateString = sdf.format(date);
                                    curptx.setText(dateString);

                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // A newer press or a rebind stopped this clock.
                    }
                }
            };

            t.start();
            // Stored after start so the next press or a rebind can interrupt this thread.
            reloj = t;
        }


        /**
         * Looks up every view once per holder; later binds only set their content.
         */
        public ViewHolder(View itemView){
            super(itemView);

            nombretx = itemView.findViewById(R.id.nombre);
            edadtx = itemView.findViewById(R.id.edad);
            curptx = itemView.findViewById(R.id.curp);
            direcciontx = itemView.findViewById(R.id.direccion);
            telefonotx = itemView.findViewById(R.id.telefono);
            correotx = itemView.findViewById(R.id.correo);
            id_user = itemView.findViewById(R.id.id_usuario);
            photo_pet = itemView.findViewById(R.id.photo);
            administrativa = itemView.findViewById(R.id.checkfaltasadministraticas);
            transito = itemView.findViewById (R.id.checktransito);
            violencia = itemView.findViewById (R.id.checkviolencia);
            robo = itemView.findViewById (R.id.checkrobo);
            protecionC = itemView.findViewById (R.id.checkproteccioncivil);

            btn_delete = itemView.findViewById(R.id.btn_eliminar);
            BTNEMERGENCIA = itemView.findViewById(R.id.EMERGANCIA);
            mAuth = FirebaseAuth.getInstance();
            // Assigns the shared static reference to the same root each time a holder is created.
            mDatabaseregistro = FirebaseDatabase.getInstance ().getReference ();
            chat = itemView.findViewById (R.id.botonchatdesdetargeta);


            // Runs for each holder the RecyclerView creates. The toast in onComplete shows whether
            // the subscribe succeeded or failed, since onComplete fires on both outcomes and the
            // task is not read.
            FirebaseMessaging.getInstance ().subscribeToTopic ("Notification")
                    .addOnCompleteListener (new OnCompleteListener <Void> () {
                        @Override
                        public void onComplete(Task <Void> task) {
                            Toast.makeText (activity, "Activacion de  canal de Mandos !!!", Toast.LENGTH_LONG).show ();
                        }
                    });




        }
    }

}
