/*
 * Turns each incoming Firebase data message into app-side effects and a system notification.
 * onMessageReceived reads the payload map and raises the unread counter (in Prefs and on the
 * launcher badge). It posts sticky EventBus events, starts a balance refresh when asked, and then
 * shows one notification. The tap target comes from createIntentForNotification: the activation
 * screen when MemoryCache has no key, otherwise MainActivity carrying payload extras. Other parts
 * of the app see the results through Prefs, DbHelper and sticky events, so a screen created after
 * the message still receives the latest event of each type.
 */
package ru.zaldafen.puntopago.telcell.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.MemoryCache;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.activities.ActivationActivity;
import ru.zaldafen.puntopago.telcell.activities.MainActivity;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.events.IdentNotificationEvent;
import ru.zaldafen.puntopago.telcell.events.PersIdentEvent;
import ru.zaldafen.puntopago.telcell.events.UpdateBalanceEvent;
import ru.zaldafen.puntopago.telcell.events.UpdateEvent;
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Payload keys read only inside this service; MESSAGE holds the notification body text.
     */
    private static final String TRANSFER = "transfer";
    private static final String GET_BALANCE = "get_balance";
    private static final String MESSAGE = "message";
    /**
     * Boolean extra set on every notification intent so the opened activity can tell it was
     * started from a push.
     */
    public static final String IS_PUSH_NOTIFICATION = "isPushNotification";

    /**
     * actionType value that makes createIntentForNotification set the personification-dialog flag
     * in Prefs.
     */
    public static final String PERSONIFICATION_DIALOG_ACTION_TYPE = "identSber";

    /**
     * Payload keys that are also reused as extra names on the notification intent.
     */
    public static final String PUSH_ID = "pushid";
    public static final String SUM = "sum";
    public static final String INVOICE_ID = "invoiceId";
    public static final String SHOP = "shop";
    public static final String FAVORITE = "favoriteId";
    public static final String TITLE = "title";
    public static final String BALANCE = "balance";
    public static final String ACTION = "action";
    public static final String ACTION_VALUE = "actionValue";
    public static final String ACTION_TYPE = "actionType";
    public static final String MULTIPLIER = "multiplier";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getData is the message's key/value payload; every lookup below treats a missing key as
        // null.
        Map<String, String> data = remoteMessage.getData();
        String title = getString(R.string.app_name);
        String message;
        Log.d("FCM", "onMessageReceived: data is " + data);
        // The counter is raised before any key is inspected, so every message counts as unread,
        // even one with an empty payload.
        incrementNotificationsCount();
        // postSticky keeps this event in EventBus, so a subscriber that registers later still
        // receives it.
        EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.UPDATE_NOTIFICATION_COUNT));
        // All three conditions must hold, and actionValue has to parse as an integer: "ident" with
        // "1" posts the event, while "ident" with "0" does not.
        if (data.get(ACTION_TYPE) != null &&
                data.get(ACTION_TYPE).equals("ident")
                && data.get(ACTION_VALUE) != null && Integer.parseInt(data.get(ACTION_VALUE).toString()) == 1 ) {
            showIdentPassedDialog();
        }
        // The balance request runs asynchronously, so the notification below is shown without
        // waiting for it.
        if (data.get(ACTION) != null &&
                data.get(ACTION).equals(BALANCE)) {
            updateBalance();
        }
        // Title and body each fall back to the app name when their key is absent.
        if (data.get(TITLE) != null) {
            title = data.get(TITLE);
        }
        if (data.get(MESSAGE) != null) {
            message = data.get(MESSAGE);
        } else message = getString(R.string.app_name);

        // Building the intent can also set the personification flag in Prefs, so it happens before
        // the notification is posted.
        showNotification(title,message,createIntentForNotification(data));
    }

    /**
     * Builds and posts the notification on channel "channel_01" and creates that channel first on
     * Android O and later, where a channel is required.
     */
    private void showNotification(String title, String message, Intent intent) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.icon_app);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId ="channel_01";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.notificatication_icon)
                .setColor(getResources().getColor(R.color.black))
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSound(notificationSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);

        // Priority only matters before Android O; on later versions the channel's IMPORTANCE_HIGH
        // decides how the notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so
        // the tap carries the extras of the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Calling createNotificationChannel again with an existing id is allowed, so doing it on
        // every message keeps the channel present.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = Strings.getInstance().telcell();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 makes each new notification replace the previous one rather than stack
        // next to it.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @NonNull
    private Intent createIntentForNotification(@NonNull Map<String, String> data) {
        Intent intent;

        if (MemoryCache.getKey() == null) { // пользователь разлогинен - в активити регистрации
            intent = new Intent(this, ActivationActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            // With SINGLE_TOP, a MainActivity already on top receives the intent through
            // onNewIntent instead of a new instance being started.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra(IS_PUSH_NOTIFICATION, true);
        // The invoice branch needs all five keys. For example, sum, invoiceId and shop without
        // message fall through to the actionType branch.
        if (data.get(SUM) != null
                && data.get(INVOICE_ID) != null
                && data.get(SHOP) != null
                && data.get(TITLE) != null
                && data.get(MESSAGE) != null) {
            intent.putExtra(SHOP, data.get(SHOP));
            intent.putExtra(SUM, data.get(SUM));
            intent.putExtra(INVOICE_ID, data.get(INVOICE_ID));
        } else if (data.get(ACTION_TYPE) != null ) {
            intent.putExtra(ACTION_TYPE, data.get(ACTION_TYPE));
            if (data.get(ACTION_VALUE) != null) {
                intent.putExtra(ACTION_VALUE, data.get(ACTION_VALUE));
            }
            // Side effect inside intent building: it can set a Prefs flag. actionType is non-null
            // here, which checkPersonificationDialog relies on.
            checkPersonificationDialog(data.get(ACTION_TYPE));
        }
        return intent;
    }

    private void checkPersonificationDialog(String actionType) {
        if (actionType.equals(PERSONIFICATION_DIALOG_ACTION_TYPE)) {
            Prefs.isPersonificationDialogNeeded(true);
        }
    }


    /**
     * Fetches balances with a 120-second timeout on a new thread and handles the result on the
     * main thread. onErrorReturn turns any error, including the timeout, into null, which the
     * subscriber ignores.
     */
    private void updateBalance() {
        NetworkServices.INSTANCE.balancesObservable()
                .timeout(120,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> {
                    e.printStackTrace();
                    return null;
                })
                .subscribe(response -> {
                    if (response == null) {
                        return;
                    }

                    for (BalanceData b : response) {
                        // Only entries whose account id matches the account stored in DbHelper are
                        // saved and broadcast.
                        if (b.getAccountId() == DbHelper.getInstance().getAccountData().getAccountId()) {
                            // A failure while saving or posting one entry is printed, and the loop
                            // continues with the next entry.
                            try {
                                b.setBalance(b.getBalance());
                                DbHelper.getInstance().putBalanceData(b);
                                UpdateBalanceEvent event = new UpdateBalanceEvent(b);
                                EventBus.getDefault().postSticky(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    private void showIdentPassedDialog() {
        EventBus.getDefault().postSticky(new IdentNotificationEvent());
    }

    private void showIdentNeedPesr() {
        EventBus.getDefault().postSticky(new PersIdentEvent());
    }

    /**
     * Read, increment and write back, then show the same number on the launcher badge; a stored 4
     * becomes 5, and the badge shows 5.
     */
    private void incrementNotificationsCount() {
        int currentValue = Prefs.getUnreadNotificationsCount();
        Prefs.setUnreadNotificationsCount(++currentValue);
        ShortcutBadger.applyCount(this, currentValue);
    }

}
