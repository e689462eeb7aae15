/*
 * Robolectric tests for the launcher and its card buttons, plus static helpers shared with
 * CommandCentreTest. limpiar empties the database and deletes every "usuarios" document before
 * each test. cards() builds the launcher once per test and returns its laid-out cards, and form()
 * opens the form with a given intent, types a name and saves. The emergency test points
 * FcmNotificationSenderNEW.postUrl at a local HTTP server and checks the whole alert path: dialog,
 * chat intent, toast, FCM request and database records.
 */
package com.brarefen.mipoliciaocoyoacac;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.mipoliciaocoyoacac.Notoficaciones.FcmNotificationSenderNEW;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The launcher's jobs; its helpers serve CommandCentreTest too. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitybotonTest {
    /**
     * Static so the static helpers can write to the collection.
     */
    static final CollectionReference usuarios = FirebaseFirestore.getInstance().collection("usuarios");
    /**
     * Null until cards() first builds the launcher; the tests read started intents from this one
     * instance.
     */
    MainActivityboton main;

    /** The stand-ins keep their data between tests: empties the database and "usuarios". */
    @Before
    public void limpiar() {
        // Removing the root empties every node at once.
        FirebaseDatabase.getInstance().getReference().removeValue();
        // The listener's first event reports each existing document as an added change, so
        // deleting each one empties the collection.
        ListenerRegistration registration = usuarios.addSnapshotListener(MetadataChanges.EXCLUDE, (snapshot, error) -> {
            for (DocumentChange change : snapshot.getDocumentChanges(MetadataChanges.EXCLUDE)) {
                usuarios.document(change.getDocument().getId()).delete();
            }
        });
        // Runs the listener and its deletes before the registration is removed.
        idle();
        registration.remove();
    }

    static void idle() {
        // Runs every task queued on the main looper, where the database and Firestore callbacks
        // are delivered.
        shadowOf(getMainLooper()).idle();
    }

    static List<View> cards(RecyclerView recyclerView) {
        idle();
        // An exact 1080 by 20000 size makes the RecyclerView lay out a child for every card, not
        // just the few that fit a phone screen.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        // Children come in layout order, which here matches adapter order.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            cards.add(recyclerView.getChildAt(i));
        }
        return cards;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static DataSnapshot read(String path) {
        // An array lets the anonymous listener hand back its snapshot; the result is null if no
        // event arrived during idle, and the listener stays registered.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    static DataSnapshot only(DataSnapshot snapshot) {
        Iterator<DataSnapshot> children = snapshot.getChildren().iterator();
        // next throws if the node has no children, and the assert fails if it has more than one.
        DataSnapshot child = children.next();
        assertFalse(children.hasNext());
        return child;
    }

    static Intent started(Activity from, Class<?> screen) {
        // Consumes the next started intent, so two calls check two successive starts; a null
        // intent fails with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void usuario(String nombre, String telefono) {
        // The document gets an automatic id, and no id_user field is stored.
        usuarios.document().set(Map.of("nombre", nombre, "telefono", telefono));
    }

    List<View> cards() {
        if (main == null) {
            // Built once per test, so later calls reuse the same screen and its started intents.
            main = Robolectric.buildActivity(MainActivityboton.class).setup().get();
        }
        return cards(main.findViewById(R.id.recyclerViewSingle));
    }

    static CreatePetActivity form(Intent intent, String nombre) {
        CreatePetActivity form = Robolectric.buildActivity(CreatePetActivity.class, intent).setup().get();
        // Lets an edit form's asynchronous load finish first; otherwise the loaded name could
        // overwrite the typed one.
        idle();
        ((EditText) form.findViewById(R.id.nombre)).setText(nombre);
        form.findViewById(R.id.btn_add).performClick();
        return form;
    }

    @Test
    public void startShowsEveryUserAsACard() {
        usuario("Ana", "5551111");
        usuario("Beto", "5552222");
        List<View> cards = cards();
        assertEquals(2, cards.size());
        assertEquals("Ana", text(cards.get(0), R.id.nombre));
        assertEquals("Beto", text(cards.get(1), R.id.nombre));
        // Checks the toast and the location permission request that starting the launcher
        // produces.
        assertEquals("Activacion de  canal de Mandos !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void addSavesADocumentWithItsOwnIdButNotWithoutNombre() {
        cards();
        main.findViewById(R.id.btn_add).performClick();
        Intent intent = started(main, CreatePetActivity.class);
        // " " trims to empty, so the form stays open and shows the warning toast.
        assertFalse(form(intent, " ").isFinishing());
        assertEquals("Ingresar el nombre", ShadowToast.getTextOfLatestToast());
        // Nothing was saved by the rejected attempt.
        assertEquals(0, cards().size());
        // The same intent carries no id, so this save creates a new document and closes the form.
        assertTrue(form(intent, "Carla").isFinishing());
        View card = cards().get(0);
        assertEquals("Carla", text(card, R.id.nombre));
        card.findViewById(R.id.photo).performClick();
        // Tapping the photo opens the edit form with the document id, which equals the id_user
        // shown on the card.
        assertEquals(started(main, CreatePetActivity.class).getStringExtra("id_usuarios"), text(card, R.id.id_usuario));
    }

    @Test
    public void editLoadsTheDocumentAndUpdatesIt() {
        usuario("Dora", "5553333");
        cards().get(0).findViewById(R.id.photo).performClick();
        Intent intent = started(main, CreatePetActivity.class);
        // a card bound before any layout, its adapter position still unknown, edits the same document
        RecyclerView list = main.findViewById(R.id.recyclerViewSingle);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder outside any layout, so its adapter position is not yet known.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.photo).performClick();
        assertEquals(intent.getStringExtra("id_usuarios"), started(main, CreatePetActivity.class).getStringExtra("id_usuarios"));
        // The form loads the document, takes a new name and updates it; telefono survives because
        // the loaded box is saved back unchanged.
        form(intent, "Dora Luz");
        List<View> cards = cards();
        assertEquals(1, cards.size());
        assertEquals("Dora Luz", text(cards.get(0), R.id.nombre));
        assertEquals("5553333", text(cards.get(0), R.id.telefono));
    }

    @Test
    public void deleteRemovesTheDocument() {
        usuario("Eva", "5554444");
        usuario("Fito", "5555555");
        // Deletes the first card's document; the list must then hold only the other one.
        cards().get(0).findViewById(R.id.btn_eliminar).performClick();
        List<View> cards = cards();
        assertEquals(1, cards.size());
        assertEquals("Fito", text(cards.get(0), R.id.nombre));
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast(" Boton eliminado correctamente!"));
    }

    @Test
    public void chatButtonOpensTheChatWithTheName() {
        usuario("Gael", "5556666");
        // The card's chat button passes that card's nombre as the chat sender.
        cards().get(0).findViewById(R.id.botonchatdesdetargeta).performClick();
        assertEquals("Gael", started(main, CHATActivity.class).getStringExtra("nombreusuariopasa"));
    }

    @Test
    public void emergencyAlertsTheCommandCentreOnlyWhenConfirmed() throws Exception {
        LinkedBlockingQueue<String> fcm = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the Authorization header and the body as one string, joined by a space.
            fcm.add(exchange.getRequestHeaders().getFirst("Authorization") + " " + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        FcmNotificationSenderNEW.postUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
        // Granted before the alert, so the location upload can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.2645);
        location.setLongitude(-99.4626);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        usuario("Hugo", "5557777");
        View card = cards().get(0);
        // Two boxes are checked before the alert; the emergency type they produce is asserted at
        // edad below.
        card.findViewById(R.id.checktransito).performClick();
        card.findViewById(R.id.checkrobo).performClick();
        card.findViewById(R.id.EMERGANCIA).performClick();
        // Cancelling must write nothing anywhere (the root reads null) and start no screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(read("").getValue(Object.class));
        assertNull(shadowOf(main).getNextStartedActivity());

        card.findViewById(R.id.EMERGANCIA).performClick();
        Thread.sleep(1100); // the clock fills in the date after a second
        // the first press's clock has stopped: one ticks per card
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().contains("ViewHolder")).count());
        idle();
        // Confirming sends the alert, stores the records and opens the chat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hugo", started(main, CHATActivity.class).getStringExtra("nombreusuariopasa"));
        assertTrue(ShadowToast.showedToast("Envio de Alerta a Centro de Mando"));
        // The request comes from the sender's background thread, so the test waits up to ten
        // seconds for it.
        String request = fcm.poll(10, TimeUnit.SECONDS);
        server.stop(0);
        assertTrue(request.startsWith("key="));
        // The body starts after the first space; the leading space it keeps is ignored by the JSON
        // parser.
        JSONObject message = new JSONObject(request.substring(request.indexOf(' ')));
        assertEquals("YOUR_FCM_DEVICE_TOKEN", message.getString("to"));
        assertEquals("EMERGENCIA BOTON DE PANICO !!!!", message.getJSONObject("data").getString("title"));
        // The body joins the name and phone with no separator between them.
        assertEquals("El Siguiente usuario--- Hugo5557777", message.getJSONObject("data").getString("body"));
        // The confirmed alert also uploaded the last known position.
        assertEquals(-99.4626, read("ubicacion").child("longitud").getValue(Double.class), 0);
        DataSnapshot registro = only(read("Registro"));
        assertEquals("Robo /Robo a Comercio", registro.child("edad").getValue(String.class));
        String fecha = registro.child("curp").getValue(String.class);
        // The stored date looks like dd/MM/yyyy HH:mm:ss followed by more text.
        assertTrue(fecha.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d .+"));
        // The same alert is also stored under "Registrobase", with its own field names, carrying
        // the same type and date.
        DataSnapshot registrobase = only(read("Registrobase"));
        assertEquals("Robo /Robo a Comercio", registrobase.child("Tipo de emergancia").getValue(String.class));
        assertEquals(fecha, registrobase.child("Hora y Fecha ").getValue(String.class));
    }
}
