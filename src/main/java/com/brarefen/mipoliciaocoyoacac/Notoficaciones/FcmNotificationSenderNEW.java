/*
 * Builds one FCM message from the four constructor values and posts it over HTTP.
 * SendNotifications does all network work on a new thread, so it returns at once and can be called
 * from the main thread. postUrl and fcmServerKey are public statics read at send time, so changing
 * them affects every later send.
 */
package com.brarefen.mipoliciaocoyoacac.Notoficaciones;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one FCM data message, {"to": token, "data": {"title", "body"}}, which MessageServer turns
 * into a notification on the receiving phone.
 */
public class FcmNotificationSenderNEW {
    /** FCM's send endpoint. */
    public static String postUrl = "https://fcm.googleapis.com/fcm/send";
    /** The project's FCM server key; a placeholder until the real one is set. */
    public static String fcmServerKey = "YOUR_FCM_SERVER_KEY";
    String userFcmToken;
    String title;
    String body;
    Activity mActivity;

    public FcmNotificationSenderNEW(String userFcmToken, String title, String body, Activity mActivity) {
        this.userFcmToken = userFcmToken;
        this.title = title;
        this.body = body;
        this.mActivity = mActivity;
    }

    /** Posts the message on a background thread; the answer is only logged. */
    public void SendNotifications() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With token t, title "EMERGENCIA" and body "Hugo 5557777", the payload is
                    // {"to":"t","data":{"title":"EMERGENCIA","body":"Hugo 5557777"}}.
                    JSONObject data = new JSONObject();
                    data.put("title", title);
                    data.put("body", body);
                    JSONObject mainObj = new JSONObject();
                    mainObj.put("to", userFcmToken);
                    mainObj.put("data", data);
                    HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
                    connection.setRequestMethod("POST");
                    // Needed before getOutputStream, or the connection refuses to send a request
                    // body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The legacy FCM endpoint expects the server key after the "key=" prefix.
                    connection.setRequestProperty("Authorization", "key=" + fcmServerKey);
                    // Closing the stream here finishes the body before getResponseCode sends the
                    // request and reads the reply.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(mainObj.toString().getBytes("UTF-8"));
                    }
                    // getResponseCode blocks until the server answers; the status is only logged,
                    // whatever it is.
                    Log.d("FCM", "respuesta: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("FCM", "envio fallido", e);
                }
            }
        }).start();
    }
}
