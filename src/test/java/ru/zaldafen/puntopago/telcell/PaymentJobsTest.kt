/*
 * Robolectric tests that drive the main activity through the service catalogue and its payment
 * screens, then check the balances that app.server keeps. Each test either activates a phone with
 * the access code 1234 and opens the main activity itself, or calls the inherited open with a
 * group, a product and sometimes a phone. It then fills requisites and moves through the precheck,
 * confirmation and result screens. Wallets start at the 50000.0 given to CatalogueJobs, as the
 * 49000.0 left after a 1000 payment shows. The private helpers method and cardPage wrap the
 * confirmation screen's method picker and the bank's card page, and they run under a fixed
 * 360x1600 dp configuration.
 */
package ru.zaldafen.puntopago.telcell

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario.FixSumFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite.EditRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.receipt.ReceiptFragment
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper


/** Jobs 16-21 and 33-36: the catalogue and the standard payment flow, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class PaymentJobsTest : CatalogueJobs(50000.0) {

    @Test
    fun job16_catalogueListsItsGroupsAndProducts() {
        // Activation returns the intent that openMain starts. The test sets main itself, instead
        // of going through open, so it can click the services button and see the group list before
        // any product is chosen.
        val intent = app.activate("91000001", "1234")
        main = app.openMain(intent)
        main.findViewById<View>(R.id.services_btn).performClick()
        listOf("Mobile", "Utilities", "Loans").forEach { shows(it) }
        click("Utilities")
        listOf("Electricity", "Gas and water", "Heating by region").forEach { shows(it) }
        click("Electricity")
        // Reaching PaymentEditFragment right after the product is clicked shows that this product
        // opens the edit form directly, with no screen in between.
        await<PaymentEditFragment>()
        fill("100001")
    }

    @Test
    fun job16_anUnidentifiedUserIsAskedToIdentifyForARestrictedProduct() {
        val intent = app.activate("91001601", "1234")
        // The status is set after activation but before openMain, so the main activity starts with
        // a user at status 0. The restricted product then raises NeedIdentificationDialog instead
        // of the edit form.
        app.server.setStatus("91001601", 0)
        main = app.openMain(intent)
        main.findViewById<View>(R.id.services_btn).performClick()
        click("Loans")
        click("Global credit")
        // The dialog is searched among all of the activity's fragments rather than the container,
        // because it is shown as a dialog fragment. wait is given a lambda that yields null until
        // the dialog exists.
        wait { main.supportFragmentManager.fragments.firstOrNull { it is NeedIdentificationDialog } }
    }

    @Test
    fun job17_payingAProviderMovesMoneyOnTheServer() {
        open("Utilities", "Electricity")
        await<PaymentEditFragment>()
        fill("100001")
        nextTo<PrecheckFragment>()
        // The precheck shows the account holder and the figure 12500 that the server returns for
        // account 100001.
        listOf("Armen Sargsyan", "12500").forEach { shows(it) }
        precheckAndPay("1000")
        // 50000 - 1000 = 49000, and the 0.0 delta demands an exact match.
        assertEquals(49000.0, app.server.balance("91000001"), 0.0)
    }


    @Test
    fun job17_payingAMobileNumberMovesMoneyOnTheServer() {
        open("Mobile", "Mobile A")
        await<PaymentEditFragment>()
        // This flow pays straight from the edit form via pay, with no precheck step.
        fill("91123456")
        pay("1000")
        assertEquals(49000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job17_aQuickSumFillsTheSumAndItsChipShowsChosen() {
        open("Mobile", "Mobile A")
        val edit = await<PaymentEditFragment>().requireView()
        fill("91123456")
        // The sum field may already be shown once the number is filled. next is pressed only when
        // it is hidden, so both layouts reach the quick sums.
        if (!edit.findViewById<View>(R.id.sum_field).isShown) next()
        val chips = wait { edit.findViewById<RecyclerView>(R.id.quick_sum_rv).takeIf { it.childCount == 4 } }
        click("2000")
        wait { edit.findViewById<FieldView>(R.id.sum_field).text.toString().takeIf { it == "2000" } }
        // The expected colours mark the third chip as chosen, so 2000 is the third quick sum.
        // Every other chip keeps color_accent.
        val colors = listOf(R.color.color_accent, R.color.color_accent, R.color.boring_green, R.color.color_accent).map { main.getColor(it) }
        wait { (0 until 4).map { chips.getChildAt(it).findViewById<Button>(R.id.sum_button).currentTextColor }.takeIf { it == colors } }
        // The drawables the adapter sets show, with no theme tint laid over them.
        assertTrue((0 until 4).all { ViewCompat.getBackgroundTintList(chips.getChildAt(it).findViewById(R.id.sum_button)) == null })
    }

    @Test
    fun job17_aSumOutOfTheProductsLimitsOrTheBalanceIsRefused() {
        open("Mobile", "Mobile A")
        val edit = await<PaymentEditFragment>()
        fill("91123456")
        next()
        val sum = edit.requireView().findViewById<FieldView>(R.id.sum_field)
        // 1 is below the product's minimum, which the error text gives as 100.0 AMD.
        sum.setText("1")
        next()
        shows(Strings.getInstance().minAmount() + " 100.0 AMD")
        // 60000 is above the 50000 wallet, so the balance check refuses it.
        sum.setText("60000")
        next()
        shows(Strings.getInstance().insufficientBalance())
        // The refused sums keep the edit screen open and leave the server balance at 50000.
        assertTrue(screen() is PaymentEditFragment)
        assertEquals(50000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job18_parkingFineTooBigForTheWalletIsPaidWithTheBoundCard() {
        val intent = app.activate("91001801", "1234")
        // A wallet of 1000 is too small for the fine, so the first confirmation fails and a card
        // is needed.
        app.server.setBalance("91001801", 1000.0)
        main = app.openMain(intent)
        val tabs = main.findViewById<View>(R.id.bottom_navigation)
        // Bottom navigation items are found by their menu ids. Here id 1 opens CardListFragment,
        // and id 0 later brings back the screen with the services button.
        tabs.findViewById<View>(1).performClick()
        await<CardListFragment>()
        main.findViewById<View>(R.id.add_action).performClick()
        cardPage()
        // The card counts as bound only once the link-success toast has been shown.
        wait { ShadowToast.showedToast(Strings.getInstance().cardLinkSuccess()).takeIf { it } }
        tabs.findViewById<View>(0).performClick()
        wait { main.findViewById<View>(R.id.services_btn)?.takeIf { it.isShown } }.performClick()
        click("Transport")
        click("Parking fine")
        await<PaymentEditFragment>()
        fill("35AA350")
        next()
        val confirmation = await<PaymentConfirmFragment>().requireView()
        confirmation.findViewById<View>(R.id.confirm_btn).performClick()
        // The wallet is tried first and refused with the insufficient-balance text, which opens
        // the way to choosing the card.
        shows(Strings.getInstance().insufficientBalance())
        method("Demo Bank")
        // cardPage is passed to confirm so the card page is approved as part of confirming.
        confirm { cardPage() }
        assertEquals("success_type", screen()!!.requireArguments().getString("result_type"))
        // The wallet still holds 1000, so the fine was charged to the bound card, not the wallet.
        assertEquals(1000.0, app.server.balance("91001801"), 0.0)
    }

    @Test
    fun job18_parkingFineIsPaidWithASasBonusCard() {
        app.server.addWallet("91001802")
        // The bonus card is attached to the wallet before open uses that phone.
        app.server.addBonusCard("91001802", "SAS0001")
        open("Transport", "Parking fine", "91001802")
        await<PaymentEditFragment>()
        fill("35AA350")
        next()
        method("SAS0001")
        confirm()
        assertEquals("success_type", screen()!!.requireArguments().getString("result_type"))
        // The bonus card drops to 0 while the wallet keeps its 50000, so the whole fine went to
        // the card.
        assertEquals(0.0, app.server.bonusCardBalance("SAS0001"), 0.0)
        assertEquals(50000.0, app.server.balance("91001802"), 0.0)
    }

    @Test
    fun job19_gasReceiptOfTheFoundAccountIsPaidAndAnUnknownOneIsRefused() {
        open("Utilities", "Gas and water")
        click("Gas")
        val edit = await<EditRequisiteFragment>().requireView().findViewById<MaskedEditTextWrapper>(R.id.requisite_one_et)
        // 299999 is an account the server does not know, so only the notHaveAcct toast appears and
        // no receipt opens.
        edit.maskedEditText.setText("299999")
        next()
        wait { ShadowToast.getTextOfLatestToast()?.takeIf { it == Strings.getInstance().notHaveAcct() } }
        edit.maskedEditText.setText("200001")
        next()
        val receipt = await<ReceiptFragment>().requireView()
        listOf("Armen Sargsyan", "Customer number", "Address", "Debt").forEach { shows(it) }
        // 3000 is typed over whatever sum the receipt offers, giving 50000 - 3000 = 47000 below.
        receipt.findViewById<EditText>(R.id.sum_field).setText("3000")
        receipt.findViewById<View>(R.id.confirm_btn).performClick()
        confirm()
        assertEquals(47000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job20_ownNumberIsToppedUpWithoutTypingIt() {
        open("Mobile", "My mobile")
        // There is no fill call, because this product is paid without entering a number.
        precheckAndPay("1000")
        assertEquals(49000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job21_aChosenTrafficFineIsPaidAndACarWithoutFinesIsRefused() {
        open("Government", "Traffic fines")
        await<PaymentEditFragment>()
        fill("99ZZ999")
        next()
        // 99ZZ999 has no fines, so the no-account text is shown and the edit form stays open for
        // the next number.
        shows(Strings.getInstance().thereWereNoAccountAssociatedWithThisNumberFound())
        fill("35AA350")
        next()
        // The test waits until exactly two pay options are shown, then picks the second.
        // precheckAndPay gets no sum because the option fixes it; 50000 - 40000 means 10000 was
        // paid.
        wait { all(await<FixSumFragment>().requireView()).filter { it.id == R.id.pay_option_btn && it.isShown }.takeIf { it.size == 2 } }[1].performClick()
        precheckAndPay()
        assertEquals(40000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job21_cityParkingNamesItsTariffsAndTheChosenOneIsPaid() {
        open("Transport", "City parking")
        await<PaymentEditFragment>()
        fill("35AA350")
        next()
        await<FixSumFragment>()
        // Each tariff is shown as its duration, then "-", then the price in AMD.
        shows("1 ${Strings.getInstance().day()} - 2000 AMD")
        click("1 ${Strings.getInstance().hour()} - 300 AMD")
        confirm()
        // The 1-hour tariff costs 300, so 50000 - 300 = 49700.
        assertEquals(49700.0, app.server.balance("91000001"), 0.0)
    }

    /** Chooses the payment method [name] on the confirmation screen and waits for the new one, the payment prepared again for it. */
    private fun method(name: String) {
        // The current confirmation is kept so the wait below can tell it apart from the one that
        // replaces it.
        val shown = await<PaymentConfirmFragment>()
        shown.requireView().findViewById<View>(R.id.choose_type_card).performClick()
        click(name)
        // An identity check (!==) is used because the new screen has the same class as the old
        // one. The method counts as applied only when a different instance is in place.
        wait { screen().takeIf { it is PaymentConfirmFragment && it !== shown } }
    }

    /** Approves the bank's card page once it has loaded. */
    private fun cardPage() {
        // The wait returns the WebView only after it has loaded some URL, so the card page is not
        // answered before it exists.
        val web = wait { (screen() as? ActionWithCardFragment)?.view?.findViewById<WebView>(R.id.web_view)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        // app.cardPage answers the page with "approve", and idle then runs the work that answer
        // posted.
        app.cardPage(web, "approve")
        idle()
    }

    // Jobs 33-36: partner payout, discount coupon, cash-desk barcode, auto-payments

    @Test
    fun job33_aPartnerPayoutIsPaidIntoTheWallet() {
        open("Loans", "QuickLoan payout", "91003301")
        await<PaymentEditFragment>()
        // The product takes two requisites, filled in order: the loan number and the passport
        // number.
        fill("L-1001", "AN1234567")
        next()
        await<PrecheckFragment>()
        shows("QuickLoan")
        next()
        val confirmation = await<PaymentConfirmFragment>().requireView()
        shows("QuickLoan payout")
        // Both the amount and the total must be visible on the confirmation screen.
        assertTrue(listOf(R.id.amount_txt, R.id.total_sum_txt).all { confirmation.findViewById<View>(it).isShown })
        confirm()
        // The refused case keeps 50000, so this rise to 100000 means the payout added 50000 to the
        // wallet.
        assertEquals(100000.0, app.server.balance("91003301"), 0.0)
    }

    @Test
    fun job33_aWrongPassportIsRefusedWithTheServersText() {
        open("Loans", "QuickLoan payout", "91003302")
        await<PaymentEditFragment>()
        fill("L-1001", "AN7654321")
        next()
        // The passport that does not match is refused with the server's own wording, and the
        // balance stays at 50000.
        shows("The passport does not match")
        assertEquals(50000.0, app.server.balance("91003302"), 0.0)
    }

    @Test
    fun job34_aDiscountCouponIsBoughtFromTheWallet() {
        open("Entertainment", "Cinema ticket", "91003401")
        // This product skips the edit form: the coupon text is shown at once and confirm pays it,
        // 50000 - 47500 = 2500.
        shows("The ticket is in Coupons")
        confirm()
        assertEquals(47500.0, app.server.balance("91003401"), 0.0)
    }

    @Test
    fun job35_theCashDeskBillsTheShownBarcodeAndTheWalletPaysIt() {
        open("Other", "Pay at a cash desk", "91003501")
        // The barcode is read only once its text is non-empty. app.desk then bills 700 against
        // that code, so 50000 - 700 = 49300.
        val code = wait { main.findViewById<TextView>(R.id.barcodeTv)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        app.desk(code, 700)
        confirm()
        assertEquals(49300.0, app.server.balance("91003501"), 0.0)
    }

    @Test
    fun job36_anAutoPaymentSwitchedOnWithAPaymentIsListedInMyBills() {
        open("Mobile", "Mobile A", "91003601")
        await<PaymentEditFragment>()
        fill("91123456")
        // The block given to pay runs on the confirmation screen, before the payment is confirmed.
        pay("1000") {
            val confirm = await<PaymentConfirmFragment>().requireView()
            // The autopay checkbox is clicked only once it is enabled, and its OK prompt is
            // accepted.
            wait { confirm.findViewById<View>(R.id.check_autopay).takeIf { it.isEnabled } }.performClick()
            click(Strings.getInstance().ok())
            val limit = confirm.findViewById<FieldView>(R.id.ed_amount)
            limit.setText("200000")
            // 200000 is refused, and the text gives the maximum limit as 100000.0 AMD.
            shows(Strings.getInstance().maxAmount() + " 100000.0 AMD")
            limit.setText("5000")
            // 5000 counts as accepted once the field's error text is empty again.
            wait { limit.findViewById<TextView>(R.id.error_txt).takeIf { it.text.isEmpty() } }
            idle()
        }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(0).performClick()
        wait { main.findViewById<View>(R.id.bills_btn) }.performClick()
        click(Strings.getInstance().autoPayment())
        val row = wait { main.findViewById<RecyclerView>(R.id.auto_pay_rv)?.getChildAt(0) }
        // The first auto-payment row must show the product, the number and the 5000.0 limit, each
        // as an exact TextView text.
        for (text in listOf("Mobile A", "91123456", "5000.0")) wait { all(row).firstOrNull { (it as? TextView)?.text?.toString() == text } }
    }
}
