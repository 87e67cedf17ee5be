package ru.zaldafen.puntopago.telcell;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import ru.zaldafen.puntopago.telcell.api.API;
import ru.zaldafen.puntopago.telcell.events.FacebookEvents;
import ru.zaldafen.puntopago.telcell.utils.AppDatabase;
import ru.zaldafen.puntopago.telcell.works.CheckAppUpdateWorker;

/**
 * Sets up what the rest of the code takes for granted: settings, both databases, the API clients,
 * the text language, and an update check on each start. WorkManager is initialised on demand
 * from getWorkManagerConfiguration.
 */
public class App extends Application implements Configuration.Provider {

    public static AppDatabase db;

    private static App instance;

    /**
     * The data-signing key once unwrapped with the PIN.
     */
    public String key;

    private FirebaseAnalytics firebaseAnalytics;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);
        // FirebaseInitProvider and FacebookInitProvider would do these, but library manifests are
        // not merged here; the ids come from values/activation.xml.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        DbHelper.init(this);
        FacebookEvents.init(this);
        Strings.updateLang(Prefs.getAppLang());
        API.init();
        db = Room.databaseBuilder(this, AppDatabase.class, "app_database").build();
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(CheckAppUpdateWorker.class));
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Named, as a host without ApplicationInfo.processName (Robolectric) would otherwise keep
        // the work for a job scheduler that never runs it.
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
