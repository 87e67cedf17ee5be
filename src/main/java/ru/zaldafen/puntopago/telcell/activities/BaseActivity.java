/*
 * Common base for the app's activities. It inflates the layout a subclass names through
 * getLayoutId, wires an optional toolbar and lowers the unread count when opened from a push. It
 * also offers dialogs, toasts, a shared progress dialog and back-stack helpers. Requests go
 * through startObservable, which checks connectivity, runs the Observable on a new thread with a
 * 120-second timeout, delivers on the main thread and turns errors into a null result. The
 * progress dialog is one shared field, shown and cleared in posted main-thread actions, so show
 * and hide may be called from any thread.
 */
package ru.zaldafen.puntopago.telcell.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import moxy.MvpAppCompatActivity;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.dialogs.RequestProgressDialog;
import ru.zaldafen.puntopago.telcell.events.FacebookEvents;
import ru.zaldafen.puntopago.telcell.interfaces.EmptyListener;
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener;
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener;
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod;
import ru.zaldafen.puntopago.telcell.utils.Utils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends MvpAppCompatActivity {

    /**
     * getClass() runs on the concrete subclass, so the log tag is that subclass's simple name,
     * e.g. ActivationActivity.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Toolbar toolbar;
    protected DialogFragment progressDialog;
    protected FrameLayout toolbarContainer;
    protected View toolbarBalanceLayout;
    protected TextView toolbarBalanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate " + getClass().getName());
        // The lookups below need the inflated layout. Any of the four views the layout lacks stays
        // null, which is why toolbar is checked before use.
        setContentView(getLayoutId());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbarBalanceLayout = findViewById(R.id.toolbar_balance_layout);
        toolbarBalanceTv = findViewById(R.id.toolbar_balance_tv);
        // Push extras are handled only on a fresh creation, so a recreated activity does not count
        // the same notification twice; intents reaching an existing instance are handled in
        // onNewIntent.
        if (savedInstanceState == null) {
            sendPushFacebookEvent(getIntent());
            handleOpenedFromNotification(getIntent());
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
    }

    abstract protected int getLayoutId();

    /**
     * Safe to call from any thread: the dialog is built on the UI thread and skipped if the
     * activity is finishing. The two-argument form below adds a title.
     */
    public void showDialog(String messageBody) {
        runOnUiThread(() -> {
            if (!isFinishing())
                new MaterialDialog.Builder(this)
                        .content(messageBody)
                        .positiveText(getStrings().close())
                        .build()
                        .show();
        });
    }

    public void showDialog(String title, String message) {
        runOnUiThread(() -> {
            if (!isFinishing())
                new MaterialDialog.Builder(this)
                        .content(message)
                        .title(title)
                        .positiveText(getStrings().close())
                        .build()
                        .show();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        sendPushFacebookEvent(intent);
        handleOpenedFromNotification(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart " + getClass().getName());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState " + getClass().getName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d(TAG, "onPostCreate " + getClass().getName());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart " + getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume " + getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause " + getClass().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState " + getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop " + getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy " + getClass().getName());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged " + getClass().getName());
    }

    private void sendPushFacebookEvent(Intent intent) {
        if (intent.hasExtra("pushid"))
            FacebookEvents.onPush(intent.getStringExtra("pushid"));
    }

    /**
     * Uses RequestProgressDialog.newInstance(true) under the tag "progress", and does nothing
     * while a dialog is already held. The field is filled inside the posted UI-thread action.
     */
    public synchronized void showHidedToolbarProgressDialog() {
        if (progressDialog == null) {
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    progressDialog = RequestProgressDialog.newInstance(true);
                    progressDialog.show(getSupportFragmentManager(), "progress");
                }
            });
        }
    }

    /**
     * Shows a default RequestProgressDialog under the tag "progress" unless one is already held.
     */
    public synchronized void showProgressDialog(Subscription subscription) {
        if (progressDialog == null)
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    progressDialog = new RequestProgressDialog();
                    progressDialog.show(getSupportFragmentManager(), "progress");
                }
            });
    }

    /**
     * dismissAllowingStateLoss lets this run after state has been saved. The field is cleared only
     * when the dismissal succeeds, and an exception is only logged.
     */
    public synchronized void hideProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null) {
                try {
                    progressDialog.dismissAllowingStateLoss();
                    progressDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An error, including a timeout after 120 seconds without an emission, is logged, shown as a
     * toast and replaced by a single null item, after which the stream completes normally.
     * Subscription work runs on a new thread, and every item arrives on the main thread.
     */
    public <T> Observable<T> getSafetyObservable(Observable<T> observable) {
        return observable
                .timeout(120, TimeUnit.SECONDS)
                .doOnError(Throwable::printStackTrace)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    showToast(throwable.getLocalizedMessage());
                    return null;
                });
    }

    /**
     * With no network the request is never subscribed: a toast is shown and listener gets null at
     * once. Otherwise results go to listener and completion goes to emptyListener. Because errors
     * become a null item, a failed request calls listener with null and then emptyListener. The
     * progress dialog is shown after subscribing when isShowProgress is true.
     */
    public <T> void startObservable(boolean isShowProgress, Observable<T> observable, OnEventListener<T> listener, EmptyListener emptyListener) {
        Observable<T> observable1;
        Subscription subscription;
        if (Utils.isNetworkOn(this)) {
            observable1 = getSafetyObservable(observable);
            subscription = observable1.subscribe(
                    result -> {
                        if (listener != null)
                            listener.onEvent(result);
                    }, t -> t.printStackTrace(), () -> {
                        if (emptyListener != null)
                            emptyListener.onEvent();
                    });
            if (isShowProgress)
                showProgressDialog(subscription);
        } else {
            showToast(getStrings().lostInternetConnection());
            if (listener != null)
                listener.onEvent(null);
        }
    }

    /**
     * Like the method above, except that an error first goes to errorListener on the main thread
     * and then listener receives null. There is no completion callback, and the progress dialog
     * comes from showHidedToolbarProgressDialog.
     */
    public <T> void startObservable(boolean isShowProgress, Observable<T> observable, OnEventListener<T> listener, OnEventListener<Throwable> errorListener) {
        Observable<T> observable1;
        if (Utils.isNetworkOn(this)) {
            observable1 = observable
                    .timeout(120, TimeUnit.SECONDS)
                    .doOnError(Throwable::printStackTrace)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        errorListener.onEvent(throwable);
                        return null;
                    });

            observable1.subscribe(
                    result -> {
                        if (listener != null)
                            listener.onEvent(result);
                    }, t -> {
                        t.printStackTrace();
                    });
            if (isShowProgress)
                showHidedToolbarProgressDialog();
        } else {
            showToast(getStrings().lostInternetConnection());
            if (listener != null)
                listener.onEvent(null);
        }
    }

    /**
     * A container fragment that implements OnBackPressedListener handles back itself. Otherwise,
     * with entries on the back stack, the fragment is removed and the stack popped at once; with
     * an empty stack the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof OnBackPressedListener)
            ((OnBackPressedListener) fragment).onBackPressed();
        else {
            if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit();
                fragmentManager.popBackStackImmediate();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Goes straight to the default back behaviour, bypassing the fragment and back-stack handling
     * in onBackPressed.
     */
    public void baseBackPressed() {
        super.onBackPressed();
    }

    /**
     * The same removal and pop as onBackPressed, without asking the fragment first.
     */
    public void removeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit();
            fragmentManager.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Null or empty text is ignored. Posting to the main looper lets any thread call this, and the
     * application context keeps the toast independent of this activity.
     */
    public void showToast(final String text) {
        if (text == null || text.isEmpty())
            return;
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT)
                    .show();
        });
    }

    public Strings getStrings() {
        return Strings.getInstance();
    }

    public DefaultPaymentMethod getDefaultPaymentMethod() {
        return DefaultPaymentMethod.Companion.getInstance();
    }

    /**
     * Pops until the container fragment's tag equals tag or the back stack is empty. Example:
     * fragment A is tagged "list", and B and C were each added to the back stack on top of it. A
     * call with "list" pops C, then B, and stops when A is in the container. An unknown tag pops
     * every entry.
     */
    public void replaceFragmentByTag(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        while (fragmentManager.getBackStackEntryCount() > 0) {
            if (fragmentManager.findFragmentById(R.id.container).getTag() != null &&
                    fragmentManager.findFragmentById(R.id.container).getTag().equals(tag))
                break;
            fragmentManager.popBackStackImmediate();
        }
    }

    public void handleOpenedFromNotification(Intent intent) {
        if (intent.hasExtra("isPushNotification"))
            decrementNotificationsCount();
    }

    /**
     * Stores the count minus one and shows it as the launcher badge: 3 stored becomes 2 on the
     * icon.
     */
    private void decrementNotificationsCount() {
        int unreadCount = Prefs.getUnreadNotificationsCount() - 1;
        Prefs.setUnreadNotificationsCount(unreadCount);
        ShortcutBadger.applyCount(this, unreadCount);
    }
}
