package ru.zaldafen.puntopago.telcell

import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.view.FieldView


/** Jobs 16-17: the catalogue and the standard payment flow, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class PaymentJobsTest : CatalogueJobs(50000.0) {

    @Test
    fun job16_catalogueListsItsGroupsAndProducts() {
        val intent = app.activate("91000001", "1234")
        main = app.openMain(intent)
        main.findViewById<View>(R.id.services_btn).performClick()
        listOf("Mobile", "Utilities", "Loans").forEach { shows(it) }
        click("Utilities")
        listOf("Electricity", "Gas and water", "Heating by region").forEach { shows(it) }
        click("Electricity")
        await<PaymentEditFragment>()
        fill("100001")
    }

    @Test
    fun job16_anUnidentifiedUserIsAskedToIdentifyForARestrictedProduct() {
        val intent = app.activate("91001601", "1234")
        app.server.setStatus("91001601", 0)
        main = app.openMain(intent)
        main.findViewById<View>(R.id.services_btn).performClick()
        click("Loans")
        click("Global credit")
        wait { main.supportFragmentManager.fragments.firstOrNull { it is NeedIdentificationDialog } }
    }

    @Test
    fun job17_payingAProviderMovesMoneyOnTheServer() {
        open("Utilities", "Electricity")
        await<PaymentEditFragment>()
        fill("100001")
        nextTo<PrecheckFragment>()
        listOf("Armen Sargsyan", "12500").forEach { shows(it) }
        precheckAndPay("1000")
        assertEquals(49000.0, app.server.balance("91000001"), 0.0)
    }


    @Test
    fun job17_payingAMobileNumberMovesMoneyOnTheServer() {
        open("Mobile", "Mobile A")
        await<PaymentEditFragment>()
        fill("91123456")
        pay("1000")
        assertEquals(49000.0, app.server.balance("91000001"), 0.0)
    }

    @Test
    fun job17_aSumOutOfTheProductsLimitsOrTheBalanceIsRefused() {
        open("Mobile", "Mobile A")
        val edit = await<PaymentEditFragment>()
        fill("91123456")
        val sum = edit.requireView().findViewById<FieldView>(R.id.sum_field)
        sum.setText("1")
        next()
        shows(Strings.getInstance().minAmount() + " 100.0 AMD")
        sum.setText("60000")
        next()
        shows(Strings.getInstance().insufficientBalance())
        assertTrue(screen() is PaymentEditFragment)
        assertEquals(50000.0, app.server.balance("91000001"), 0.0)
    }
}
