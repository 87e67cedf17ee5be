/*
 * Chooses the first activation screen, records an incoming deep link and offers flexible in-app
 * updates through the Play Core update manager. onCreate records the link and creates the update
 * manager, then, only on a fresh start, fills the container with the fragment chosen by
 * getBaseFragmentClass. A CheckForUpdateEvent, received only between onStart and onStop, starts
 * the update check. startUpdate registers an install listener that shows a restart snackbar once
 * the download finishes, and onResume shows the same snackbar for a download that is already
 * complete.
 */
package ru.zaldafen.puntopago.telcell.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.splunk.mint.Mint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.MemoryCache;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.crypto.EncryptedPrefs;
import ru.zaldafen.puntopago.telcell.events.CheckForUpdateEvent;
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationAccessFragment;
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationPhoneFragment;
import ru.zaldafen.puntopago.telcell.fragments.activation.WelcomeFragment;

public class ActivationActivity extends BaseActivity {

    public Intent intent;
    private final int START_UPDATE_REQUEST_CODE = 999;
    private AppUpdateManager appUpdateManager;
    private String linkData = null;
    /**
     * Holds the one install listener registered by startUpdate; startUpdate replaces it and
     * onDestroy unregisters it, so repeated checks do not pile up listeners.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because BaseActivity.onCreate inflates the layout there, and
        // views take their styling when they are inflated.
        setTheme(R.style.AppThemeWhiteStatusBar);
        super.onCreate(savedInstanceState);
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        DbHelper.getInstance().createFixPayments();

        intent = getIntent();
        // Runs before the fragment transaction, so linkData and, on a fresh install, the stored
        // first link are in place when the first fragment starts.
        checkLinkData();
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // After recreation the fragment manager restores the earlier fragment itself, and
        // replacing it here would throw away that screen.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, getBaseFragmentClass()).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scrolled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked each time the activity comes back to the front, so an update that finished
        // downloading while it was hidden still gets its restart prompt.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                popupSnackbarForCompleteUpdate(appUpdateManager);
                            }
                        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, hence the check; update events
        // posted while the activity is stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The listener's lambda calls back into this activity, so it is removed here and the
        // update manager cannot reach a destroyed activity.
        if (installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
            installStateUpdatedListener = null;
        }
        super.onDestroy();
    }

    /**
     * Resets MemoryCache, then returns the first screen, checked in order. A non-null
     * Prefs.getHashPin() gives ActivationAccessFragment. No saved phone on the very first launch
     * gives WelcomeFragment. A saved phone plus SMS activation plus a "pin" entry in
     * EncryptedPrefs gives ActivationAccessFragment when no access entry is stored, else
     * ActivationPhoneFragment. Every other case gives ActivationPhoneFragment. Example: phone, SMS
     * activation, pin and access all stored leads to ActivationPhoneFragment.
     */
    private Fragment getBaseFragmentClass() {
        MemoryCache.setNeedForTransfers(true);
        MemoryCache.setKey(null);
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE);
        if (Prefs.getHashPin() != null) {
            return new ActivationAccessFragment();
        }
        if (!sharedPreferences.contains(getString(R.string.sp_settings_phone)) &&
                Prefs.getVeryFirstLaunch())
            return new WelcomeFragment();

        if (sharedPreferences.contains(getString(R.string.sp_settings_phone)) &&
                sharedPreferences.contains(getString(R.string.sp_settings_sms_activation))) {
            if (EncryptedPrefs.INSTANCE.getSharedPreferences().contains("pin")) {
                if (!sharedPreferences.contains(getString(R.string.sp_settings_access)))
                    return new ActivationAccessFragment();
                else
                    return new ActivationPhoneFragment();
            }
        }

        return new ActivationPhoneFragment();

    }

    private void checkLinkData() {
        // The data URI of the launching intent, or null when the activity was not opened through a
        // link.
        linkData = getIntent().getDataString();
        Log.d("deeplink", "" + linkData);
        // The link a fresh install is first opened with (an invitation) is kept until the wallet is active.
        if (linkData != null && Prefs.getVeryFirstLaunch()) Prefs.firstOpenDeeplink(linkData);
    }

    public String getLinkData() {
        return linkData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckForUpdateEvent(CheckForUpdateEvent event) {
        checkForAppUpdate();
    }

    /**
     * Starts the flow only when an update is available and the flexible type is allowed; in any
     * other case, including a failed info request, nothing happens.
     */
    private void checkForAppUpdate() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                startUpdate(appUpdateManager, appUpdateInfo);
                            }
                        });
    }

    private void startUpdate(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        if (installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        // On DOWNLOADED it shows the restart prompt and unregisters the listener held in the field
        // at that moment.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate(appUpdateManager);
                appUpdateManager.unregisterListener(installStateUpdatedListener);
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, START_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
            installStateUpdatedListener = null;
            e.printStackTrace();
        }
    }

    /**
     * The snackbar is indefinite, so it stays until acted on or replaced. Its action calls
     * completeUpdate, which installs the downloaded update and restarts the app. The current
     * layout must contain snackbar_coordinator_layout for make to find a parent.
     */
    private void popupSnackbarForCompleteUpdate(AppUpdateManager appUpdateManager) {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.snackbar_coordinator_layout),
                        getStrings().updateReady(),
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getStrings().restart(), view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(
                getResources().getColor(R.color.snackbar_action_button_color));
        snackbar.show();
    }
}
