package ru.zaldafen.puntopago.telcell

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import ru.zaldafen.puntopago.telcell.chart.charts.PieChart
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop.AddFavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick.FavoriteGroupPickFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.group.FavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.view.FieldView

/** Jobs 60-66: favorites, payment history and my costs, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HistoryJobsTest : CatalogueJobs(50000.0) {

    private val strings get() = Strings.getInstance()

    private fun home(phone: String) {
        start(phone)
        await<HomeFragment>()
    }

    private fun favorites(): FavoriteFragment {
        main.findViewById<View>(R.id.favorites_btn).performClick()
        return await()
    }

    /** A profile menu item, the menu's lists swiped along until it shows. */
    private fun profile(item: String) {
        main.findViewById<View>(4).performClick()
        val menu = wait { (screen() as? ProfileMenuFragment)?.view }
        for (position in 1..5) {
            if (find(menu, item) != null) break
            all(menu).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(position) }
            idle()
        }
        click(item)
    }

    /** Saves, from the favorites' add tile, a Mobile A payment of [sum] to [number] named [name], and pays it. */
    private fun saveAndPay(number: String, name: String, sum: String) {
        val favorites = favorites().requireView().findViewById<RecyclerView>(R.id.favorites_rv)
        wait { favorites.getChildAt(0) }.performClick()
        await<ProductsFragment>()
        click("Mobile")
        click("Mobile A")
        val edit = await<PaymentEditFragment>().requireView()
        fill(number)
        edit.findViewById<EditText>(R.id.favorite_name).setText(name)
        pay(sum)
    }

    @Test
    fun job60_aSavedFavoriteShowsInTheListAndATapPaysIt() {
        home("91006001")
        saveAndPay("91123456", "Mom", "1000")
        assertEquals(49000.0, app.server.balance("91006001"), 0.0)
        main.findViewById<View>(R.id.close_image_btn).performClick()
        await<FavoriteFragment>()
        click("Mom")
        confirm()
        assertEquals(48000.0, app.server.balance("91006001"), 0.0)
    }

    @Test
    fun job62_aFavoriteIsEditedMovedToAGroupAndDeleted() {
        home("91006201")
        saveAndPay("91123456", "Mom", "1000")
        main.findViewById<View>(R.id.close_image_btn).performClick()
        group(strings.createGroup())
        await<AddFavoriteGroupFragment>().requireView().findViewById<EditText>(R.id.group_title_et).setText("Home")
        main.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        group(strings.favPayments())
        val edit = row<EditFavoriteFragment>(R.id.edit_btn).requireView()
        edit.findViewById<EditText>(R.id.payment_name_et).setText("Mum")
        edit.findViewById<FieldView>(R.id.sum_field).setText("1500")
        shows("1500 AMD")
        main.findViewById<View>(R.id.confirm_action).performClick()
        wait { app.server.savedPayments("91006201").takeIf { it == listOf("Mum, 1500.0, ") } }
        group(strings.favPayments())
        row<EditFavoriteFragment>(R.id.edit_btn).requireView().findViewById<View>(R.id.move_btn).performClick()
        await<FavoriteGroupPickFragment>()
        click("Home")
        main.findViewById<View>(R.id.confirm_action).performClick()
        wait { app.server.savedPayments("91006201").takeIf { it == listOf("Mum, 1500.0, Home") } }
        group("Home")
        row<FavoriteGroupFragment>(R.id.delete_btn)
        click(strings.delete())
        wait { app.server.savedPayments("91006201").takeIf { it.isEmpty() } }
    }

    /** Opens the favorites' group row [name]. */
    private fun group(name: String) {
        val fav = await<FavoriteFragment>()
        wait { find(fav.requireView().findViewById(R.id.groups_container), name) }.performClick()
        idle()
    }

    /** Clicks the button [id] of the group screen's only payment row, and waits for [T]. */
    private inline fun <reified T : Fragment> row(id: Int): T {
        wait { (screen() as? FavoriteGroupFragment)?.view?.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()
        idle()
        return await()
    }

    @Test
    fun job61_theEmptyFavoritesAddTileOpensTheCatalogueToSaveAPayment() {
        home("91006101")
        val favorites = favorites().requireView().findViewById<RecyclerView>(R.id.favorites_rv)
        wait { favorites.getChildAt(0) }.performClick()
        await<ProductsFragment>()
        click("Mobile")
        click("Mobile A")
        val edit = await<PaymentEditFragment>().requireView()
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.favorite_name).visibility)
        assertEquals(strings.paymentName(), edit.findViewById<TextView>(R.id.payment_name_label).text.toString())
    }

    @Test
    fun job63_aGroupNeedsANameAndThenShowsAmongTheGroups() {
        home("91006301")
        favorites()
        click(strings.createGroup())
        val add = await<AddFavoriteGroupFragment>().requireView()
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        shows(strings.addGroupName())
        add.findViewById<EditText>(R.id.group_title_et).setText("Home")
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        val fav = await<FavoriteFragment>()
        wait { find(fav.requireView().findViewById(R.id.groups_container), "Home") }
    }

    @Test
    fun job64_historyOfANewWalletSaysItIsEmpty() {
        home("91006401")
        profile(strings.paymentHistory())
        await<HistoryPaymentsContainerFragment>()
        shows(strings.emptyPaymentHistory())
    }

    @Test
    fun job66_myCostsOfAMonthWithoutPaymentsDrawAnEmptyRing() {
        home("91006601")
        profile(strings.finance())
        val costs = await<MyCostsFragment>()
        val chart = wait { costs.view?.findViewById<PieChart>(R.id.pie_chart)?.takeIf { it.data != null } }
        assertEquals(listOf(100f), chart.data!!.dataSet.entries.map { it.value })
        assertEquals(listOf(ContextCompat.getColor(main, R.color.fiord_grey30)), chart.data!!.dataSet.colors)
    }
}
