package ru.zaldafen.puntopago.telcell

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper
import java.time.Duration

/** The catalogue's screens driven through their shown texts and fields, shared by the payment and scenario jobs' tests. */
abstract class CatalogueJobs(private val balance: Double) {

    protected val app = AppHarness()
    protected lateinit var main: MainActivity

    @After
    fun stop() = app.stop()

    /** Activates [phone] with [balance] and opens the main screen. */
    protected fun start(phone: String) {
        val intent = app.activate(phone, "1234")
        app.server.setBalance(phone, balance)
        main = app.openMain(intent)
    }

    /** Activates [phone] with [balance], opens the main screen and, through Services, the [group]'s product [name]. */
    protected fun open(group: String, name: String, phone: String = "91000001") {
        start(phone)
        main.findViewById<View>(R.id.services_btn).performClick()
        click(group)
        click(name)
    }

    /** Runs the main looper, its clock moving (so views are laid out), until [what] gives a value. */
    protected fun <T> wait(what: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            what()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("stuck on " + shown())
            Thread.sleep(20)
        }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    protected fun screen(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    protected inline fun <reified T : Fragment> await(): T = wait { screen() as? T }

    /** Clicks the shown view whose text is [text] (or its nearest clickable parent), once it shows. */
    protected fun click(text: String) {
        wait { roots().firstNotNullOfOrNull { find(it, text) } }.performClick()
        idle()
    }

    /** Waits until a view shows [text]. */
    protected fun shows(text: String) = wait { roots().firstNotNullOfOrNull { find(it, text) } }

    /** Types into the shown requisite fields of the payment screen, in their order. */
    protected fun fill(vararg values: String) {
        val fields = wait { all(screen()!!.requireView()).filter { it.id == R.id.number_et && it.isShown }.takeIf { it.size >= values.size } }
        values.forEachIndexed { i, v -> (fields[i] as MaskedEditTextWrapper).maskedEditText.setText(v) }
        idle()
    }

    protected fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    protected fun shown() = screen()?.javaClass?.simpleName + ": " + ShadowToast.getTextOfLatestToast() + " :: " +
        roots().flatMap { all(it) }.filter { it.isShown && it is TextView && it.text.isNotEmpty() }.joinToString(" | ") { (it as TextView).text }

    protected fun roots(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + main.window.decorView

    protected fun find(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) {
            var v: View = view
            while (!v.isClickable && v.parent is View) v = v.parent as View
            return v
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    protected fun next() {
        main.findViewById<View>(R.id.next_action).performClick()
        idle()
    }

    /** Next on the payment screen, once more if the first only showed the amount, until [T] shows. */
    protected inline fun <reified T : Fragment> nextTo(): T {
        val sum = await<PaymentEditFragment>().requireView().findViewById<View>(R.id.sum_field)
        val hidden = !sum.isShown
        next()
        if (hidden && wait { (screen() as? T) ?: sum.takeIf { it.isShown } } !is T) next()
        return await<T>()
    }

    /** Enters [sum] on the payment screen (its first Next shows the amount) and pays it, [before] run on the confirmation screen. */
    protected fun pay(sum: String, before: () -> Unit = {}) {
        val field = await<PaymentEditFragment>().requireView().findViewById<FieldView>(R.id.sum_field)
        if (!field.isShown) next()
        wait { field.takeIf { it.isShown } }.setText(sum)
        next()
        before()
        confirm()
    }

    /** Pays on the precheck screen the sum it shows, or [sum] typed in. */
    protected fun precheckAndPay(sum: String? = null) {
        val precheck = await<PrecheckFragment>()
        sum?.let { precheck.requireView().findViewById<FieldView>(R.id.sum_field).setText(it) }
        next()
        confirm()
    }

    /** Confirms the payment on the confirmation screen ([card] then passing the card's page) and waits for its result. */
    protected fun confirm(card: () -> Unit = {}) {
        await<PaymentConfirmFragment>().requireView().findViewById<View>(R.id.confirm_btn).performClick()
        card()
        await<QrResultFragment>()
    }
}
