/*
 * Robolectric tests for the profile tab: settings, access code, phone and e-mail changes,
 * identification, cars and fines, covid QR codes, branches, support and the proximity
 * notification. JUnit gives each test a new instance with its own AppHarness, which stop closes
 * after the test. profile activates a phone with the code 1234, sets its server balance, opens the
 * main activity and goes to ProfileMenuFragment, and settings goes one step further. The other
 * helpers find views in the fragment in R.id.container, wait through app.await and call app.idle
 * after each action, so posted work has run before the next assertion. Toasts, dialogs, permission
 * answers, gallery content and the dialer come from Robolectric shadows.
 */
package ru.zaldafen.puntopago.telcell

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.activation.LocaleChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.change_phone.ChangePhoneFragment
import ru.zaldafen.puntopago.telcell.fragments.change_phone.ChangePhoneSmsActivation
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQrDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQrListFragment
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CreateCovidQrFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.office.BranchOfficeFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list.CarFinesListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list.AttachedVehicleListFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit.AddOrEditDataFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license.CheckLicenseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment.CarViolationPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show.VehicleDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash.SplashFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.EmailSuccesfullyConfigedFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation.ConfirmEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1.UpdateDataStepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_2.StepTwoFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_access_code.ChangeAccessCodeFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_pin.ChangePinFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods.DefaultPaymentMethodsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper
import ru.zaldafen.puntopago.telcell.view.PinEntryEditText

import java.io.ByteArrayOutputStream

/** Jobs 78-91: the profile tab, its settings, cars, covid QR codes, branches and support. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    private val app = AppHarness()
    /**
     * Strings is read through getInstance on every use, so a test compares against what it returns
     * at that moment, as it does after the language switch in job79.
     */
    private val strings get() = Strings.getInstance()

    @After
    fun stop() = app.stop()

    private fun profile(phone: String, balance: Double = 0.0): MainActivity {
        val intent = app.activate(phone, "1234")
        // The balance is set after activation but before openMain, so the main activity loads it
        // on start.
        app.server.setBalance(phone, balance)
        val main = app.openMain(intent)
        // idle lets the start-up work finish before the click. View 4 is the bottom-navigation
        // item whose menu title job79 checks against strings.profile().
        app.idle()
        main.findViewById<View>(4).performClick()
        screen<ProfileMenuFragment>(main)
        return main
    }

    private fun settings(phone: String): MainActivity = profile(phone).also {
        tap(it, strings.settings())
        screen<ProfileSettingsFragment>(it)
    }

    /**
     * current is null while the container holds no fragment; callers that use !! then throw.
     */
    private fun current(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * The cast yields null until the container holds an F, so app.await keeps waiting through
     * screen changes.
     */
    private inline fun <reified F : Fragment> screen(main: MainActivity): F = app.await { current(main) as? F }

    /**
     * The search is limited to the current fragment's view, so a view with the same id elsewhere
     * in the activity is not found.
     */
    private fun view(main: MainActivity, id: Int): View = current(main)!!.requireView().findViewById(id)

    private fun click(main: MainActivity, id: Int) {
        view(main, id).performClick()
        app.idle()
    }

    private fun type(main: MainActivity, id: Int, text: String) {
        (view(main, id) as EditText).setText(text)
        app.idle()
    }

    private fun masked(main: MainActivity, id: Int, text: String) {
        (view(main, id) as MaskedEditTextWrapper).maskedEditText.setText(text)
        app.idle()
    }

    /** The row of a list that shows [name], among the views shown under [root]. */
    private fun row(root: View, name: String): View? {
        // Only a ViewGroup whose parent is a RecyclerView counts as a row, and it matches when any
        // of its TextViews holds exactly name. The search is depth-first and returns the first
        // match in child order.
        if (root is ViewGroup) {
            if (root.parent is RecyclerView && texts(root).contains(name)) return root
            for (i in 0 until root.childCount) row(root.getChildAt(i), name)?.let { return it }
        }
        // A view that is not a ViewGroup is never a row and has no children to search.
        return null
    }

    /**
     * texts collects the text of every TextView below view, EditTexts and Buttons included, in
     * depth-first order, with no check of visibility.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tap(main: MainActivity, name: String) {
        // The row is searched under the window's decor view, so lists in any fragment or dialog of
        // the activity are found.
        app.await { row(main.window.decorView, name) }.performClick()
        app.idle()
    }

    /**
     * The result is null when no toast has been shown since the last ShadowToast.reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Whether the code boxes show the refused-code drawable (PinEntryEditText keeps it private). */
    private fun refused(code: PinEntryEditText): Boolean =
        (PinEntryEditText::class.java.getDeclaredField("pinBackground").apply { isAccessible = true }.get(code) as Drawable?)
            ?.constantState == ContextCompat.getDrawable(code.context, R.drawable.confirmation_code_err_bg)!!.constantState

    /**
     * ShadowDialog gives the dialog shown most recently, so callers must act right after the
     * dialog opens.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The access-code field of a screen or dialog (its hidden numeric child). */
    private fun passcode(root: View, code: String) {
        (root.findViewById<ViewGroup>(R.id.password_et).getChildAt(0) as EditText).setText(code)
        app.idle()
    }

    /** The system's answer to the last permission request. */
    private fun answerPermission(main: MainActivity, granted: Boolean) {
        val request = shadowOf(main).lastRequestedPermission
        // Only one grant result is passed, for the first permission of the request, which is the
        // one job89 checks.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        app.idle()
    }

    /** The picture a gallery hands back, as content the app reads. */
    private fun picked(name: String): Intent {
        val uri = Uri.parse("content://device.gallery/images/$name")
        // An 8x8 bitmap compressed to PNG at quality 100 gives real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bytes are registered on the shadow content resolver under the uri, so opening that
        // uri reads them. Each name gets its own uri.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        return Intent().setData(uri)
    }

    /** The device's dialer, which answers ACTION_DIAL for tel: numbers. */
    private fun installDialer() {
        val dialer = ComponentName("device.dialer", "device.dialer.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(dialer)
            // The filter has ACTION_DIAL, the DEFAULT category and the tel scheme, so a dial
            // intent for a tel: number resolves to this component. job90 installs it before
            // opening the main activity.
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        }
    }

    @Test
    fun job78_profileTabShowsTheWalletAndLogsOut() {
        val main = profile("91000078")
        // Only the digits are compared, so any formatting of the shown number does not matter.
        assertTrue(view(main, R.id.phone_txt).let { it as TextView }.text.filter { it.isDigit() }.endsWith("91000078"))
        // The shown id is the walletId label, then ": ", then the client id kept in Prefs. The
        // next line makes sure that id is not empty.
        assertEquals("${strings.walletId()}: ${Prefs.getClientId()}", (view(main, R.id.id_txt) as TextView).text)
        assertTrue(Prefs.getClientId().isNotEmpty())
        tap(main, strings.logout())
        // Logging out starts ActivationActivity, finishes the main activity and clears the stored
        // hash of the access code.
        assertEquals(ActivationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
        assertEquals(null, Prefs.getHashPin())
    }

    @Test
    fun job79_languageChoiceSwitchesTheAppToRussian() {
        val main = settings("91000079")
        click(main, R.id.language)
        screen<LocaleChoiceFragment>(main)
        // The list row is found by its exact text, the language's own name.
        tap(main, "Русский")
        screen<ProfileSettingsFragment>(main)
        // The test expects Russian to be stored as language 0, with the profile tab title and
        // currentLng following it.
        assertEquals(0, Prefs.getAppLang())
        val bar = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(strings.profile(), bar.menu.findItem(4).title)
        assertEquals("ru", strings.currentLng())
    }

    @Test
    fun job80_accessCodeChangesOnlyWithTheCurrentOneAndOpensTheNextStart() {
        val main = profile("91000080")
        tap(main, strings.accessCode())
        screen<ChangePinFragment>(main)
        click(main, R.id.change_pin)
        screen<ChangeAccessCodeFragment>(main)
        // 0000 is not the current code and is refused. Then 1234 (the current code), 5678 (the new
        // code) and 8765 (a repeat that differs) give the mismatch toast.
        passcode(current(main)!!.requireView(), "0000")
        assertEquals(strings.invalidPassword(), toast())
        passcode(current(main)!!.requireView(), "1234")
        passcode(current(main)!!.requireView(), "5678")
        passcode(current(main)!!.requireView(), "8765")
        assertEquals(strings.pinMissmatch(), toast())
        // After the mismatch a single 5678 completes the change, so the screen stays on the repeat
        // step instead of asking for the new code again.
        passcode(current(main)!!.requireView(), "5678")
        screen<ProfileMenuFragment>(main)
        // Prefs keeps only the MD5 hash of the new code, made by NetworkServices.getMd5Hash.
        assertEquals(NetworkServices.getMd5Hash("5678"), Prefs.getHashPin())
        // Logging in with 5678 shows the new code opens the next start.
        app.login("5678")
    }

    @Test
    fun job81_phoneNumberChangesAfterTheCodeAndTheSmsToTheNewNumber() {
        val main = settings("91000081")
        click(main, R.id.phoneNumberBtn)
        // The code is asked in a dialog, so its field is searched under the dialog's decor view.
        passcode(dialog().window!!.decorView, "0000")
        assertEquals(strings.invalidPassword(), toast())
        passcode(dialog().window!!.decorView, "1234")
        screen<ChangePhoneFragment>(main)
        // 9100181 has one digit too few and is refused with the enterYourPhone toast. The 8-digit
        // number is accepted.
        masked(main, R.id.phone_et, "9100181")
        click(main, R.id.accept_btn)
        assertEquals(strings.enterYourPhone(), toast())
        masked(main, R.id.phone_et, "91000181")
        click(main, R.id.accept_btn)
        screen<ChangePhoneSmsActivation>(main)
        val sms = view(main, R.id.sms_et) as PinEntryEditText
        val code = app.server.smsCode("91000181")!!
        // The wrong code adds 1 to each digit modulo 10, so every digit differs from the right
        // one; for example 1299 becomes 2300.
        sms.setText(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        // The wait ends when the boxes show the refused drawable. If HomeFragment appears instead,
        // error fails the test, because the wrong code was accepted.
        app.await { sms.takeIf { refused(it) } ?: (current(main) as? HomeFragment)?.let { error("a wrong code was taken") } }
        sms.setText(code)
        screen<HomeFragment>(main)
        // "My mobile" and "Forgot your access code?" read the new number.
        assertTrue(Prefs.getPhoneNumber().filter { it.isDigit() }.endsWith("91000181"))
        // The phone data holds the new number as a quoted string.
        assertTrue(Prefs.getPhoneData().contains("\"91000181\""))
        main.findViewById<View>(4).performClick()
        screen<ProfileMenuFragment>(main)
        assertTrue((view(main, R.id.phone_txt) as TextView).text.filter { it.isDigit() }.endsWith("91000181"))
        app.server.setBalance("91000181", 700.0)
        // A balance set on the new number is what balancesObservable returns, so requests now go
        // out for the new number. [0] picks the first balance entry and its first account.
        assertEquals(700.0, NetworkServices.balancesObservable().toBlocking().first()[0].emoneyAccount.dataList[0].doubleBalance, 0.0)
    }

    @Test
    fun job82_emailIsConfirmedWithTheMailedCode() {
        val main = settings("91000082")
        click(main, R.id.emailBtn)
        screen<AddOrChangeEmailFragment>(main)
        // name@ has no domain and is refused with the invalidEmail toast.
        type(main, R.id.email, "name@")
        click(main, R.id.confirm)
        assertEquals(strings.invalidEmail(), toast())
        type(main, R.id.email, "name@mail.am")
        click(main, R.id.confirm)
        screen<ConfirmEmailFragment>(main)
        (view(main, R.id.sms_et) as PinEntryEditText).setText(app.server.emailCode("91000082"))
        screen<EmailSuccesfullyConfigedFragment>(main)
        // Close lands on the e-mail screen; shown again, the confirmed screen stops the test (it would loop back to itself).
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) =
                check(f !is EmailSuccesfullyConfigedFragment) { "Close showed the confirmed screen again" }
        }, false)
        click(main, R.id.close)
        screen<AddOrChangeEmailFragment>(main)
        main.findViewById<View>(4).performClick()
        screen<ProfileMenuFragment>(main)
        tap(main, strings.settings())
        screen<ProfileSettingsFragment>(main)
        // The settings row shows the confirmed address once the profile has been fetched again.
        app.await { (view(main, R.id.emailTxt) as TextView).text.toString().takeIf { it == "name@mail.am" } }
    }

    /** Identification from the settings' personal data: document, registry data, photos, request. */
    private fun identify(main: MainActivity) {
        // The row gets its listener when the clients/appident answer comes.
        app.await { view(main, R.id.personalInfoBtn).takeIf { it.hasOnClickListeners() } }
        click(main, R.id.personalInfoBtn)
        screen<StepOneFragment>(main)
        // next_action belongs to the activity's layout, not the fragment's, so it is found through
        // main.
        main.findViewById<View>(R.id.next_action).performClick()
        app.idle()
        // Pressing next with empty fields gives the allFieldsMustBeFilled toast.
        assertEquals(strings.allFieldsMustBeFilled(), toast())
        type(main, R.id.document_et, "AN1234567")
        click(main, R.id.request_data_btn)
        // request_data_btn fetches the registry data for the document, and the test waits until
        // the name field holds the name the server returns.
        app.await { (view(main, R.id.name_et) as EditText).text.toString().takeIf { it == "Armen" } }
        // Toasts are cleared so that any toast seen at the next step is a new error, not the
        // earlier allFieldsMustBeFilled.
        ShadowToast.reset()
        main.findViewById<View>(R.id.next_action).performClick()
        app.idle()
        // The wait ends either on StepTwoFragment or with a failure whose message is the toast
        // text.
        val step2 = app.await { current(main) as? StepTwoFragment ?: toast()?.let { error(it) } }
        click(main, R.id.identify_btn)
        // Identifying with no photos gives the photoIsNeeded toast.
        assertEquals(strings.photoIsNeeded(), toast())
        // The gallery's answer goes to the screen that asked, with the request code it asked with (1 selfie, 2 extension page).
        for ((button, code) in listOf(R.id.selfie_btn to 1, R.id.extension_btn to 2)) {
            click(main, button)
            // Each button must start an ACTION_PICK. Its result is then handed to step2's
            // onActivityResult by hand, with an 8x8 PNG as the picture.
            assertEquals(Intent.ACTION_PICK, shadowOf(main).nextStartedActivityForResult.intent.action)
            step2.onActivityResult(code, android.app.Activity.RESULT_OK, picked("photo$code"))
            app.idle()
        }
        ShadowToast.reset()
        step2.requireView().findViewById<View>(R.id.identify_btn).performClick()
        // As at step one, the flow ends on HomeFragment, or the test fails with any toast shown.
        app.await { current(main) as? HomeFragment ?: toast()?.let { error(it) } }
    }

    @Test
    fun job83_personalDataShowsTheIdentifiedName() {
        val main = settings("91000083")
        identify(main)
        main.findViewById<View>(4).performClick()
        screen<ProfileMenuFragment>(main)
        tap(main, strings.settings())
        screen<ProfileSettingsFragment>(main)
        // The row first opens from the identification kept on the device (no name yet), then from the clients/appident answer.
        app.await { DbHelper.getInstance().userData?.appIdent?.fName?.takeIf { it == "Armen" } }
        click(main, R.id.personalInfoBtn)
        val data = screen<UpdateDataStepOneFragment>(main)
        // The name may sit inside a longer text, so contains is used rather than equality.
        assertTrue(texts(data.requireView()).any { it.contains("Armen") })
    }

    @Test
    fun job84_walletBecomesTheDefaultPaymentMethod() {
        val main = settings("91000084")
        // The balance is set after settings are shown, so the default-methods screen loads 1500
        // when it opens.
        app.server.setBalance("91000084", 1500.0)
        click(main, R.id.def_payment_methods)
        screen<DefaultPaymentMethodsFragment>(main)
        // The wallet row's text starting with 1 shows the 1500 balance has loaded before the row
        // is chosen.
        app.await { (view(main, R.id.card_text) as TextView).text.toString().takeIf { it.startsWith("1") } }
        // This clicks the view with id container inside the current fragment's layout, not the
        // activity's fragment container.
        click(main, R.id.container)
        assertEquals(View.VISIBLE, view(main, R.id.ic_check).visibility)
        // After the choice the check mark is visible and the stored default method has emoney type
        // 0.
        assertEquals(0, DbHelper.getInstance().defaultPaymentMethod.emoneyData!!.type)
    }

    @Test
    fun job85_aboutPageLoadsAndTheAppIsShared() {
        val main = settings("91000085")
        click(main, R.id.about_app_label)
        val web = view(main, R.id.web_view) as WebView
        // The page counts as loaded once the WebView's last URL ends with _static/about.
        app.await { shadowOf(web).lastLoadedUrl?.takeIf { it.endsWith("_static/about") } }
        assertEquals(View.VISIBLE, web.visibility)
        click(main, R.id.shareAppBtn)
        val chooser = shadowOf(main).nextStartedActivity
        // Sharing starts a chooser, which carries the ACTION_SEND intent in EXTRA_INTENT; its text
        // must end with the share link.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://applink.example/share"))
    }

    @Test
    fun job86_identificationRaisesTheStatus() {
        val main = settings("91000086")
        identify(main)
        main.findViewById<View>(4).performClick()
        // After identification the profile shows the description for status 1.
        app.await { (view(main, R.id.status_txt) as? TextView)?.text?.toString()?.takeIf { it == strings.currentStatusDesc(1) } }
    }

    @Test
    fun job87_carIsAddedWithAValidNumberItsFineIsPaidAndTheLicenceShowsItsStatus() {
        val main = profile("91000087", 20000.0)
        tap(main, strings.carsAndFines())
        screen<SplashFragment>(main)
        click(main, R.id.continue_btn)
        screen<AddOrEditDataFragment>(main)
        // 123ABC is not a valid car number, so confirm stays hidden even with every other field
        // filled. 35AA350 shows it.
        masked(main, R.id.car_gov_number, "123ABC")
        masked(main, R.id.tech_passport_number, "AB123456")
        masked(main, R.id.car_certification, "AC654321")
        masked(main, R.id.car_name, "Niva")
        assertFalse(main.findViewById<View>(R.id.confirm_action).visibility == View.VISIBLE)
        masked(main, R.id.car_gov_number, "35AA350")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.confirm_action).visibility)
        main.findViewById<View>(R.id.confirm_action).performClick()
        val list = screen<AttachedVehicleListFragment>(main)
        app.await { texts(list.requireView()).takeIf { t -> t.any { it.contains("35AA350") } } }
        // The driving licence shows its status.
        click(main, R.id.vuBtn)
        screen<CheckLicenseFragment>(main)
        type(main, R.id.propertyEt, "1234567890")
        main.findViewById<View>(R.id.next_action).performClick()
        // The licence counts as checked once the result row labelled driverLicenseStatus also
        // contains Valid.
        app.await { row(view(main, R.id.responseRv), strings.driverLicenseStatus())?.takeIf { texts(it).contains("Valid") } }
        main.onBackPressed()
        // Once the car's fines have come, they are priced and one is paid from the wallet.
        val cars = screen<AttachedVehicleListFragment>(main)
        // The car's row is clicked only after its fine holder is shown, that is, after its fines
        // have come.
        app.await { row(cars.requireView(), "35AA350")?.takeIf { it.findViewById<View>(R.id.fine_holder).isShown } }.performClick()
        screen<VehicleDetailsFragment>(main)
        click(main, R.id.go_to_fine_group_payment)
        val fines = screen<CarFinesListFragment>(main).requireView().findViewById<RecyclerView>(R.id.violations_bills_list)
        // The first fine row whose amount is shown is paid.
        app.await { (0 until fines.childCount).map { fines.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.all_payment_amount).isShown } }.performClick()
        screen<CarViolationPaymentFragment>(main)
        click(main, R.id.confirm_btn)
        screen<QrResultFragment>(main)
        // The profile started with 20000, so 20000 - 15000 = 5000 was paid for the fine.
        assertEquals(15000.0, app.server.balance("91000087"), 0.0)
    }

    /**
     * Picks [day] May 2030 at [hour]:00 (the current date and time when [day] is null) in the date
     * and time pickers that [field] opens, or cancels them.
     */
    private fun pick(main: MainActivity, field: Int, day: Int? = null, hour: Int = 0, cancel: Boolean = false) {
        click(main, field)
        val date = dialog() as DatePickerDialog
        // DatePicker months start at 0, so 4 is May.
        day?.let { date.datePicker.updateDate(2030, 4, it) }
        date.getButton(if (cancel) DialogInterface.BUTTON_NEGATIVE else DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        // Cancelling the date closes the picker without a time picker, so there is nothing more to
        // answer.
        if (cancel) return
        (dialog() as TimePickerDialog).apply { if (day != null) updateTime(hour, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    /** Opens the covid QR form of a new profile and fills the name and both addresses. */
    private fun covidForm(phone: String): MainActivity {
        val main = profile(phone)
        tap(main, strings.covidTitle())
        screen<CovidQrListFragment>(main)
        // The clients/appident answer count is taken before the form opens, so the wait can tell
        // when the form's own request has been answered.
        val asked = app.server.answered("clients/appident")
        click(main, R.id.createQrBtn)
        screen<CreateCovidQrFragment>(main)
        // The form is covered while the name is fetched (and then set); it is filled after that.
        app.await { view(main, R.id.loading_view).takeIf { app.server.answered("clients/appident") > asked && it.visibility == View.GONE } }
        type(main, R.id.fioEt, "Armen Sargsyan")
        type(main, R.id.startAddressEt, "Yerevan, Abovyan 1")
        type(main, R.id.endAddressEt, "Yerevan, Komitas 40")
        return main
    }

    @Test
    fun job88_covidQrIsCreatedOnlyWithEveryFieldAndShown() {
        val main = covidForm("91000088")
        pick(main, R.id.startTimeEt)
        pick(main, R.id.endTimeEt)
        click(main, R.id.generateQrBtn)
        // Both times are picked but no aim is given, so generation is refused with
        // allFieldsMustBeFilled.
        assertEquals(strings.allFieldsMustBeFilled(), toast())
        type(main, R.id.aimEt, "Work")
        click(main, R.id.generateQrBtn)
        val list = screen<CovidQrListFragment>(main)
        // The QR is opened through the qrContainer of the row that shows the aim.
        app.await { row(list.requireView(), "Work") }.findViewById<View>(R.id.qrContainer).performClick()
        val details = screen<CovidQrDetailsFragment>(main)
        app.await { texts(details.requireView()).takeIf { t -> t.any { it.contains("Work") } } }
    }

    @Test
    fun job88_covidQrKeepsTheShownTimesWhenAPickIsCancelledOrRefused() {
        val main = covidForm("91000188")
        type(main, R.id.aimEt, "Visit")
        // The start is 10 May 2030 at 10:00 and the end is 11 May 2030 at 12:00.
        pick(main, R.id.startTimeEt, 10, 10)
        pick(main, R.id.endTimeEt, 11, 12)
        // Cancelled picks, and a start after the end or an end before the start, change nothing.
        pick(main, R.id.startTimeEt, cancel = true)
        pick(main, R.id.endTimeEt, cancel = true)
        // A start on 12 May is after the 11 May end, so it is refused with
        // startTimeIsAfterEndTime.
        pick(main, R.id.startTimeEt, 12, 10)
        assertEquals(strings.startTimeIsAfterEndTime(), toast())
        // An end on 9 May is before the 10 May start, so it is refused too.
        pick(main, R.id.endTimeEt, 9, 10)
        val shown = listOf(R.id.startTimeEt, R.id.endTimeEt).map { (view(main, it) as TextView).text.toString() }
        // The first three characters still read 10 and 11, so neither refused nor cancelled picks
        // changed the shown times.
        assertEquals(listOf("10 ", "11 "), shown.map { it.take(3) })
        click(main, R.id.generateQrBtn)
        val list = screen<CovidQrListFragment>(main)
        app.await { row(list.requireView(), "Visit") }.findViewById<View>(R.id.qrContainer).performClick()
        val details = screen<CovidQrDetailsFragment>(main).requireView()
        // The details screen shows exactly the start and end texts the form had.
        assertEquals(shown, listOf(R.id.startDateTxt, R.id.endDateTxt).map { details.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun job89_branchListShowsTheServersBranchesAndTheRouteNeedsLocation() {
        val main = profile("91000089")
        tap(main, strings.branchesTermsMap())
        screen<BranchOfficeMapFragment>(main)
        click(main, R.id.map_btn)
        val list = screen<BranchOfficeFragment>(main)
        app.await { row(list.requireView(), "Central office") }.performClick()
        screen<BranchOfficeMapFragment>(main)
        click(main, R.id.show_way_btn)
        // Showing the route asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        answerPermission(main, false)
        // A denied request gives the geoPermissionRequired toast and no route.
        assertEquals(strings.geoPermissionRequired(), toast())
        click(main, R.id.text_number)
        // The branch's number starts an ACTION_DIAL intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun job90_feedbackCallsTheSupportNumber() {
        installDialer()
        val main = profile("91000090")
        tap(main, strings.contactUs())
        // The contact sheet is a bottom-sheet dialog fragment found in the current fragment's
        // child manager.
        val sheet = app.await { current(main)!!.childFragmentManager.fragments.firstOrNull { it is BottomSheetDialogFragment } }
        val shown = sheet.requireView().findViewById<TextView>(R.id.phone_btn).text
        sheet.requireView().findViewById<View>(R.id.phone_btn).performClick()
        app.idle()
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The dial intent is tel: followed by the support number from Prefs, and the button's text
        // ends with that same number.
        assertEquals("tel:${Prefs.getSupportPhoneNumber()}", call.dataString)
        assertTrue(shown.endsWith(Prefs.getSupportPhoneNumber()))
    }

    @Test
    fun job91_nearAPartnerBranchTheProximityPushIsShown() {
        val context = RuntimeEnvironment.getApplication()
        // The location permission is granted, location mode is set to high accuracy and a fixed
        // passive location is simulated before the main activity opens.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.PASSIVE_PROVIDER).apply { latitude = 40.1811; longitude = 44.5136 })
        app.openMain(app.activate("91000091", "1234"))
        // The first session must load the branch list used for GPS before the app is opened again.
        app.await { DbHelper.getInstance().shopListForGps?.takeIf { it.isNotEmpty() } }
        // Opening the main activity again after login with the access code is what raises the
        // notification.
        app.openMain(app.login("1234"))
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification must be shown, titled with the nearby branch's name.
        assertEquals(1, shown.size)
        assertEquals("Central office", shadowOf(shown[0]).contentTitle)
    }
}
