/*
 * Drives the app's main screen under Robolectric through wallet, bank-card and bank-account
 * transfers, replenishment, money requests, withdrawals and card management, checking balances
 * held by app.server after each flow. Every test first calls main(), which creates and activates a
 * wallet and opens MainActivity; all later helpers take that activity. Steps are chained as open,
 * tap or row, then idle: open waits for a fragment of the expected type in R.id.container, and tap
 * and row wait for their target view before clicking. The waiting helpers call frame, which
 * advances the main looper and lays the window out, so lists bind their rows before they are
 * clicked.
 */
package ru.zaldafen.puntopago.telcell

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.TelcellRequestDoneDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.rename.RenameDialog
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.card.CardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.detail.CardDetailFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.result.ReplenishResultFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.product.FilteredProductFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_request.RequestTelcellMoneyFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.EvocoResultDialog
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.TransferFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalEvocoFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalSectionFragment
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

import java.time.Duration

/** Jobs 38-51 (but 48): transfers, replenishment, withdrawal and bank cards, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TransferJobsTest {

    /**
     * JUnit builds a new class instance for each test, so each test gets its own harness and
     * server state, and stop() ends it.
     */
    private val app = AppHarness()
    /**
     * Expected texts are taken from Strings rather than written out, except the server's own
     * messages and a few fixed values.
     */
    private val strings = Strings.getInstance()

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stop() = app.stop()

    /** A wallet of [status] (0 unidentified, 1-3 identified) with [balance] on it, opened on the main screen (which reads the status). */
    private fun main(phone: String, balance: Double, status: Int = 0): MainActivity {
        // The wallet is added and its status set before activation with PIN 1234; the balance is
        // set after activation, just before the main screen opens.
        app.server.addWallet(phone)
        app.server.setStatus(phone, status)
        val intent = app.activate(phone, "1234")
        app.server.setBalance(phone, balance)
        // Only for status 1 does it wait until Prefs reports status 1, which the identified-user
        // flows rely on; other statuses are not waited for.
        return app.openMain(intent).also { if (status == 1) app.await { Prefs.getStatus().takeIf { it == 1 } } }
    }

    /**
     * Null before any fragment has been added to the container.
     */
    private fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * The reified cast rejects a fragment of another type, and takeIf rejects one whose view is
     * not created yet, so the block yields null in both cases; a frame is let pass on each
     * attempt.
     */
    private inline fun <reified T : Fragment> open(main: MainActivity): T = app.await { frame(main); (shown(main) as? T)?.takeIf { it.view != null } }

    /** Lets a frame pass and lays the window out, so lists get their rows. */
    private fun frame(main: MainActivity) {
        // Advances the paused main looper by 20 ms, running posted work due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val decor = main.window.decorView
        // Exact 720x1280 px specs give every view a size; without a layout pass a RecyclerView
        // binds no rows and findViewHolderForAdapterPosition returns null.
        decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
    }

    private fun tap(main: MainActivity, id: Int) {
        // The id is looked up inside the shown fragment on each attempt, so the tap waits for the
        // screen holding that view; app.idle() then lets the click's work run.
        app.await { frame(main); shown(main)?.view?.findViewById<View>(id) }.performClick()
        app.idle()
    }

    /** Taps row [position] of the list [id] once it is laid out. */
    private fun row(main: MainActivity, id: Int, position: Int) {
        // The holder is null until the row at that adapter position has been bound by a layout
        // pass.
        app.await { frame(main); shown(main)?.view?.findViewById<RecyclerView>(id)?.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        app.idle()
    }

    /** Whether the menu's row [position] reads "Soon". */
    private fun soon(main: MainActivity, position: Int) =
        app.await { frame(main); shown(main)?.view?.findViewById<RecyclerView>(R.id.action_list)?.findViewHolderForAdapterPosition(position) }.itemView.findViewById<View>(R.id.coming_soon).isShown

    /**
     * Does not wait: the fragment must already be shown, otherwise the !! throws.
     */
    private fun field(main: MainActivity, id: Int): FieldView = shown(main)!!.requireView().findViewById(id)

    /**
     * Lets pending main-thread work run after the text is set.
     */
    private fun type(main: MainActivity, id: Int, text: String) = field(main, id).setText(text).also { app.idle() }

    /**
     * Reads the error text from the FieldView's error_txt child.
     */
    private fun error(main: MainActivity, id: Int) = field(main, id).findViewById<TextView>(R.id.error_txt).text.toString()

    /**
     * showedToast returns a boolean; takeIf turns false into null, so the block yields null until
     * a toast with exactly this text has been shown.
     */
    private fun toast(text: String) = app.await { ShadowToast.showedToast(text).takeIf { it } }

    private fun home(main: MainActivity, button: Int) {
        open<HomeFragment>(main)
        tap(main, button)
    }

    /**
     * action is the row index in the Replenish menu, for example 1 for a new card in job44 and 6
     * for a money request in job42.
     */
    private fun replenish(main: MainActivity, action: Int) {
        home(main, R.id.replenish_btn)
        open<ReplenishFinanceFragment>(main)
        row(main, R.id.action_list, action)
    }

    private fun cardsTab(main: MainActivity): CardListFragment {
        // Clicks the bottom navigation child whose view id is 1; job45 clicks id 0 to leave the
        // cards tab.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(1).performClick()
        return open(main)
    }

    /** The bank's card page, once it shows, answered with [decide] (for a new card, its [pan]). */
    private fun cardPage(main: MainActivity, decide: String, pan: String = "4111111111111111") {
        // Waits for the card-action fragment's view, then passes its WebView, the decision and the
        // card number to the harness.
        val web = open<ActionWithCardFragment>(main).requireView().findViewById<WebView>(R.id.web_view)
        app.cardPage(web, decide, pan)
        app.idle()
    }

    /** Binds the test card (or [pan]) from the cards tab, through the bank's page. */
    private fun bindCard(main: MainActivity, pan: String = "4111111111111111"): CardListFragment {
        cardsTab(main)
        main.findViewById<View>(R.id.add_action).performClick()
        cardPage(main, "approve", pan)
        // A successful bind is confirmed by its toast before the list is read.
        toast(strings.cardLinkSuccess())
        val list = open<CardListFragment>(main)
        // The wait holds until at least one card number view exists in the list.
        app.await { frame(main); list.requireView().findViewById<TextView>(R.id.card_number_txt) }
        return list
    }

    /** The shown view whose text is [text] (in the window or a dialog), or its nearest clickable parent. */
    private fun find(main: MainActivity, text: String): View? {
        fun find(v: View): View? {
            // From the matching text it climbs to the first clickable ancestor, or stops at the
            // root, whose parent is not a View, so a click on the result reaches a handler where
            // there is one.
            if (v.isShown && v is TextView && v.text.toString() == text) return generateSequence(v as View) { it.parent as? View }.first { it.isClickable || it.parent !is View }
            // Depth-first over children; a non-group has zero children and yields null.
            return (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((v as ViewGroup).getChildAt(it)) }
        }
        // Lets pending work run and lays the window out first, so isShown and the texts are
        // current.
        frame(main)
        // Showing dialogs are searched before the activity window, so a dialog's copy of a text is
        // found first.
        return (ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + main.window.decorView).firstNotNullOfOrNull(::find)
    }

    private fun next(main: MainActivity) {
        // Does not wait: Next must already exist in the activity.
        main.findViewById<View>(R.id.next_action).performClick()
        app.idle()
    }

    /** Opens the transfer [action], picks [choice] where a choice screen comes first, and types [values] into the requisite fields. */
    private fun transfer(main: MainActivity, action: Int, choice: String? = null, vararg values: String) {
        home(main, R.id.transfer_btn)
        choose(main, action, choice, *values)
    }

    /** On the Transfer menu, the [action] row (then [choice]) and [values] typed into its form's fields. */
    private fun choose(main: MainActivity, action: Int, choice: String?, vararg values: String) {
        open<TransferFragment>(main)
        row(main, R.id.action_list, action)
        // The choice is matched by its visible text, for example Rent in job40.
        choice?.let { app.await { find(main, it) }.performClick() }
        // Only shown number_et views count, in layout order; the block yields null until there are
        // at least as many as values, so values go to the first fields of the form.
        val fields = app.await { frame(main); all(open<PaymentEditFragment>(main).requireView()).filter { it.id == R.id.number_et && it.isShown }.takeIf { it.size >= values.size } }
        // Each field must be a MaskedEditTextWrapper or the cast throws; the text goes to its
        // inner maskedEditText.
        values.forEachIndexed { i, v -> (fields[i] as MaskedEditTextWrapper).maskedEditText.setText(v) }
        app.idle()
    }

    /**
     * Pre-order list of the view and all its descendants.
     */
    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * [sum] is typed in (a first Next shows the amount where it is hidden) once the wallet balance
     * shows, as the screen checks the sum against it, and sent with Next once Next shows.
     */
    private fun sum(main: MainActivity, sum: String) {
        // If the sum field is hidden, one Next is sent first to bring it up.
        if (!field(main, R.id.sum_field).isShown) next(main)
        app.await { main.findViewById<TextView>(R.id.toolbar_balance_tv).text.takeIf { it.isNotEmpty() } }
        app.await { frame(main); field(main, R.id.sum_field).takeIf { it.isShown } }.setText(sum)
        // Waits for Next to be VISIBLE before sending.
        app.await { main.findViewById<View>(R.id.next_action).takeIf { it.visibility == View.VISIBLE } }
        next(main)
    }

    /** Sends [sum], confirms it and waits for the result screen. */
    private fun pay(main: MainActivity, sum: String) {
        sum(main, sum)
        // The confirm screen must be open before confirm_btn is tapped; the flow ends on the QR
        // result screen.
        open<PaymentConfirmFragment>(main)
        tap(main, R.id.confirm_btn)
        open<QrResultFragment>(main)
    }

    @Test
    fun job38_walletTransferMovesTheMoneyToTheOtherWallet() {
        // The recipient exists on the server before the transfer, unlike the refusal case below.
        app.server.addWallet("91003899")
        val main = main("91003801", 5000.0)
        transfer(main, 2, null, "91003899")
        pay(main, "1000")
        assertEquals(1000.0, app.server.balance("91003899"), 0.0)
        // No fee is taken: 5000 becomes 4000 and the recipient's 0 becomes 1000.
        assertEquals(4000.0, app.server.balance("91003801"), 0.0)
        // The toolbar shows 4000 with a space between thousands and two decimals.
        app.await { main.findViewById<TextView>(R.id.toolbar_balance_tv).text.toString().takeIf { it == "4 000.00" } }
    }

    @Test
    fun job38_aNumberWithoutAWalletIsRefusedWithTheServersText() {
        val main = main("91003802", 5000.0)
        // Number 91003898 is never added to the server.
        transfer(main, 2, null, "91003898")
        sum(main, "1000")
        // The refusal appears as a child fragment of the shown screen tagged card_failed; its text
        // starts with the server's message.
        val dialog = app.await { shown(main)?.childFragmentManager?.findFragmentByTag("card_failed")?.view }
        assertTrue(all(dialog).any { it is TextView && it.text.startsWith("No wallet is registered for this number") })
        // The balance is unchanged, since the refusal comes at the sum step, before any
        // confirmation.
        assertEquals(5000.0, app.server.balance("91003802"), 0.0)
    }

    @Test
    fun job39_unidentifiedUserIsAskedToIdentifyBeforeACardTransfer() {
        // status defaults to 0, an unidentified wallet.
        val unidentified = main("91003901", 5000.0)
        home(unidentified, R.id.transfer_btn)
        open<TransferFragment>(unidentified)
        // Row 0 is the card transfer, which opens the identification dialog instead of a form for
        // this user.
        row(unidentified, R.id.action_list, 0)
        app.await { unidentified.supportFragmentManager.fragments.firstOrNull { it is NeedIdentificationDialog } }
    }

    @Test
    fun job39_identifiedUserSendsMoneyToABankCardWithTheFee() {
        // Status 1 makes main() wait for the identified status to be stored.
        val main = main("91003902", 5000.0, 1)
        transfer(main, 0, null, "4111111111111111")
        pay(main, "1000")
        // 5000 minus 1000 would leave 4000; 3990 means a fee of 10 is taken as well.
        assertEquals(3990.0, app.server.balance("91003902"), 0.0)
    }

    @Test
    fun job40_identifiedUserSendsMoneyToABankAccount() {
        val main = main("91004001", 5000.0, 1)
        // The Rent choice leads to a form with two number fields, filled in order.
        transfer(main, 1, "Rent", "1234567890123456", "12345")
        pay(main, "2000")
        // 5000 minus 2000 would leave 3000; 2990 means a fee of 10.
        assertEquals(2990.0, app.server.balance("91004001"), 0.0)
    }

    @Test
    fun job41_eWalletTransferGoesThroughTheTaggedProductsAndPreviewsItsFee() {
        val main = main("91004101", 10000.0)
        home(main, R.id.transfer_btn)
        // Rows 0 to 3 are active and row 5 reads Soon; row 4 is not checked here.
        assertEquals(listOf(false, false, false, false, true), listOf(0, 1, 2, 3, 5).map { soon(main, it) })
        // choose is called directly because the Transfer menu is already open.
        choose(main, 3, "E-wallet top-up", "1234567890")
        // The first Next brings up the sum field on this form.
        next(main)
        app.await { frame(main); field(main, R.id.sum_field).takeIf { it.isShown } }.setText("6300")
        // The fee preview for 6300 reads 63 AMD, which is 1% of the sum.
        app.await { main.findViewById<TextView>(R.id.commission_txt).text.toString().takeIf { it == "63 AMD" } }
        pay(main, "6300")
        // 10000 minus 6300 minus the 63 fee leaves 3637.
        assertEquals(3637.0, app.server.balance("91004101"), 0.0)
    }

    @Test
    fun job41_anUnknownBusinessWalletIdIsRefusedAtTheFirstNext() {
        val main = main("91004102", 5000.0)
        // Row 4 takes a business wallet id, and this id is unknown to the server.
        transfer(main, 4, null, "99999999")
        next(main)
        // The refusal is found by its text in the window or a dialog.
        app.await { find(main, "No wallet is registered for this number") }
    }

    @Test
    fun job42_requestFromAnotherWalletUserIsSentAfterTheConfirmScreen() {
        // The payer must exist on the server for the request to go through.
        app.server.addWallet("91004299")
        val main = main("91004201", 0.0)
        replenish(main, 6)
        open<RequestTelcellMoneyFragment>(main)
        type(main, R.id.amount_field, "1500")
        tap(main, R.id.next_btn)
        // Next with an amount but no phone marks the phone field with the incorrect-value text.
        assertEquals(strings.incorrectValue(), error(main, R.id.phone_field))
        type(main, R.id.phone_field, "91004299")
        type(main, R.id.comment_field, "Concert tickets")
        tap(main, R.id.next_btn)
        val confirmation = open<PaymentConfirmFragment>(main).requireView()
        // The confirm screen shows the product name, amount and total.
        assertTrue(listOf(R.id.product_name, R.id.amount_txt, R.id.total_sum_txt).all { confirmation.findViewById<View>(it).isShown })
        assertEquals("1500 AMD", confirmation.findViewById<TextView>(R.id.amount_txt).text.toString())
        // Back returns to the request form, which must still hold the three typed values.
        main.onBackPressed()
        open<RequestTelcellMoneyFragment>(main)
        assertEquals(listOf("91004299", "1500", "Concert tickets"), listOf(R.id.phone_field, R.id.amount_field, R.id.comment_field).map { field(main, it).text.toString() })
        tap(main, R.id.next_btn)
        open<PaymentConfirmFragment>(main)
        tap(main, R.id.confirm_btn)
        // A confirmed request ends in a done dialog, not a result screen.
        app.await { main.supportFragmentManager.fragments.firstOrNull { it is TelcellRequestDoneDialog } }
    }

    @Test
    fun job43_replenishMenuOpensPartnerTopUpsAndIgnoresGreyedItems() {
        val main = main("91004301", 0.0)
        // Row 4 reads Soon, so tapping it leaves the Replenish menu in place.
        replenish(main, 4)
        frame(main)
        assertTrue(shown(main) is ReplenishFinanceFragment)
        assertEquals(listOf(false, false, false, false, true), (0..4).map { soon(main, it) })
        // Row 3 opens a filtered product list, whose item is picked by its text.
        row(main, R.id.action_list, 3)
        open<FilteredProductFragment>(main)
        app.await { find(main, "QuickLoan payout") }.performClick()
        open<PaymentEditFragment>(main)
    }

    @Test
    fun job44_replenishFromANewCardCreditsTheWallet() {
        val main = main("91004401", 200.0)
        replenish(main, 1)
        open<ReplenishCardFragment>(main)
        type(main, R.id.amount_field, "50")
        tap(main, R.id.confirm_btn)
        // 50 is below the 100 AMD minimum, so a toast with the minimum-amount text appears and the
        // form stays.
        toast(strings.minAmount() + " 100 AMD")
        type(main, R.id.amount_field, "1000")
        tap(main, R.id.confirm_btn)
        cardPage(main, "approve")
        open<ReplenishResultFragment>(main)
        // 200 plus 1000 is 1200; no fee is taken from the wallet.
        assertEquals(1200.0, app.server.balance("91004401"), 0.0)
    }

    @Test
    fun job45_replenishFromABoundCardCreditsTheWalletAndIsRepeated() {
        val main = main("91004501", 200.0)
        // A card is bound first so this replenish path can use it.
        bindCard(main)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(0).performClick()
        replenish(main, 0)
        // The replenish button on the card list shows only after the list is laid out and a card
        // is present.
        app.await { frame(main); open<CardListFragment>(main).requireView().findViewById<View>(R.id.replenish_btn).takeIf { it.isShown } }.performClick()
        open<ReplenishCardFragment>(main)
        type(main, R.id.amount_field, "1000")
        tap(main, R.id.confirm_btn)
        // The confirm screen totals 1000 plus a 5 AMD fee, yet the wallet is credited the full
        // 1000.
        assertEquals("1005 AMD", open<ReplenishCardConfirmFragment>(main).requireView().findViewById<TextView>(R.id.total_sum_txt).text.toString())
        tap(main, R.id.confirm_btn)
        cardPage(main, "approve")
        open<ReplenishResultFragment>(main)
        assertEquals(1200.0, app.server.balance("91004501"), 0.0)
        // No progress fragment must be left after the result screen.
        assertNull(main.supportFragmentManager.findFragmentByTag("progress"))
        // The top-up, tapped in the card's last transactions, is repeated.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).findViewById<View>(0).performClick()
        replenish(main, 0)
        // The first row of the card's last transactions is the top-up just made; answering Yes
        // repeats it.
        row(main, R.id.last_transaction_rv, 0)
        app.await { find(main, strings.yes()) }.performClick()
        cardPage(main, "approve")
        open<ReplenishResultFragment>(main)
        // 1200 plus another 1000 is 2200.
        assertEquals(2200.0, app.server.balance("91004501"), 0.0)
    }

    @Test
    fun job46_branchWithdrawalShowsTheCommission() {
        val main = main("91004601", 0.0)
        home(main, R.id.withdrawal_btn)
        open<WithdrawalSectionFragment>(main)
        tap(main, R.id.branchWithdrawalBtn)
        val info = open<WithdrawalFragment>(main).requireView().findViewById<TextView>(R.id.commission_label)
        // Only checks that some commission text arrives; its value is not asserted.
        app.await { info.text.toString().takeIf { it.isNotEmpty() } }
    }

    @Test
    fun job47_terminalWithdrawalRefusesMoreThanTheBalanceAndPaysOut() {
        val main = main("91004701", 3000.0)
        home(main, R.id.withdrawal_btn)
        open<WithdrawalSectionFragment>(main)
        row(main, R.id.actionList, 0)
        open<WithdrawalEvocoFragment>(main)
        type(main, R.id.amountField, "5000")
        // 5000 exceeds the 3000 balance, so the amount field shows the insufficient-balance text.
        app.await { error(main, R.id.amountField).takeIf { it == strings.insufficientBalance() } }
        type(main, R.id.amountField, "2000")
        val next = app.await { main.findViewById<View>(R.id.next_action).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(3000.0, app.server.balance("91004701"), 0.0) // the fee preview moves no money
        next.performClick()
        val result = app.await { main.supportFragmentManager.fragments.firstOrNull { it is EvocoResultDialog && it.view != null } as EvocoResultDialog? }
        assertTrue(result.isSuccess) // the withdrawal names its terminal (the product's FilialId) and goes through once
        assertEquals(strings.evocoResultSubtitleSuccess().format("3001, Yerevan, Abovyan 10"),
            result.requireView().findViewById<TextView>(R.id.resultSubtitleDialog).text.toString())
        // 3000 minus 2000 would leave 1000; 980 means a fee of 20.
        assertEquals(980.0, app.server.balance("91004701"), 0.0)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun job49_cardsTabShowsTheBoundCardAndItsEmptyHistory() {
        val main = main("91004901", 0.0)
        val empty = cardsTab(main).requireView()
        // With no card bound the list shows its empty view.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.empty_list).visibility)
        val list = bindCard(main).requireView()
        // The list masks the number, keeping the first six and last four digits in groups of four.
        assertEquals("4111 11** **** 1111", list.findViewById<TextView>(R.id.card_number_txt).text.toString())
        frame(main)
        // The holder name's bottom edge must not pass the bottom edge of the card pager.
        assertTrue("the card's details fit its page", bottom(list.findViewById(R.id.card_holder_name_txt)) <= bottom(list.findViewById(R.id.card_vp)))
        app.await { list.findViewById<TextView>(R.id.empty_transactions_label).text.toString().takeIf { it == strings.emptyCardTransactions() } }
    }

    @Test
    fun job50_aDeclinedCardPageBindsNoCard() {
        val main = main("91005001", 0.0)
        cardsTab(main)
        main.findViewById<View>(R.id.add_action).performClick()
        cardPage(main, "decline")
        toast(strings.cardLindFailed())
        assertEquals(View.VISIBLE, open<CardListFragment>(main).requireView().findViewById<View>(R.id.empty_list).visibility)
    }

    /** The bottom edge of [view] in the window. */
    private fun bottom(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1] + view.height

    /** The card pages of [list] now shown, by card number. */
    private fun pages(list: CardListFragment) = list.childFragmentManager.fragments.filterIsInstance<CardFragment>().filter { it.view != null }.associateBy { it.card!!.number }

    @Test
    fun job51_cardIsRenamedOnlyToANonEmptyNameAndUnlinked() {
        // var, because a later login replaces the activity.
        var main = main("91005101", 0.0)
        bindCard(main)
        bindCard(main, "5200000000000007")
        bindCard(main, "4111112222224444")
        // A new start: three cards and none chosen yet, so nothing to edit or top up.
        main = app.openMain(app.login("1234"))
        val cards = cardsTab(main)
        val list = cards.requireView()
        // Pages are keyed by the masked number, first six and last four digits; the wait holds
        // until all three exist.
        val first = app.await { frame(main); pages(cards).takeIf { it.size == 3 }?.get("411111**1111") }
        assertFalse("no Edit or Top up before a card is chosen", list.findViewById<View>(R.id.edit_card_btn).isShown || list.findViewById<View>(R.id.replenish_btn).isShown)
        // Clicking a page chooses that card, after which Edit shows.
        first.requireView().performClick()
        app.await { frame(main); list.findViewById<View>(R.id.edit_card_btn).takeIf { it.isShown } }
        // Another card of the same bank, so of the same default name, is chosen in its turn.
        pages(cards)["411111**4444"]!!.requireView().performClick()
        tap(main, R.id.edit_card_btn)
        val dialog = app.await { main.supportFragmentManager.fragments.firstOrNull { it is RenameDialog } as RenameDialog? }.requireView()
        assertEquals("411111**4444", dialog.findViewById<TextView>(R.id.card_number_txt).text.toString())
        dialog.findViewById<EditText>(R.id.input_name_card).setText("")
        dialog.findViewById<View>(R.id.accept_btn).performClick()
        // An empty name is refused with the incorrect-value toast.
        toast(strings.incorrectValue())
        dialog.findViewById<EditText>(R.id.input_name_card).setText("Salary")
        dialog.findViewById<View>(R.id.accept_btn).performClick()
        toast(strings.cardRenameSuccess())
        // The new name must show on that card's page.
        app.await { frame(main); pages(cards)["411111**4444"]?.view?.findViewById<TextView>(R.id.card_name_txt)?.text?.toString()?.takeIf { it == "Salary" } }
        tap(main, R.id.edit_card_btn)
        app.await { main.supportFragmentManager.fragments.firstOrNull { it is RenameDialog && it.view != null } }.requireView()
            .findViewById<View>(R.id.delete_btn).performClick()
        toast(strings.cardDeleteSuccess())
        // The card now first shows its own bank, and with the chosen card gone there is nothing to edit.
        val left = app.await { frame(main); pages(cards).takeIf { it.size == 2 }?.get("520000**0007")?.requireView()?.findViewById<TextView>(R.id.bank_name_txt)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Sample Bank", left)
        // With the chosen card gone, Edit is hidden again.
        assertFalse(list.findViewById<View>(R.id.edit_card_btn).isShown)
    }

    @Test
    fun job51_cardDetailOpensOnALongPressAndRenamesItsCard() {
        val main = main("91005102", 0.0)
        // A long press on the first card page opens its detail screen.
        bindCard(main).childFragmentManager.fragments.first { it is CardFragment }.requireView().performLongClick()
        val detail = open<CardDetailFragment>(main)
        tap(main, R.id.more)
        // popupMenu is private, so reflection reads it; performIdentifierAction runs the rename
        // item without the menu being shown.
        val menu = CardDetailFragment::class.java.getDeclaredField("popupMenu").apply { isAccessible = true }.get(detail) as PopupMenu
        menu.menu.performIdentifierAction(R.id.rename, 0)
        val dialog = app.await { detail.childFragmentManager.findFragmentByTag("renameDialog")?.view }
        // The rename dialog starts filled with the card's current name.
        assertEquals("Demo Bank", dialog.findViewById<EditText>(R.id.input_name_card).text.toString())
        dialog.findViewById<EditText>(R.id.input_name_card).setText("Main")
        dialog.findViewById<View>(R.id.accept_btn).performClick()
        toast(strings.cardRenameSuccess())
    }
}
