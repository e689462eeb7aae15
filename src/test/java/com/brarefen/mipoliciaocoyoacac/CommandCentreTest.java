/*
 * Robolectric tests for the command centre's side: the chat, the live alert list, the map, the
 * call screen and the push notification. Each test starts from an empty database through
 * MainActivitybotonTest's limpiar. It writes records straight into the database, builds the
 * activity under test, presses its views, and checks the stored data, the started intents, toasts,
 * dialogs and notifications. The static helpers imported from MainActivitybotonTest flush the main
 * looper, lay out a list, read a path and check the next started activity.
 */
package com.brarefen.mipoliciaocoyoacac;

import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.cards;
import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.idle;
import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.only;
import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.read;
import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.started;
import static com.brarefen.mipoliciaocoyoacac.MainActivitybotonTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarefen.mipoliciaocoyoacac.Notoficaciones.MessageServer;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The command centre's screens, the chat, the map and the push notification. */
@RunWith(RobolectricTestRunner.class)
public class CommandCentreTest {
    final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    @Before
    public void limpiar() {
        // limpiar is an instance method, so a fresh instance runs it; it touches only shared
        // database state.
        new MainActivitybotonTest().limpiar();
    }

    void registro(String nombre, String telefono) {
        // Only nombre and telefono are stored, so the record's other Model fields read as null.
        root.child("Registro").push().setValue(Map.of("nombre", nombre, "telefono", telefono));
    }

    List<View> alertas(StudentActivity student) {
        // Returns only the laid-out children; the tall layout in cards makes all of them appear.
        return cards(student.findViewById(R.id.recyclerStudent));
    }

    @Test
    public void chatSendsAndShowsMessages() {
        CHATActivity chat = Robolectric.buildActivity(CHATActivity.class,
                new Intent().putExtra("nombreusuariopasa", "Ana")).setup().get();
        EditText mensaje = chat.findViewById(R.id.mensajechat);
        mensaje.setText("Hola");
        chat.findViewById(R.id.enviarchat).performClick();
        // The box is cleared right after a message is sent.
        assertEquals("", mensaje.getText().toString());
        // Whitespace-only text must not be pushed; only() below fails if a second chat child
        // exists.
        mensaje.setText("  ");
        chat.findViewById(R.id.enviarchat).performClick();
        // Runs the pending listener callbacks so the pushed message reaches both the database read
        // and the list.
        idle();
        assertEquals("Ana", only(read("chat")).child("nombre").getValue(String.class));
        ListView lista = chat.findViewById(R.id.listachat);
        assertEquals(1, lista.getCount());
        // Each row reads "nombre: mensaje".
        assertEquals("Ana: Hola", lista.getItemAtPosition(0));
    }

    @Test
    public void alertListFollowsRegistro() {
        // Written before the screen opens, so this record comes from the listener's first
        // delivery.
        registro("Beto", "5552222");
        StudentActivity student = Robolectric.buildActivity(StudentActivity.class).setup().get();
        assertEquals("Beto", text(alertas(student).get(0), R.id.nombreregistrotx));
        // Added while the screen is open: the second card proves the list follows later changes,
        // in push order.
        registro("Carla", "5553333");
        List<View> cards = alertas(student);
        assertEquals(2, cards.size());
        assertEquals("Carla", text(cards.get(1), R.id.nombreregistrotx));
    }

    @Test
    public void wipeRemovesAlertsChatAndLocation() {
        registro("Dora", "5554444");
        // A plain-string child, present only so the wipe has chat data to delete.
        root.child("chat").push().setValue("hola");
        root.child("ubicacion").child("latitud").setValue(19.26);
        StudentActivity student = Robolectric.buildActivity(StudentActivity.class).setup().get();
        student.findViewById(R.id.btndespachadofinalizado).performClick();
        // Cancelling must delete nothing and start no screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(read("Registro").getValue(Object.class));
        assertNull(shadowOf(student).getNextStartedActivity());

        student.findViewById(R.id.btndespachadofinalizado).performClick();
        // Confirming must empty all three nodes, show the toast, open the launcher and close this
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(read("Registro").getValue(Object.class));
        assertNull(read("chat").getValue(Object.class));
        assertNull(read("ubicacion").getValue(Object.class));
        assertEquals(0, alertas(student).size());
        assertEquals("Se eliminaron correctamente!!!", ShadowToast.getTextOfLatestToast());
        started(student, MainActivityboton.class);
        assertTrue(student.isFinishing());
    }

    @Test
    public void alertCardButtonsOpenMapCallAndChat() {
        // Adapter starts its screens from PetAdapter's activity, which the launcher sets.
        MainActivityboton main = Robolectric.buildActivity(MainActivityboton.class).setup().get();
        registro("Eva", "5555555");
        // The card comes from the alert list, but its buttons start activities from main, so the
        // intents are checked there.
        View card = alertas(Robolectric.buildActivity(StudentActivity.class).setup().get()).get(0);
        card.findViewById(R.id.verubicaciontargeta).performClick();
        started(main, MapsActivity.class);
        card.findViewById(R.id.hacerllamadatargeta).performClick();
        // The card's phone number travels as "telefonopasa".
        assertEquals("5555555", started(main, llamarausuario.class).getStringExtra("telefonopasa"));
        card.findViewById(R.id.chatbtn).performClick();
        // The chat opens under the command centre's name, not the resident's.
        assertEquals("C2 Ocoyoacac", started(main, CHATActivity.class).getStringExtra("nombreusuariopasa"));
    }

    @Test
    public void callDialsTheNumber() {
        llamarausuario llamar = Robolectric.buildActivity(llamarausuario.class,
                new Intent().putExtra("telefonopasa", "5556666")).setup().get();
        assertEquals("5556666", ((TextView) llamar.findViewById(R.id.numerousuarioedittext)).getText().toString());
        // The call screen asks for CALL_PHONE as soon as it starts.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(llamar).getLastRequestedPermission().requestedPermissions[0]);
        llamar.findViewById(R.id.btnllamar).performClick(); // denied: asks again, no call
        // Without the grant, the click shows up as another permission request instead of a call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(llamar).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        llamar.findViewById(R.id.btnllamar).performClick();
        Intent intent = shadowOf(llamar).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        // Once granted, the click dials the shown number as a tel: URI.
        assertEquals(Uri.parse("tel:5556666"), intent.getData());
    }

    @Test
    public void mapShowsTheStoredLocation() {
        // Both children are stored before the map opens, so the first delivery has a full
        // position.
        root.child("ubicacion").child("latitud").setValue(19.2645);
        root.child("ubicacion").child("longitud").setValue(-99.4626);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Lets the map become ready and the listener deliver.
        idle();
        // The map fragment's view here is a TextView that lists each marker and the camera
        // position.
        String mapa = ((TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        // One marker titled "Ubicacion del usuario" at 19.2645,-99.4626, with the camera moved to
        // the same point.
        assertEquals("Ubicacion del usuario: 19.2645,-99.4626\ncamara: 19.2645,-99.4626\n", mapa);
    }

    @Test
    public void pushShowsOneNotificationThatOpensTheAlertList() {
        Bundle data = new Bundle();
        data.putString("title", "EMERGENCIA");
        data.putString("body", "Hugo 5557777");
        // The message is built from the bundle's data entries, as FcmNotificationSenderNEW sends
        // them.
        Robolectric.setupService(MessageServer.class).onMessageReceived(new RemoteMessage(data));
        Context context = RuntimeEnvironment.getApplication();
        assertArrayEquals(new long[]{0, 10, 100, 200}, shadowOf(context.getSystemService(Vibrator.class)).getPattern());
        List<Notification> notifications = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is expected for one message.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("EMERGENCIA", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hugo 5557777", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Notification", notification.getChannelId());
        // Tapping the notification must open StudentActivity, the alert list.
        assertEquals(StudentActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
