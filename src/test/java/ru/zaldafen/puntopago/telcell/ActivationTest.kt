/*
 * Robolectric tests that walk the activation flow through its screens. Each test launches
 * ActivationActivity through an AppHarness and types into the phone, SMS and access-code fields.
 * Between steps it polls with await while requests and Rx work run on other threads. The harness's
 * server supplies the SMS codes and balances. Jobs 3 to 5 also check what the flow leaves behind:
 * the access code's MD5 in Prefs and the data key in MemoryCache.
 */
package ru.zaldafen.puntopago.telcell

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationAccessFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationPhoneFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationSmsFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.ConfirmCodeFragment
import ru.zaldafen.puntopago.telcell.works.CheckAppUpdateWorker

import java.util.Locale

/** Jobs 1-6: start, activation and access, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own harness and
     * server.
     */
    private val app = AppHarness()

    @After
    fun stop() = app.stop()

    /**
     * Reads a string under a Russian locale, whatever the activity's current locale, so the checks
     * compare against the text the Russian choice should show.
     */
    private fun russian(context: Context, id: Int) = context.createConfigurationContext(
        Configuration(context.resources.configuration).apply { setLocale(Locale("ru")) }).getString(id)

    @Test
    fun job1_languageChoiceSwitchesTheTextsAndSkipLeadsToPhoneEntry() {
        val activity = app.launch()
        activity.findViewById<View>(R.id.russian_tv).performClick()
        val next = activity.findViewById<TextView>(R.id.next_btn)
        // await keeps polling until the label matches, and fails with "timed out" after 20
        // seconds.
        app.await { next.text.toString().takeIf { it == russian(activity, R.string.enterTelcell) } }
        next.performClick()
        // Robolectric records the started intent instead of opening it, so the welcome slides are
        // built from that intent by hand.
        val request = shadowOf(activity).nextStartedActivity
        val slides = Robolectric.buildActivity(WelcomeActivity::class.java, request).setup().get()
        slides.findViewById<View>(R.id.skip_btn).performClick()
        // Hands the slides' result back to the launcher, as the system would when they close.
        shadowOf(activity).receiveResult(request, shadowOf(slides).resultCode, null)
        app.await { app.fragment(activity) as? ActivationPhoneFragment }
        assertEquals(russian(activity, R.string.yourPhoneNumber), activity.findViewById<TextView>(R.id.hint_tv).text)
    }

    @Test
    fun job2_activationNeedsTheSmsCodeTheServerSent() {
        Prefs.setVeryFirstLaunch()
        val activity = app.launch()
        app.enterPhone(activity, "91000002")
        val code = app.server.smsCode("91000002")
        // Picks a code certain to differ from the one the server sent.
        app.enterSms(activity, if (code == "000000") "111111" else "000000")
        val info = activity.findViewById<TextView>(R.id.info_tv)
        // One wrong entry must leave two attempts and keep the SMS fragment on screen.
        app.await { info.text.toString().takeIf { it == "Wrong code. Attempts left: 2" } }
        assertTrue(app.fragment(activity) is ActivationSmsFragment)
        app.enterSms(activity, code)
        app.await { app.fragment(activity) as? ConfirmCodeFragment }
    }

    @Test
    fun job3_accessCodeMustBeRepeatedAndWrapsTheDataKey() {
        Prefs.setVeryFirstLaunch()
        val activity = app.launch()
        app.enterPhone(activity, "91000003")
        app.enterSms(activity, app.server.smsCode("91000003"))
        app.await { app.fragment(activity) as? ConfirmCodeFragment }
        // The key held before any access code exists, compared below with what is cached and
        // stored afterwards.
        val dataKey = Prefs.getSecretKey()
        app.passcode(activity, "1234")
        app.passcode(activity, "4321")
        assertEquals(Strings.getInstance().pinMissmatch(), ShadowToast.getTextOfLatestToast())
        // After a mismatched repeat, no access-code hash may be stored.
        assertNull(Prefs.getHashPin())
        app.passcode(activity, "1234")
        app.awaitMain(activity)
        // The stored value is the MD5 of the code, not the code itself.
        assertEquals(NetworkServices.getMd5Hash("1234"), Prefs.getHashPin())
        assertEquals(dataKey, MemoryCache.getKey())
        // MemoryCache holds the plain key while Prefs now holds a different value, the wrapped
        // form named in the test.
        assertNotEquals(dataKey, Prefs.getSecretKey())
    }

    @Test
    fun job4_secondStartOpensMainOnlyWithTheAccessCode() {
        // Runs a whole first install through to the intent that opens MainActivity.
        app.activate("91000004", "1234")
        val activity = app.restart()
        assertTrue(app.fragment(activity) is ActivationAccessFragment)
        app.passcode(activity, "0000")
        assertEquals(Strings.getInstance().invalidPassword(), ShadowToast.getTextOfLatestToast())
        // A wrong code must start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        app.passcode(activity, "1234")
        app.awaitMain(activity)
        // Set after login, then read synchronously through toBlocking().first(), so the value has
        // to come from the server. The delta of 0.0 requires an exact match.
        app.server.setBalance("91000004", 1500.0)
        val balances = NetworkServices.balancesObservable().toBlocking().first()
        assertEquals(1500.0, balances[0].emoneyAccount.dataList[0].doubleBalance, 0.0)
    }

    @Test
    fun job5_forgotCodeActivatesTheSavedNumberAgain() {
        app.activate("91000005", "1234")
        val activity = app.restart()
        // The number saved at activation is reused, so this goes straight to SMS entry without a
        // phone step.
        activity.findViewById<View>(R.id.forgot_access_code_tv).performClick()
        app.await { app.fragment(activity) as? ActivationSmsFragment }
        app.enterSms(activity, app.server.smsCode("91000005"))
        app.await { app.fragment(activity) as? ConfirmCodeFragment }
        app.passcode(activity, "5678")
        app.passcode(activity, "5678")
        app.awaitMain(activity)
        assertEquals(NetworkServices.getMd5Hash("5678"), Prefs.getHashPin())
    }

    @Test
    fun job6_updateCheckFromTheWorkerReachesTheLauncher() {
        val activity = app.launch()
        // PlayCore log lines are counted before the work runs, so only new lines count as the
        // update check reaching the launcher.
        val checks = ShadowLog.getLogsForTag("PlayCore").size
        val work = OneTimeWorkRequest.from(CheckAppUpdateWorker::class.java)
        WorkManager.getInstance(activity).enqueue(work)
        // Polls the work's state until it reaches SUCCEEDED.
        app.await { WorkManager.getInstance(activity).getWorkInfoById(work.id).get().state.takeIf { it == WorkInfo.State.SUCCEEDED } }
        app.await { ShadowLog.getLogsForTag("PlayCore").size.takeIf { it > checks } }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun roomDatabaseOpensWithItsSchema() {
        // generateSequence stops at the first null, which comes after the last row, and use closes
        // the cursor.
        val tables = App.db.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // containsAll allows other tables, such as SQLite's and Room's own, to be present as well.
        assertTrue(tables.containsAll(listOf("Vars", "CurrentPersonificationStatus", "ProductData")))
    }
}
