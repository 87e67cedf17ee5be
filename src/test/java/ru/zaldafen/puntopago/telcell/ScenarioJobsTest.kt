/*
 * Walks each provider flow of the service catalogue from its category and name to a paid or
 * refused result. The screens and the server are driven through helpers inherited from
 * CatalogueJobs, such as open, next, click, fill, shows, wait and precheckAndPay. The base is
 * built with 100000.0, and each final balance checked here is that figure less what was paid, or
 * plus what was paid out. Web steps of lenders are finished by posting straight to the form's
 * address with decide. A few local helpers type into masked fields, click list rows and pay every
 * selected debt.
 */
package ru.zaldafen.puntopago.telcell

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.fragments.amount_requisite.AmountRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1.ArpiNetPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_2.ArpiNetPage2Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1.ASWAPropsPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_2.ASWAPropsPage2Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_3.ASWAPropsPage3Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4.ASWAPropsPage4Fragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5.ASWAPropsPage5Fragment
import ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1.BazarBlotPropsPage1Fragment
import ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2.BazarBlotPropsPage2Fragment
import ru.zaldafen.puntopago.telcell.fragments.contact.page_1.UserContactRequisiteFragment
import ru.zaldafen.puntopago.telcell.fragments.contact.page_2.UserContactDisplayDataFragment
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditStepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditStepThreeFragment
import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditStepTwoFragment
import ru.zaldafen.puntopago.telcell.fragments.group_result.GroupResultFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.mogo.select_type.CreditListFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.ineco.InecoSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.MunicipalityPaymentSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.MunicipalityTaxSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.OnlineCreditWebFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_info.PaymentInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.selector.SelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.shant_tv_scenario.choose_country.ShantTVChooseCountryFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.YerevanPaymentFlowFragment
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

import java.net.HttpURLConnection
import java.net.URL

/** Jobs 22-32 and 37: the provider scenarios the catalogue branches on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ScenarioJobsTest : CatalogueJobs(100000.0) {

    /**
     * Waits until the latest toast equals the text. An earlier toast with other text does not
     * count.
     */
    private fun toast(text: String) = wait { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /** Clicks row [index] of the list the screen shows. */
    private fun clickItem(index: Int) {
        // Searches every view of the current screen for the first shown RecyclerView with more
        // than [index] laid-out children. The index counts laid-out rows, not adapter positions.
        wait { all(screen()!!.requireView()).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && it.childCount > index } }
            .getChildAt(index).performClick()
        idle()
    }

    /** Approves the lender's web form at [url], as the user does on the page, and gives the address it returns to. */
    private fun decide(url: String): String {
        // Redirects are switched off, so the answer's Location header stays readable instead of
        // being followed.
        val http = URL(url).openConnection() as HttpURLConnection
        http.instanceFollowRedirects = false
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write("decide=approve".toByteArray()) }
        // If the answer has no Location header, the null from getHeaderField leaves as a String.
        return http.getHeaderField("Location")
    }

    private fun type(id: Int, text: String) {
        // The text goes into the wrapper's inner field. The idle lets its text watchers run before
        // the next step.
        screen()!!.requireView().findViewById<MaskedEditTextWrapper>(id).maskedEditText.setText(text)
        idle()
    }

    @Test
    fun job22_carInsuranceIsPricedForTheCheckedVehicleAndPaid() {
        open("Insurance", "Car insurance")
        await<ASWAPropsPage1Fragment>()
        // The malformed e-mail must be refused on next with the invalid-email text. Only then is a
        // valid one typed.
        type(R.id.email, "abc")
        type(R.id.car_number, "35AA350")
        type(R.id.car_document, "AB1234567")
        next()
        shows(Strings.getInstance().invalidEmail())
        type(R.id.email, "armen@mail.am")
        next()
        await<ASWAPropsPage2Fragment>()
        click("Personal")
        await<ASWAPropsPage3Fragment>()
        main.findViewById<View>(R.id.start_date).performClick()
        // The start date opens two dialogs one after the other, and each is accepted with its
        // positive button.
        repeat(2) {
            wait { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        next()
        main.findViewById<View>(R.id.one_year_holder).performClick()
        next()
        await<ASWAPropsPage4Fragment>()
        next()
        await<ASWAPropsPage5Fragment>()
        click("Sil Insurance")
        precheckAndPay()
        // 100000 - 72055 = 27945 is charged for the policy.
        assertEquals(72055.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job23_arpiNetAccountListsItsContractsAndOneOpensThePayment() {
        open("Internet and TV", "ArpiNet")
        await<ArpiNetPage1Fragment>()
        next()
        shows(Strings.getInstance().allFieldsMustBeFilled())
        type(R.id.id_number, "999999")
        next()
        // An id number the server does not know gives the not-found toast and keeps the page.
        toast(Strings.getInstance().dataWasNotFound())
        type(R.id.id_number, "500001")
        next()
        await<ArpiNetPage2Fragment>()
        click("500101")
        // The confirmation must show contract 500101 before paying. 100000 - 4500 = 95500.
        pay("4500") { wait<View> { find(await<PaymentConfirmFragment>().requireView(), "500101") } } // the chosen contract, as sent, is paid
        assertEquals(95500.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job24_bazarBlotPlayerIsLookedUpAndAVipPacketIsPaid() {
        open("Entertainment", "Bazar Blot chips")
        await<BazarBlotPropsPage1Fragment>()
        next()
        shows(Strings.getInstance().allFieldsMustBeFilled())
        type(R.id.id_number, "1234")
        next()
        await<BazarBlotPropsPage2Fragment>()
        // Waits until the packet row has its click listener, which is bound after the lookup. Rows
        // 3 and then 1 are clicked.
        wait { main.findViewById<View>(R.id.container_3).takeIf { it.hasOnClickListeners() } }.performClick()
        main.findViewById<View>(R.id.container_1).performClick()
        precheckAndPay()
        assertEquals(90000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job25_municipalityTaxesOfTheObjectFoundByTheSocialCardAreAllSelectedAndPaid() {
        open("Government", "Property tax")
        shows("Search by")
        click("Social card")
        await<PaymentEditFragment>()
        fill("1234567890")
        next()
        await<MunicipalityPaymentSelectorFragment>()
        clickItem(0)
        await<MunicipalityTaxSelectorFragment>()
        shows("Apartment, Yerevan, Abovyan 10")
        // 100000 - 74900 = 25100 is paid for every selected tax.
        payAll("2024")
        assertEquals(74900.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job26_municipality2021DebtsOfTheChosenServiceAndPersonAreAllSelectedAndPaid() {
        open("Government", "Municipal services")
        await<YerevanPaymentFlowFragment>()
        click("Waste collection")
        click("Social card")
        fill("1234567890")
        next()
        payAll("Waste (Armen Sargsyan)")
        // 100000 - 87700 = 12300 is paid for every selected debt.
        assertEquals(87700.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job27_inecoCreditIsFoundByNumberAndPhoneAndAnOptionPaid() {
        open("Loans", "Bank credit repayment")
        await<PaymentEditFragment>()
        fill("I-2001", "91000002")
        nextTo<InecoSelectorFragment>()
        click("Monthly payment")
        precheckAndPay("45000")
        // 100000 - 45000 = 55000.
        assertEquals(55000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job28_mogoLoanListsItsPaymentTypesAndOneIsPaid() {
        open("Loans", "Mogo loan")
        await<PaymentEditFragment>()
        fill("M-1001", "91000001")
        nextTo<CreditListFragment>()
        click("Current invoice")
        precheckAndPay("7000")
        // 100000 - 7000 = 93000.
        assertEquals(93000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job29_varksLoanIsExtendedByAChosenInvoice() {
        open("Loans", "Varks pawnshop")
        await<PaymentEditFragment>()
        fill("V-1001", "AN1234567")
        nextTo<PaymentInfoFragment>()
        next()
        await<SelectorFragment>()
        click("10000")
        await<PaymentEditFragment>()
        next()
        confirm()
        // The chosen invoice of 10000 is paid: 100000 - 10000 = 90000.
        assertEquals(90000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job30_shantTvPlanOfTheChosenCountryIsPaidForTwoDevices() {
        open("Internet and TV", "Shant TV")
        await<PaymentEditFragment>()
        fill("600001", "2")
        nextTo<ShantTVChooseCountryFragment>()
        click("Armenia")
        shows(Strings.getInstance().chooseTariff())
        clickItem(0)
        precheckAndPay()
        // 100000 - 95000 = 5000 is paid for the plan.
        assertEquals(95000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job31_onlineCreditIsAppliedForOnTheLendersPageAndPaidToTheWallet() {
        open("Loans", "Online credit")
        click(Strings.getInstance().apply())
        await<PaymentEditFragment>()
        fill("50000", "AN1234567")
        val web = nextTo<OnlineCreditWebFragment>().requireView().findViewById<WebView>(R.id.web_view)
        // The lender's form at the last loaded URL is approved. The address it returns is handed
        // to the WebViewClient as if the page had navigated there.
        val back = decide(shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, back)
        await<HomeFragment>()
        // The loan of 50000 is paid out to the wallet: 100000 + 50000.
        assertEquals(150000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job32_globalCreditTakesAnAmountInItsLimitsAndThePinThenTheApprovedLoanReachesTheWallet() {
        open("Loans", "Global credit")
        shows(Strings.getInstance().goThroughIdentification())
        // The server now holds status 1 and an e-mail. The settings screen, reached through bottom
        // bar id 4, must show that e-mail before the test logs in again.
        app.server.setStatus("91000001", 1)
        app.server.setEmail("91000001", "armen@mail.am")
        // The settings keep the e-mail step two lists on the device (the catalogue's own copy goes through
        // AdditionalDataRepository, which in this JVM still holds an earlier test's database).
        main.findViewById<View>(4).performClick()
        click(Strings.getInstance().settings())
        shows("armen@mail.am")
        // Logging in again yields a new MainActivity. The stored status is then polled until it
        // reads 1.
        main = app.openMain(app.login("1234"))
        wait { Prefs.getStatus().takeIf { it == 1 } }
        main.findViewById<View>(R.id.services_btn).performClick()
        click("Loans")
        click("Global credit")
        await<AmountRequisiteFragment>()
        click("5000")
        // An amount of 5000 keeps next hidden. The flow goes on only with 50000.
        assertEquals(View.GONE, main.findViewById<View>(R.id.next_action).visibility)
        click("50000")
        next()
        val web = await<GlobalCreditStepOneFragment>().requireView().findViewById<WebView>(R.id.webView)
        assertTrue(wait { shadowOf(web).lastLoadedUrl }.endsWith("/terms"))
        main.findViewById<View>(R.id.acceptBtn).performClick()
        // The PIN field is the first child of the password_et group in the dialog.
        val pin = wait { ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(R.id.password_et) }.getChildAt(0) as EditText
        pin.setText("9999")
        // A wrong PIN gives the invalid-password toast. The right one, 1234, leads on to step two.
        toast(Strings.getInstance().invalidPassword())
        pin.setText("1234")
        await<GlobalCreditStepTwoFragment>()
        shows("armen@mail.am")
        main.findViewById<CheckBox>(R.id.rulesCb).isChecked = true
        main.findViewById<View>(R.id.acceptBtn).performClick()
        wait { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirmTV) }.performClick()
        val page = await<GlobalCreditStepThreeFragment>().requireView().findViewById<WebView>(R.id.webView)
        // Approving the step-three page pays the loan out: 100000 + 50000 = 150000.
        decide(wait { shadowOf(page).lastLoadedUrl })
        assertEquals(150000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job37_contactTransferIsFoundByItsNumberAndPaidOutToTheWallet() {
        open("Transfers", "Contact transfer")
        await<UserContactRequisiteFragment>()
        type(R.id.transaction_id, "12")
        // A number that is too short makes the screen show the sample format instead of going on.
        shows(Strings.getInstance().sample() + " CT-1234")
        type(R.id.transaction_id, "1001")
        next()
        await<UserContactDisplayDataFragment>()
        shows("Ivan Petrov")
        next()
        confirm()
        // The transfer of 30000 is polled until the balance reaches 130000.
        wait { app.server.balance("91000001").takeIf { it == 130000.0 } }
    }

    /** Selects all debts the list shows once its checked rows show [row], pays them together and waits for the result. */
    private fun payAll(row: String) {
        // Waits for [row] first, so that select all acts on the loaded debts.
        shows(row)
        click(Strings.getInstance().selectAll())
        main.findViewById<View>(R.id.confirm_group_payment_btn).performClick()
        await<ConfirmGroupPaymentFragment>()
        main.findViewById<View>(R.id.accept_btn).performClick()
        await<GroupResultFragment>()
    }
}
