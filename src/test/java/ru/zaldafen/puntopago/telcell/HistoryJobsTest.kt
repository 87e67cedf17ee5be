/*
 * Drives the app under Robolectric in a tall 360dp by 1600dp layout, with a fresh phone number in
 * each test so that wallet's balance and saved payments on app.server belong to that test alone.
 * Each test reaches home through start, then moves by clicking views and visible texts and waiting
 * for the fragment it expects. It checks the outcome both on screen and in the server's records.
 * The helpers build on each other: addTile walks from favorites to the payment form, saveAndPay
 * fills, names and pays it, and paid pays through the catalogue without saving. The base class
 * supplies the harness and a 50000.0 starting balance, which the balance asserts count down from.
 */
package ru.zaldafen.puntopago.telcell

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import ru.zaldafen.puntopago.telcell.chart.charts.PieChart
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector.AddFavoriteSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop.AddFavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick.FavoriteGroupPickFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.group.FavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.check.HistoryPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.view.FieldView

/** Jobs 60-66: favorites, payment history and my costs, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HistoryJobsTest : CatalogueJobs(50000.0) {

    /**
     * A getter, so each use calls Strings.getInstance() again instead of keeping the first
     * instance.
     */
    private val strings get() = Strings.getInstance()

    /**
     * Returns only once the home fragment is found, so callers can press its buttons straight
     * away.
     */
    private fun home(phone: String) {
        start(phone)
        await<HomeFragment>()
    }

    /**
     * await takes FavoriteFragment from the return type.
     */
    private fun favorites(): FavoriteFragment {
        main.findViewById<View>(R.id.favorites_btn).performClick()
        return await()
    }

    /** A profile menu item, the menu's lists swiped along until it shows. */
    private fun profile(item: String) {
        main.findViewById<View>(4).performClick()
        // The wait yields the menu's view only once the shown screen is a ProfileMenuFragment that
        // has a view.
        val menu = wait { (screen() as? ProfileMenuFragment)?.view }
        // Up to five passes. Each pass scrolls every RecyclerView under the menu to the next
        // position (1, 2, … 5) and idles so new rows bind, stopping as soon as item is found. If
        // it never shows, click(item) is still tried after the fifth pass.
        for (position in 1..5) {
            if (find(menu, item) != null) break
            all(menu).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(position) }
            idle()
        }
        click(item)
    }

    /** Opens, from the empty favorites' add tile, the Mobile A payment screen. */
    private fun addTile(): View {
        val favorites = favorites().requireView().findViewById<RecyclerView>(R.id.favorites_rv)
        // With no favorites saved yet, the list's first child is the add tile, which is why
        // callers use a fresh phone.
        wait { favorites.getChildAt(0) }.performClick()
        await<ProductsFragment>()
        // The catalogue is walked by visible text: the Mobile category, then the Mobile A service.
        click("Mobile")
        click("Mobile A")
        return await<PaymentEditFragment>().requireView()
    }

    /** Saves, from the favorites' add tile, a Mobile A payment of [sum] to [number] named [name], and pays it. */
    private fun saveAndPay(number: String, name: String, sum: String) {
        val edit = addTile()
        fill(number)
        // The favorite name is set before paying, and it is what later shows in savedPayments,
        // e.g. "Mom, 1000.0, " for an ungrouped favorite.
        edit.findViewById<EditText>(R.id.favorite_name).setText(name)
        pay(sum)
    }

    @Test
    fun job60_aSavedFavoriteShowsInTheListATapPaysItAndSavingItAgainIsRefusedAsADuplicate() {
        // Balance trace: 50000.0 at start, 49000.0 after the saved 1000 payment, 48000.0 after
        // paying the favorite again.
        home("91006001")
        saveAndPay("91123456", "Mom", "1000")
        assertEquals(49000.0, app.server.balance("91006001"), 0.0)
        // The test expects closing the result to land on favorites, where the payment started.
        main.findViewById<View>(R.id.close_image_btn).performClick()
        await<FavoriteFragment>()
        click("Mom")
        // Saving the already saved favorite again from the confirm screen must raise the duplicate
        // message. Cancel dismisses it, and the payment is then confirmed without a second save.
        await<PaymentConfirmFragment>().requireView().findViewById<View>(R.id.addFavoriteBtn).performClick()
        shows(strings.favDuplicate())
        click(strings.cancel())
        confirm()
        assertEquals(48000.0, app.server.balance("91006001"), 0.0)
        // A single entry in the form "name, sum, group": the duplicate save was refused and no
        // group is set.
        assertEquals(listOf("Mom, 1000.0, "), app.server.savedPayments("91006001"))
    }

    @Test
    fun job62_aFavoriteIsEditedMovedToAGroupAndDeleted() {
        // Each step is checked on the server: "Mum, 1500.0, " after the edit, "Mum, 1500.0, Home"
        // after the move, and an empty list after the delete.
        home("91006201")
        saveAndPay("91123456", "Mom", "1000")
        main.findViewById<View>(R.id.close_image_btn).performClick()
        // The create-group row is opened through the same group() helper as named groups.
        group(strings.createGroup())
        await<AddFavoriteGroupFragment>().requireView().findViewById<EditText>(R.id.group_title_et).setText("Home")
        main.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        // Favorites without a group are listed under the favPayments row.
        group(strings.favPayments())
        val edit = row<EditFavoriteFragment>(R.id.edit_btn).requireView()
        edit.findViewById<EditText>(R.id.payment_name_et).setText("Mum")
        // The sum is set on the FieldView directly, and the formatted "1500 AMD" must show before
        // saving.
        edit.findViewById<FieldView>(R.id.sum_field).setText("1500")
        shows("1500 AMD")
        main.findViewById<View>(R.id.confirm_action).performClick()
        // takeIf gives null until the list equals the expected record, so the wait ends only once
        // the edit is on the server.
        wait { app.server.savedPayments("91006201").takeIf { it == listOf("Mum, 1500.0, ") } }
        group(strings.favPayments())
        // Reopening the row's edit screen reaches the move button, which leads to the group
        // picker.
        row<EditFavoriteFragment>(R.id.edit_btn).requireView().findViewById<View>(R.id.move_btn).performClick()
        await<FavoriteGroupPickFragment>()
        click("Home")
        main.findViewById<View>(R.id.confirm_action).performClick()
        wait { app.server.savedPayments("91006201").takeIf { it == listOf("Mum, 1500.0, Home") } }
        group("Home")
        // Clicks the row's delete button, and the screen stays FavoriteGroupFragment; the delete
        // text clicked next confirms the removal.
        row<FavoriteGroupFragment>(R.id.delete_btn)
        click(strings.delete())
        wait { app.server.savedPayments("91006201").takeIf { it.isEmpty() } }
    }

    /** Opens the favorites' group row [name]. */
    private fun group(name: String) {
        // Waits for the favorites screen and for a row with name inside groups_container, then
        // idles so the opened screen settles.
        val fav = await<FavoriteFragment>()
        wait { find(fav.requireView().findViewById(R.id.groups_container), name) }.performClick()
        idle()
    }

    /** Clicks the button [id] of the group screen's only payment row, and waits for [T]. */
    private inline fun <reified T : Fragment> row(id: Int): T {
        // The button must be shown, not merely present in the layout, before it is clicked.
        // Reified T lets await return whatever screen the click leads to.
        wait { (screen() as? FavoriteGroupFragment)?.view?.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()
        idle()
        return await()
    }

    @Test
    fun job61_theEmptyFavoritesAddTileOpensTheCatalogueToSaveAPayment() {
        home("91006101")
        val edit = addTile()
        // Opened from favorites, the payment form shows the name field, labelled with
        // paymentName().
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.favorite_name).visibility)
        assertEquals(strings.paymentName(), edit.findViewById<TextView>(R.id.payment_name_label).text.toString())
    }

    @Test
    fun job63_aGroupNeedsANameThenShowsAmongTheGroupsAndTakesAFavoriteFromOutsideGroups() {
        home("91006301")
        saveAndPay("91123456", "Mom", "1000")
        main.findViewById<View>(R.id.close_image_btn).performClick()
        click(strings.createGroup())
        val add = await<AddFavoriteGroupFragment>().requireView()
        // The first confirm, with an empty title, must be refused with addGroupName(); only after
        // the title is set can the Home group be opened.
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        shows(strings.addGroupName())
        add.findViewById<EditText>(R.id.group_title_et).setText("Home")
        add.findViewById<View>(R.id.confirm_create_group_btn).performClick()
        group("Home")
        // Inside Home, the add action offers picking from existing favorites, and choosing Mom
        // moves it into the group, seen as "Mom, 1000.0, Home".
        main.findViewById<View>(R.id.add_action).performClick()
        click(strings.addFromFavs())
        await<AddFavoriteSelectorFragment>()
        click("Mom")
        main.findViewById<View>(R.id.confirm_action).performClick()
        wait { app.server.savedPayments("91006301").takeIf { it == listOf("Mom, 1000.0, Home") } }
    }

    /** Activates [phone], pays 1000 AMD to a Mobile A number through the catalogue and closes the result. */
    private fun paid(phone: String) {
        open("Mobile", "Mobile A", phone)
        await<PaymentEditFragment>()
        fill("91123456")
        pay("1000")
        // The test expects closing the result to return home, since this payment started from the
        // catalogue.
        main.findViewById<View>(R.id.close_image_btn).performClick()
        await<HomeFragment>()
    }

    @Test
    fun job64_aPaymentShowsInTheHistoryAndTheMonthsTotalAndASearchForOtherTextEmptiesIt() {
        paid("91006401")
        profile(strings.paymentHistory())
        await<HistoryPaymentsContainerFragment>()
        // The history row shows the amount as "1000.0 AMD", unlike the receipt's format in job65.
        shows("1000.0 AMD")
        // The month's totals sit above the rows.
        val rows = generateSequence(shows("Mobile A")) { it.parent as? View }.first { it.id == R.id.payment_list } as RecyclerView
        // The header is a sibling of the list. Waiting for a positive height makes sure it is laid
        // out before positions are compared.
        val header = wait { (rows.parent as View).findViewById<View>(R.id.header).takeIf { it.height > 0 } }
        // Compares window y: a header at top 200 with height 120 needs the first row's top at 320
        // or lower.
        assertTrue("the totals end above the first row", top(rows.getChildAt(0)) >= top(header) + header.height)
        main.findViewById<View>(R.id.searchAction).performClick()
        // A query matching no payment must leave the empty-history text.
        main.findViewById<EditText>(R.id.search_src_text).setText("nothing like it")
        shows(strings.emptyPaymentHistory())
    }

    /**
     * getLocationInWindow fills x at index 0 and y at index 1; only y is returned.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    @Test
    fun job65_theReceiptOfAPaymentOpensFromTheHistoryAndIsShared() {
        paid("91006501")
        profile(strings.paymentHistory())
        await<HistoryPaymentsContainerFragment>()
        click("Mobile A")
        click(strings.showCheck())
        val check = await<HistoryPaymentFragment>().requireView()
        shows("Mobile A")
        // The receipt shows the same 1000 with a space separator and two decimals.
        shows("1 000.00 AMD")
        // Storage permissions are granted, and one activity is registered for ACTION_SEND of
        // images, so the share has a target.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val share = ComponentName("share.app", "share.app.Share")
        shadowOf(main.packageManager).addActivityIfNotPresent(share)
        shadowOf(main.packageManager).addIntentFilterForActivity(share, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        check.findViewById<View>(R.id.share_btn).performClick()
        // Sharing starts a chooser. The wrapped ACTION_SEND intent carries the image as
        // EXTRA_STREAM, which is read through the content resolver to prove a non-empty file was
        // written.
        val sent = wait { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val uri = sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(main.contentResolver.openInputStream(uri)!!.use { it.readBytes().size } > 0)
    }

    @Test
    fun job66_myCostsShowTheMonthsPaymentAndAMonthWithoutPaymentsAnEmptyRing() {
        paid("91006601")
        profile(strings.finance())
        val costs = await<MyCostsFragment>()
        // Returns the pager's info fragment for a position only once its pie chart has data,
        // matching child fragments by POSITION_EXTRA.
        val month = { position: Int -> wait { costs.childFragmentManager.fragments.filterIsInstance<MyCostsInfoFragment>()
            .firstOrNull { it.requireArguments().getInt(MyCostsInfoFragment.POSITION_EXTRA) == position && it.view?.findViewById<PieChart>(R.id.pie_chart)?.data != null } } }
        val chart = month(11).requireView().findViewById<PieChart>(R.id.pie_chart)
        // One payment in the month gives a single slice of 100 in a fixed colour.
        assertEquals(listOf(100f), chart.data!!.dataSet.entries.map { it.value })
        assertEquals(listOf(Color.parseColor("#F44336")), chart.data!!.dataSet.colors)
        wait { month(11).requireView().findViewById<TextView>(R.id.costs_total_tv).takeIf { it.text == "1 000" } }
        // Moves the pager to position 10 before that month's chart is read.
        costs.requireView().findViewById<ViewPager>(R.id.my_costs_pager).currentItem = 10
        val empty = month(10).requireView().findViewById<PieChart>(R.id.pie_chart)
        // A month with no payments also draws a single 100 slice, but in fiord_grey30, so the ring
        // is full and grey.
        assertEquals(listOf(100f), empty.data!!.dataSet.entries.map { it.value })
        assertEquals(listOf(ContextCompat.getColor(main, R.color.fiord_grey30)), empty.data!!.dataSet.colors)
    }
}
