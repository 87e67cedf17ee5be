package ru.zaldafen.puntopago.telcell

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardsFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.container.CouponsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.CreateGiftCardFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.GiftCardFragment

/** Jobs 75-77: coupons, gift cards and partners' bonus cards, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CouponJobsTest {

    private val app = AppHarness()

    @After
    fun stop() = app.stop()

    private inline fun <reified T : Fragment> shown(main: MainActivity): T =
        app.await { main.supportFragmentManager.findFragmentById(R.id.container) as? T }

    /** The profile tab's menu item named [item], from a fresh install of [phone]. */
    private fun profileItem(phone: String, item: String): MainActivity {
        val main = app.openMain(app.activate(phone, "1234"))
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 4
        tap({ main.findViewById(R.id.container) }, item)
        return main
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T : DialogFragment> dialog(main: MainActivity): T =
        app.await { fragments(main.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.dialog?.isShowing == true } }

    private fun DialogFragment.shows() = requireDialog().window!!.decorView

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that shows [text], once it shows. */
    private fun tap(root: () -> View, text: String) {
        var v: View = app.await { find(root(), text) }
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        app.idle()
    }

    private fun awaitText(root: () -> View, text: String) = app.await { texts(root()).firstOrNull { it.contains(text) } }

    @Test
    fun job75_couponsScreenSaysThereAreNoCouponsYet() {
        val main = profileItem("91007501", Strings.getInstance().ticketsAndCoupons())
        val coupons = shown<CouponsContainerFragment>(main)
        awaitText({ coupons.requireView() }, Strings.getInstance().emptyCoupons())
    }

    @Test
    fun job76_createGiftCardOffersTheWalletToPayFrom() {
        val main = profileItem("91007601", Strings.getInstance().giftCards())
        shown<GiftCardFragment>(main).requireView().findViewById<View>(R.id.create_card_container).performClick()
        val create = shown<CreateGiftCardFragment>(main)
        awaitText({ create.requireView() }, "0.00 AMD")
    }

    @Test
    fun job77_aVirtualBonusCardIsCreatedAndOpened() {
        val main = profileItem("91007701", Strings.getInstance().bonusCards())
        val cards = shown<BonusCardsFragment>(main)
        tap({ cards.requireView() }, Strings.getInstance().createCard())
        val card = shown<BonusCardDetailsFragment>(main)
        assertTrue(app.await { texts(card.requireView()).firstOrNull { it.startsWith("SAS") && it.length > 3 } }.length > 3)
    }
}
