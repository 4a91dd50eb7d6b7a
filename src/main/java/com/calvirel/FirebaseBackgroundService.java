package com.calvirel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvirel.app.AppState;
import com.calvirel.data.model.CaptureInfo;

import java.util.ArrayList;

/**
 * Saves each received broadcast's "title" and "text" extras at the head of the list persisted
 * under "notification_list".
 */
public class FirebaseBackgroundService extends BroadcastReceiver {

    public final String prefsName = "skit_pref";
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                // Stays empty when the extra is missing, and the empty id is still passed on at
                // the end.
                String googleMessageId = "";
                sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

                if(intent.getExtras().get("google.message_id") != null){
                     googleMessageId = intent.getExtras().get("google.message_id").toString();
                }else{
                    UploadService.logProcess(context, "google_message_id_returned_as_null");
                }

                String json = sharedPreferences.getString("notification_list", "");
                if(json != null && !json.isEmpty()){
                    Gson gson = new Gson();
                    // The anonymous subclass keeps the ArrayList<CaptureInfo> element type for
                    // Gson.
                    ArrayList<CaptureInfo>  objects = gson.fromJson(json, new TypeToken<ArrayList<CaptureInfo>>(){}.getType());
                    AppState.Companion.setNotificationList(objects);
                }
                CaptureInfo captureInfo = new CaptureInfo();
                captureInfo.setId(intent.getExtras().getString("title"));
                captureInfo.setLabel(intent.getExtras().getString("text"));
                captureInfo.setTimeMillis(System.currentTimeMillis());
                // Index 0 keeps the list newest first.
                AppState.Companion.getNotificationList().add(0, captureInfo);

                sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                String gsonObj = new Gson().toJson(AppState.Companion.getNotificationList());
                // apply() returns before the value is written to disk.
                sharedPreferences.edit().putString("notification_list", gsonObj).apply();

                UploadService.sendFirebaseMessageId(context.getApplicationContext(), googleMessageId);
            }

    }
}
