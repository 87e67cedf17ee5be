/*
 * Drives the wallet's QR tab, bills list and outside launches end to end under Robolectric. Each
 * test activates a new phone through the shared AppHarness `app`, sets its balance on the harness
 * server and opens MainActivity. It then clicks views or hands the scanner a decoded text the way
 * the camera would. It checks which fragment the container shows and the balances the server holds
 * afterwards. `main` has to run first, because every other helper looks its views up on the
 * activity it returns. Activities built outside the harness go into `launched`, so that stop() can
 * end them before the harness itself stops.
 */
package ru.zaldafen.puntopago.telcell

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.journeyapps.barcodescanner.BarcodeResult

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.group_result.GroupResultFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.BillFromMerchantFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.QrInputFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.ScanQrTelcellFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr.QrPagerFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response.WaitResponseFragment
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.view.FieldView

import java.net.URLEncoder

/** Jobs 52-59: the QR tab and bills, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrJobsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own harness and
     * server.
     */
    private val app = AppHarness()

    /**
     * An init block runs for each new instance, before any test step. The reflective write sets
     * the static `instance` field to null, so the singleton is built again from the new account.
     */
    init {
        // A new process: no payment method is held from an earlier test's account.
        DefaultPaymentMethod::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
    /**
     * Holds the controllers from launchWith, which the harness does not track. They must be
     * destroyed in stop() along with it.
     */
    private val launched = ArrayList<ActivityController<*>>()

    /**
     * Runs after every test, even a failed one. The activities are paused, stopped and destroyed
     * in lifecycle order before the harness stops under them.
     */
    @After
    fun stop() {
        launched.forEach { it.pause().stop().destroy() }
        app.stop()
    }

    /**
     * Activation with access code 1234 yields the intent aimed at MainActivity. The balance is set
     * between activation and opening, so the main screen loads it from the server.
     */
    private fun main(phone: String, balance: Double = 0.0): MainActivity {
        val intent = app.activate(phone, "1234")
        app.server.setBalance(phone, balance)
        return app.openMain(intent)
    }

    /**
     * Returns null while the container is still empty.
     */
    private fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Polls through app.await until the shown fragment is a T. The reified type lets `as? T` check
     * at run time, so a wrong fragment reads as null and the polling goes on.
     */
    private inline fun <reified T : Fragment> await(main: MainActivity): T = app.await { shown(main) as? T }

    /** The QR tab of the bottom bar, on page [page] (0 my code, 1 scanner, 2 request money). */
    private fun qrTab(main: MainActivity, page: Int): QrPagerFragment {
        // Bottom bar items are found by view id, and id 2 is the QR item.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(2).performClick()
        val pager = await<QrPagerFragment>(main)
        // The page can only be set once the pager's view exists. The idle afterwards lets the
        // chosen page's fragment attach.
        app.await { pager.view?.findViewById<ViewPager>(R.id.qr_pager) }.currentItem = page
        app.idle()
        return pager
    }

    /** My code as the QR tab shows it (phone, pay code, check digit). */
    private fun myCode(main: MainActivity): String {
        qrTab(main, 0)
        // Waits until the code text is filled, because it arrives after the tab opens.
        return app.await { main.findViewById<TextView>(R.id.code_text)?.text?.toString()?.takeIf { it.isNotEmpty() } }
    }

    /** The camera decodes [text]: the scanner page gets the result the camera would hand it. */
    private fun scan(main: MainActivity, text: String) {
        // The QR tab is reopened on each poll until the scanner child fragment is attached. The
        // result carries only the text and format, with no raw bytes, points or frame.
        val scanner = app.await { qrTab(main, 1).childFragmentManager.fragments.filterIsInstance<ScanQrTelcellFragment>().firstOrNull() }
        scanner.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
        app.idle()
    }

    /**
     * Returns a platform type, so a missing id shows up as null inside await lambdas.
     */
    private fun field(main: MainActivity, id: Int) = main.findViewById<FieldView>(id)

    /** Pays the bill on the confirmation screen, from the wallet (picked if none is), once each of [tips] is typed in turn. */
    private fun payBill(main: MainActivity, vararg tips: String): QrResultFragment {
        // A disabled confirm button means no payment method is chosen yet. The card opens the list
        // of methods and its first row is picked.
        if (!app.await { main.findViewById<View>(R.id.confirm_btn) }.isEnabled) {
            main.findViewById<View>(R.id.choose_type_card).performClick()
            app.await { main.findViewById<RecyclerView>(R.id.methods_rv)?.getChildAt(0) }.performClick()
        }
        val confirm = app.await { main.findViewById<View>(R.id.confirm_btn)?.takeIf { it.isEnabled } }
        // Reads the bill amount from text such as "250.0 AMD", which gives 250.0.
        val sum = main.findViewById<TextView>(R.id.sum_txt).text.removeSuffix(" AMD").toString().toDouble()
        val total = main.findViewById<TextView>(R.id.total_sum_txt)
        for (tip in tips) {
            main.findViewById<EditText>(R.id.field_et).setText(tip)
            // The total shows the tip once the server has taken it.
            val charged = "${sum + (tip.toDoubleOrNull() ?: 0.0)} AMD"
            app.await { total.takeIf { it.isShown && it.text.toString() == charged } }
        }
        // The result fragment is awaited only after the last tip has been matched on screen.
        confirm.performClick()
        return await(main)
    }

    /**
     * Waits until the latest toast matches the text exactly. An earlier, different toast does not
     * count.
     */
    private fun toast(text: String) = app.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /**
     * Throws a ClassCastException if the image holds anything other than a BitmapDrawable.
     */
    private fun decode(image: ImageView): String {
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The ARGB pixels are binarized and read as a QR code. QRCodeReader throws if it finds no
        // code in them.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun job52_qrTabShowsMyWalletCodeAsQrAndBarcode() {
        val main = main("91000052")
        val code = myCode(main)
        // The wallet code starts with the 8-digit phone number.
        assertEquals("91000052", code.substring(0, 8))
        // The QR image encodes the same code with "TC" in front of it.
        assertEquals("TC$code", decode(main.findViewById(R.id.qr_image)))
    }

    @Test
    fun job53_scannedBusinessWalletCodeOpensItsPaymentPreFilledAndPaysThatWallet() {
        // The payee's code is taken before the payer is activated. Status 3 is set on the payee.
        val payee = app.server.walletCode("91000530")
        app.server.setStatus("91000530", 3)
        val main = main("91000053", 5000.0)
        scan(main, "TC$payee")
        val edit = await<PaymentEditFragment>(main)
        val merchant = app.await { edit.view?.findViewById<TextView>(R.id.fixed_property_txt_1)?.takeIf { it.isShown } }
        // The scanned code resolves to the payee's phone, shown with "+374" in front.
        assertEquals("+37491000530", merchant.text.toString())
        app.await { field(main, R.id.sum_field)?.takeIf { it.isShown } }.setText("1000")
        main.findViewById<View>(R.id.next_action).performClick()
        app.await { (shown(main) as? PaymentConfirmFragment)?.view?.findViewById<View>(R.id.confirm_btn) }.performClick()
        await<QrResultFragment>(main)
        // The wallet moves 1000 from the payer, who goes from 5000 to 4000, to the payee.
        assertEquals(1000.0, app.server.balance("91000530"), 0.0)
        assertEquals(4000.0, app.server.balance("91000053"), 0.0)
    }

    @Test
    fun job53_aTypedCodeOfNoWalletIsRefused() {
        val main = main("91000054")
        qrTab(main, 1)
        main.findViewById<View>(R.id.enter_code_btn).performClick()
        await<QrInputFragment>(main)
        // A two-digit code that belongs to no wallet. The screen must stay on the input and show a
        // dialog with some text.
        main.findViewById<EditText>(R.id.qr_field).setText("12")
        main.findViewById<View>(R.id.accept_btn).performClick()
        val dialog = app.await { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertTrue(dialog.contentView!!.text.isNotEmpty())
        assertTrue(shown(main) is QrInputFragment)
    }

    @Test
    fun job54_merchantQrBillWithTypedSumIsPaidFromTheWallet() {
        val main = main("91000055", 5000.0)
        // A bill with no sum in it. The first press of pay must warn with a toast, and 1500 is
        // typed only after that.
        scan(main, "bill_customqr:issuer=SH1&checksum=7&extra=Coffee%20House")
        await<BillFromMerchantFragment>(main)
        main.findViewById<View>(R.id.pay_btn).performClick()
        toast(Strings.getInstance().enterOrChooseAmount())
        field(main, R.id.sum_field).setText("1500")
        main.findViewById<View>(R.id.pay_btn).performClick()
        await<PaymentConfirmNewFragment>(main)
        payBill(main)
        // The balance is polled, because it settles after the result screen. 5000 - 1500 = 3500.
        app.await { app.server.balance("91000055").takeIf { it == 3500.0 } }
    }

    @Test
    fun job54_billOfAnUnknownMerchantShowsTheServerText() {
        val main = main("91000056", 5000.0)
        // This bill carries a sum but names an issuer the server does not know. Its refusal text
        // shows as a toast.
        scan(main, "bill_customqr:issuer=SH9&checksum=7&extra=Nobody&sum=100")
        await<BillFromMerchantFragment>(main)
        main.findViewById<View>(R.id.pay_btn).performClick()
        toast("Unknown merchant")
    }

    @Test
    fun job55_restaurantBillFromQrIsPaidFromTheWallet() {
        val main = main("91000057", 5000.0)
        // The name is Base64 without line breaks, so it fits in the query text. The dialog title
        // must show it decoded again.
        val name = Base64.encodeToString("Pizza Romana".toByteArray(), Base64.NO_WRAP)
        scan(main, "bill:issuer=SH3&sum=2500&extra=$name")
        val dialog = app.await { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertEquals("Pizza Romana", dialog.titleView.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        await<PaymentConfirmNewFragment>(main)
        payBill(main)
        // 5000 - 2500 = 2500.
        app.await { app.server.balance("91000057").takeIf { it == 2500.0 } }
    }

    @Test
    fun job56_requestedMoneyIsAwaitedUntilThePayerPays() {
        // The payer's code gives its phone as characters 0-7 and its pay code as characters 8-11,
        // which are typed below.
        val payer = app.server.walletCode("91000580")
        app.server.setBalance("91000580", 2000.0)
        val main = main("91000058")
        qrTab(main, 2)
        field(main, R.id.phone_field).setText(payer.substring(0, 8))
        field(main, R.id.pay_code_field).setText(payer.substring(8, 12))
        // 50 is below the minimum, so the toast names 100 AMD and nothing is requested.
        field(main, R.id.sum_field).setText("50")
        main.findViewById<View>(R.id.request_btn).performClick()
        toast(Strings.getInstance().minAmount() + " 100 AMD")
        field(main, R.id.sum_field).setText("700")
        main.findViewById<View>(R.id.request_btn).performClick()
        await<WaitResponseFragment>(main)
        // Settles the payer's pending bills on the server. The waiting screen must then move to
        // the result: the payer goes 2000 - 700 = 1300 and the requester gets 700.
        app.server.payBills("91000580")
        await<QrResultFragment>(main)
        assertEquals(700.0, app.server.balance("91000058"), 0.0)
        assertEquals(1300.0, app.server.balance("91000580"), 0.0)
    }

    private fun myBills(main: MainActivity): RecyclerView {
        // Bottom bar item id 0 leads to the home screen, where the bills button is.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(0).performClick()
        await<HomeFragment>(main)
        app.await { main.findViewById<View>(R.id.bills_btn) }.performClick()
        // Waits until the list has laid out at least one row.
        return app.await { main.findViewById<RecyclerView>(R.id.bills_rv)?.takeIf { it.childCount > 0 } }
    }

    /** A wallet of 1000 AMD with the cash desk's bills of 300 and 400, all chosen in its bills list. */
    private fun deskBillsAllChosen(phone: String): MainActivity {
        val main = main(phone, 1000.0)
        val code = myCode(main)
        // Two bills go to this wallet's code from the cash desk, the second with issuer "SH2".
        app.desk(code, 300)
        app.desk(code, 400, "SH2")
        myBills(main)
        main.findViewById<View>(R.id.select_all_btn).performClick()
        return main
    }

    @Test
    fun job57_billsFromTheCashDeskArePaidTogether() {
        val main = deskBillsAllChosen("91000059")
        main.findViewById<View>(R.id.confirm_group_payment_btn).performClick()
        await<ConfirmGroupPaymentFragment>(main)
        main.findViewById<View>(R.id.accept_btn).performClick()
        await<GroupResultFragment>(main)
        // 1000 - 300 - 400 = 300 once both bills are paid together.
        app.await { app.server.balance("91000059").takeIf { it == 300.0 } }
    }

    @Test
    fun job57_billsCancelledTogetherAreNotSelectedAgain() {
        val main = deskBillsAllChosen("91005701")
        // The group info is shown first, then the group is cancelled and the dialog's yes is
        // pressed.
        main.findViewById<View>(R.id.show_group_info_cb).performClick()
        main.findViewById<View>(R.id.cancel_group_payment_btn).performClick()
        app.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_tv).performClick()
        // An empty list means both cancelled bills are gone. Selecting all again must leave the
        // group info hidden, since nothing is left to select.
        app.await { main.findViewById<View>(R.id.empty_container).takeIf { it.visibility == View.VISIBLE } }
        main.findViewById<View>(R.id.select_all_btn).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.group_payment_info_container).visibility)
    }

    /** A wallet of 1000 AMD with the cash desk's bill of 250 opened from its bills list. */
    private fun deskBill(phone: String): MainActivity {
        val main = main(phone, 1000.0)
        app.desk(myCode(main), 250)
        // Opens the single bill through the container view of its first row.
        myBills(main).getChildAt(0).findViewById<View>(R.id.container).performClick()
        await<PaymentConfirmNewFragment>(main)
        return main
    }

    @Test
    fun job58_oneBillIsPaidFromTheListWithATipAndCancelNeedsConfirmation() {
        val main = deskBill("91000060")
        // Cancelling asks first. Answering no must leave the confirmation screen showing.
        main.findViewById<View>(R.id.cancel_btn).performClick()
        app.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.no_tv).performClick()
        app.idle()
        assertTrue(shown(main) is PaymentConfirmNewFragment)
        // The tip of 100 gives 250 + 100 = 350. The wallet goes 1000 - 350 = 650, and the result
        // screen shows 350.
        val result = payBill(main, "100").requireView().findViewById<TextView>(R.id.total_sum_txt)
        app.await { app.server.balance("91000060").takeIf { it == 650.0 } }
        assertEquals(350.0, result.text.removeSuffix(" AMD").toString().toDouble(), 0.0)
    }

    @Test
    fun job58_anEmptiedTipIsNotCharged() {
        val main = deskBill("91005801")
        // A tip of 60 is typed, then emptied. Only the bill is charged: 1000 - 250 = 750, and the
        // result shows 250.
        val result = payBill(main, "60", "").requireView().findViewById<TextView>(R.id.total_sum_txt)
        assertEquals(750.0, app.server.balance("91005801"), 0.0)
        assertEquals(250.0, result.text.removeSuffix(" AMD").toString().toDouble(), 0.0)
    }

    @Test
    fun job58_aTipPercentIsTakenAndItsButtonShowsChosen() {
        val main = deskBill("91005802")
        val buttons = main.findViewById<ViewGroup>(R.id.quick_sum_container)
        // The second quick button turns 250 into 275.0, which is 25 added.
        buttons.getChildAt(1).performClick()
        app.await { main.findViewById<TextView>(R.id.total_sum_txt).takeIf { it.text.toString() == "275.0 AMD" } }
        // Only the clicked button's text turns green. The other three keep the accent color.
        val colors = listOf(R.color.color_accent, R.color.boring_green, R.color.color_accent, R.color.color_accent).map { main.getColor(it) }
        assertEquals(colors, (0 until 4).map { (buttons.getChildAt(it) as Button).currentTextColor })
        // The drawables the code sets show, with no theme tint laid over them.
        assertTrue((0 until 4).all { ViewCompat.getBackgroundTintList(buttons.getChildAt(it)) == null })
    }

    /** Another app hands the launcher its invoice; after the access code the bill is up for payment. */
    private fun fromOtherApp(sum: String, shop: String, invoiceId: String): MainActivity =
        launchWith(Intent(RuntimeEnvironment.getApplication(), ActivationActivity::class.java)
                .putExtra("sum", sum).putExtra("shop", shop).putExtra("invoiceId", invoiceId))

    /**
     * The query string becomes that of a view intent aimed at the launcher activity.
     */
    private fun deepLink(query: String): MainActivity = launchWith(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://deeplink.example?$query"), RuntimeEnvironment.getApplication(), ActivationActivity::class.java))

    private fun launchWith(intent: Intent): MainActivity {
        // The app key is cleared before launch. The launcher is then driven through the access
        // code by app.passcode.
        App.get().key = null
        // setup() runs create, start and resume. The controller is kept so that stop() can destroy
        // it.
        val launcher = Robolectric.buildActivity(ActivationActivity::class.java, intent).also { launched += it }.setup().get()
        app.passcode(launcher, "1234")
        // awaitMain gives the intent the launcher sends on to MainActivity, and openMain builds
        // that activity.
        return app.openMain(app.awaitMain(launcher))
    }

    @Test
    fun job59_invoiceFromAnotherAppIsPaidAfterTheAccessCode() {
        val first = main("91000061", 1000.0)
        // desk returns the invoice id, which the other app's intent then carries.
        val id = app.desk(myCode(first), 400, "SH2")
        val main = fromOtherApp("400", "City Market", id)
        await<PaymentConfirmNewFragment>(main)
        payBill(main)
        app.await { app.server.balance("91000061").takeIf { it == 600.0 } }
    }

    @Test
    fun job59_anUnreadableSumFromAnotherAppOpensNoBill() {
        val first = main("91000062", 1000.0)
        val id = app.desk(myCode(first), 400, "SH2")
        val main = fromOtherApp("abc", "City Market", id)
        // There is nothing to wait for when no bill should open, so the test idles for a fixed 20
        // × 50 ms before checking.
        repeat(20) { Thread.sleep(50); app.idle() }
        assertTrue(shown(main) !is PaymentConfirmNewFragment)
    }

    @Test
    fun job59_postponedInvoiceDeepLinkIsActivatedAndPaid() {
        val first = main("91000063", 1000.0)
        // A postponed invoice has to be activated through the deep link before it can be paid.
        // 1000 - 300 = 700.
        val id = app.desk(myCode(first), 300, postponed = true)
        val main = deepLink("actionType=activatePostponedInvoice&actionValue=$id")
        await<PaymentConfirmNewFragment>(main)
        payBill(main)
        app.await { app.server.balance("91000063").takeIf { it == 700.0 } }
    }

    @Test
    fun job59_anUnknownPostponedInvoiceFromAnotherAppAnswersTheCallerWithFail() {
        main("91000064")
        // An id the server has no invoice for, with bfoa=1 in the link.
        val main = deepLink("actionType=activatePostponedInvoice&actionValue=999999&bfoa=1")
        // Waits until the activity is finishing, then checks the cancelled result and its
        // "fail_type" extra.
        app.await { main.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).resultCode)
        assertEquals("fail_type", shadowOf(main).resultIntent.getStringExtra("result"))
    }
}
