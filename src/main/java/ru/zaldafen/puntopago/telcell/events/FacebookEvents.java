/*
 * Static helpers that send Facebook SDK app events for activation, adding a sub-agent, a top-up, a
 * payment and a push notification view. init must run before any other method, because each method
 * builds a new logger from the stored context.
 */
package ru.zaldafen.puntopago.telcell.events;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;

import ru.zaldafen.puntopago.telcell.langs.PhoneMasks;

public class FacebookEvents {

    /**
     * The private constructor prevents instances; the class is used only through its static
     * methods.
     */
    private FacebookEvents() {}
    private static Context context;

    public static void init(Context context){
        // Keeping the application context instead of the passed one stops the static field from
        // holding on to an activity.
        FacebookEvents.context = context.getApplicationContext();
    }

    public static void onActivation() {
        Bundle params = new Bundle();
        params.putString("fb_registration_method", "activation");
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_complete_registration", params);
    }

    public static void onAddSubagent() {
        Bundle params = new Bundle();
        params.putString("fb_description", "subagent");
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    public static void onPayment(double amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // BigDecimal.valueOf uses the double's decimal string, so 12.5 is logged as 12.5 and not
        // as a long binary expansion. The currency code comes from PhoneMasks.
        logger.logPurchase(BigDecimal.valueOf(amount), PhoneMasks.getCurrencyISO());
    }

    public static void onTopUp() {
        Bundle params = new Bundle();
        params.putString("fb_description", "topup");
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("fb_mobile_achievement_unlocked", params);
    }

    public static void onPush(String pushId) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", "push_notification");
        params.putString("fb_content_id", pushId);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The event is logged with a value of 0.0 alongside the push id parameters.
        logger.logEvent("fb_mobile_content_view", 0.0, params);
    }

}
