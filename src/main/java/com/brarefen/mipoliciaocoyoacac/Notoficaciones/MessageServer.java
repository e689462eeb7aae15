/*
 * Receives Firebase Cloud Messaging pushes and shows each one as a high-priority notification.
 * onMessageReceived vibrates the device, builds the notification from the payload's "title" and
 * "body" data keys, and registers the "Notification" channel on API 26+ before posting. Tapping
 * the notification opens StudentActivity through the PendingIntent from clicknoti. onNewToken
 * forwards each refreshed registration token to updateNewToken.
 */
package com.brarefen.mipoliciaocoyoacac.Notoficaciones;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brarefen.mipoliciaocoyoacac.R;
import com.brarefen.mipoliciaocoyoacac.StudentActivity;

import java.util.Map;

public class MessageServer extends FirebaseMessagingService {
    private NotificationManager notificationManager;
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        updateNewToken(token);

    }
    private void updateNewToken(final String tokenUser){
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String,String> datas=message.getData();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Read as off/on pairs in milliseconds: wait 0, vibrate 10, pause 100, vibrate 200. The -1
        // repeat index plays it once.
        long pattern[]={0,10, 100, 200};
        vibrator.vibrate(pattern, -1);
        //**para la notificacion ***********
        NotificationCompat.Builder builder= new NotificationCompat.Builder(this,"Notification");
        builder.setContentTitle("EMERGENCIA BOTON DE PANICO ENCADENADA  !!!");
        builder.setContentText("Un Usuario a Presionado el Boton durante la Atencion del reporte!!! ver detalles de su Ubicacion ,Telefono y Chat ----Contacta lo mas Rapido Posible!!!");
        // The payload's title and body replace the fixed texts set just above.
        builder.setContentTitle(datas.get("title"));
        builder.setContentText(datas.get("body"));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(datas.get("body")));
        builder.setAutoCancel(true);//cancela al usuario darle clic
        builder.setSmallIcon(R.drawable.estrella);
        builder.setVibrate(pattern);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentInfo("nuevo");
        builder.setContentIntent(clicknoti());
        notificationManager=(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from API 26, and there a notification without a channel is not
        // shown. Re-creating a channel that already has this ID does not change its importance.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
        String channelID="Notification";
        NotificationChannel channel=new NotificationChannel(channelID,"Coding",NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setVibrationPattern(pattern);
        channel.setBypassDnd(true);
        // Bubbles are only available from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.setAllowBubbles(true);
        }
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channelID);
        }
        // The fixed ID 100 makes each new message replace the one still showing instead of
        // stacking.
        notificationManager.notify(100,builder.build());
    }
    public PendingIntent clicknoti(){
        Intent nf=new Intent(getApplicationContext(), StudentActivity.class);
        nf.putExtra("color","rojo");
        // If StudentActivity is already on top it is reused and gets the intent through
        // onNewIntent. Any activities above it are closed.
        nf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this,0,nf,0);
}

}
