package ru.zaldafen.puntopago.telcell

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.chart.charts.PieChart
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop.AddFavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment

/** Jobs 60-66: favorites, payment history and my costs, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {

    private val app = AppHarness()
    private val strings get() = Strings.getInstance()

    @After
    fun stop() = app.stop()

    private fun main(phone: String): MainActivity {
        val main = app.openMain(app.activate(phone, "1234"))
        app.await { current(main) as? HomeFragment }
        return main
    }

    private fun current(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    private inline fun <reified F : Fragment> screen(main: MainActivity): F = app.await { (current(main) as? F)?.takeIf { it.view != null } }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view whose text is [text]: a list's row when it is in one. */
    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { found ->
            return if (view is RecyclerView) view.getChildAt(i) else found
        }
        return null
    }

    private fun tap(root: () -> View, text: String) {
        app.await { find(root(), text) }.performClick()
        app.idle()
    }

    private fun tap(main: MainActivity, text: String) = tap({ current(main)!!.requireView() }, text)

    private fun favorites(main: MainActivity): FavoriteFragment {
        main.findViewById<View>(R.id.favorites_btn).performClick()
        return screen(main)
    }

    /** A profile menu item, the menu's lists swiped along until it shows. */
    private fun profile(main: MainActivity, item: String) {
        main.findViewById<View>(4).performClick()
        val menu = app.await { (current(main) as? ProfileMenuFragment)?.view }
        for (position in 1..5) {
            if (find(menu, item) != null) break
            recyclers(menu).forEach { it.scrollToPosition(position) }
            app.idle()
        }
        tap(main, item)
    }

    @Test
    fun job61_theEmptyFavoritesAddTileOpensTheCatalogueToSaveAPayment() {
        val main = main("91006101")
        val fav = favorites(main)
        app.await { fav.requireView().findViewById<RecyclerView>(R.id.favorites_rv).getChildAt(0) }.performClick()
        screen<ProductsFragment>(main)
        tap(main, "Mobile")
        tap(main, "Mobile A")
        val edit = screen<PaymentEditFragment>(main).requireView()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.favorite_name).visibility)
        assertEquals(strings.paymentName(), edit.findViewById<TextView>(R.id.payment_name_label).text.toString())
    }

    @Test
    fun job63_aGroupNeedsANameAndThenShowsAmongTheGroups() {
        val main = main("91006301")
        favorites(main)
        tap({ current(main)!!.requireView().findViewById(R.id.groups_container) }, strings.createGroup())
        val add = screen<AddFavoriteGroupFragment>(main).requireView()
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        app.await { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }?.takeIf { strings.addGroupName() in it } }
        add.findViewById<EditText>(R.id.group_title_et).setText("Home")
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        val fav = screen<FavoriteFragment>(main)
        app.await { texts(fav.requireView().findViewById(R.id.groups_container)).takeIf { "Home" in it } }
    }

    @Test
    fun job64_historyOfANewWalletSaysItIsEmpty() {
        val main = main("91006401")
        profile(main, strings.paymentHistory())
        val history = screen<HistoryPaymentsContainerFragment>(main)
        app.await { history.view?.let { v -> find(v, strings.emptyPaymentHistory()) } }
    }

    @Test
    fun job66_myCostsOfAMonthWithoutPaymentsDrawAnEmptyRing() {
        val main = main("91006601")
        profile(main, strings.finance())
        val costs = screen<MyCostsFragment>(main)
        val chart = app.await { costs.view?.findViewById<PieChart>(R.id.pie_chart)?.takeIf { it.data != null } }
        assertEquals(listOf(100f), chart.data!!.dataSet.entries.map { it.value })
        assertEquals(listOf(ContextCompat.getColor(main, R.color.fiord_grey30)), chart.data!!.dataSet.colors)
    }
}
