package ru.zaldafen.puntopago.telcell.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import ru.zaldafen.puntopago.telcell.events.TokenEvent;

/**
 * Drops the Firebase instance id, and with it the push token registered for the old number. The
 * new token is posted as a TokenEvent for the next registration.
 */
public class DeleteTokenService extends IntentService {

    public DeleteTokenService() {
        super("DeleteTokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(result -> EventBus.getDefault().post(new TokenEvent(result.getToken())));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
