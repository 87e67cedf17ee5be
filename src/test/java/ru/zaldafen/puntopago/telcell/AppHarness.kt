package ru.zaldafen.puntopago.telcell

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.fragments.activation.ActivationSmsFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.ConfirmCodeFragment
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper
import ru.zaldafen.puntopago.telcell.view.PinEntryEditText

import standin.Server

import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The app against the stand-in server, driven through its own screens as a user drives them.
 * [screen] is handed each screen once it shows (ProgramStart saves them as pictures).
 */
class AppHarness(private val screen: (Activity, String) -> Unit = { _, _ -> }) {

    val server = Server(0)
    private val started = ArrayList<ActivityController<*>>()

    init {
        AndroidKeyStoreStandIn.install()
        // The machines have no fingerprint sensor.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)
        Prefs.setBaseUrl(server.baseUrl())
        API.init()
        // A fresh install: no payment method chosen in an earlier test's process.
        DefaultPaymentMethod::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /** The launcher, as the system starts it (with the [link] it is opened with, if any). */
    fun launch(link: String? = null): ActivationActivity =
        Robolectric.buildActivity(ActivationActivity::class.java, link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
            .also { started += it }.setup().get()

    /** A fresh install (first opened with [link], if any), from the launcher to the intent that opens MainActivity. */
    fun activate(phone: String, pin: String, link: String? = null): Intent {
        val activity = launch(link)
        screen(activity, "1-language")
        activity.findViewById<View>(R.id.english_tv).performClick()
        activity.findViewById<View>(R.id.next_btn).performClick()
        val request = shadowOf(activity).nextStartedActivity
        val slides = Robolectric.buildActivity(WelcomeActivity::class.java, request).also { started += it }.setup().get()
        for (slide in 1..6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen(slides, "2-slide-$slide")
            slides.findViewById<View>(if (slide < 6) R.id.next_btn else R.id.get_started_btn).performClick()
        }
        shadowOf(activity).receiveResult(request, shadowOf(slides).resultCode, null)
        enterPhone(activity, phone)
        enterSms(activity, server.smsCode(phone))
        await { fragment(activity) as? ConfirmCodeFragment }
        screen(activity, "5-access-code")
        passcode(activity, pin)
        screen(activity, "6-access-code-repeated")
        passcode(activity, pin)
        return awaitMain(activity)
    }

    /** A second start: a new process, so no data key is held until the access code is given. */
    fun restart(): ActivationActivity {
        App.get().key = null
        return launch()
    }

    /** A second start through the access code to the intent that opens MainActivity. */
    fun login(pin: String): Intent {
        val activity = restart()
        screen(activity, "8-login")
        passcode(activity, pin)
        return awaitMain(activity)
    }

    /** The intent that opens MainActivity, once [activity] has started it. */
    fun awaitMain(activity: Activity): Intent = await {
        shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
    }

    /** MainActivity, started from the intent [activate] or [login] ends with. */
    fun openMain(intent: Intent): MainActivity = mainController(intent).get()

    /** The controller of MainActivity started from [intent], once the catalogue its start asks for is stored. */
    fun mainController(intent: Intent): ActivityController<MainActivity> {
        val stored = ProductsManager.loadProductsDataFromFile()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).also { started += it }.setup()
        // The menus read the catalogue's tables, which are written under ProductsManager's lock after it is held in memory.
        await { ProductsManager.loadProductsDataFromFile()?.takeIf { it !== stored } }
        synchronized(ProductsManager::class.java) {}
        return controller
    }

    /** Logs out from [main]'s profile tab (its last settings row): the install is as fresh, for another account. */
    fun logout(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 4
        val settings = await { main.findViewById<RecyclerView>(R.id.settings_rv)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        val last = settings.adapter!!.itemCount - 1
        settings.scrollToPosition(last)
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); settings.findViewHolderForAdapterPosition(last) }.itemView.performClick()
        Prefs.setBaseUrl(server.baseUrl()) // logging out forgets every setting, the server address too
        API.init()
    }

    fun enterPhone(activity: ActivationActivity, phone: String) {
        idle()
        activity.findViewById<MaskedEditTextWrapper>(R.id.phone_et).maskedEditText.setText(phone)
        screen(activity, "3-phone")
        activity.findViewById<View>(R.id.accept_btn).performClick()
        await { fragment(activity) as? ActivationSmsFragment }
    }

    fun enterSms(activity: ActivationActivity, code: String) {
        screen(activity, "4-sms-code")
        activity.findViewById<PinEntryEditText>(R.id.sms_et).setText(code)
        idle()
    }

    /** Types into the access-code field (its hidden numeric child). */
    fun passcode(activity: Activity, code: String) {
        (activity.findViewById<ViewGroup>(R.id.password_et).getChildAt(0) as EditText).setText(code)
        idle()
    }

    fun fragment(activity: ActivationActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The bank's card page loaded in [web], posted as its form posts it ([decide] approve or decline, a new card's [pan]); the WebView's client gets the address it ends on. */
    fun cardPage(web: WebView, decide: String, pan: String = "4111111111111111") {
        val post = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        post.outputStream.use { it.write("decide=$decide&pan=$pan&holder=ANNA+HAKOBYAN".toByteArray()) }
        val end = post.getHeaderField("Location")
        post.disconnect()
        shadowOf(web).webViewClient.onPageStarted(web, end, null)
    }

    /** A merchant's cash desk [shop] bills the scanned [code] (postponed: paid later by its invoice id); the bill's id. */
    fun desk(code: String, sum: Int, shop: String = "SH1", postponed: Boolean = false): String {
        val c = URL(server.baseUrl() + "_desk").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(("shop=$shop&code=$code&sum=$sum" + if (postponed) "&postponed=on" else "").toByteArray()) }
        val page = c.inputStream.use { String(it.readBytes()) }
        return Regex("Bill (\\d+) sent").find(page)!!.groupValues[1]
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [what] gives a value; requests and Rx work run on other threads. */
    fun <T> await(what: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
