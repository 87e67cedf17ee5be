/*
 * Runs MainActivity under Robolectric against app.server, using a fresh phone number in each test
 * so server state doesn't carry between tests. main() activates the phone, sets its balance and
 * runs an optional hook to seed server data, all before the activity exists. It then builds the
 * activity from the intent activation returned and keeps the controller, so later steps can
 * deliver push, deep-link and NFC intents with newIntent. Screens are found by the fragment in
 * R.id.container. app.await is given lookups that stay null until the expected state appears.
 * stop() shuts the harness down after each test.
 */
package ru.zaldafen.puntopago.telcell

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.stories.StoriesActivity
import ru.zaldafen.puntopago.telcell.dialogs.HtmlDialogs
import ru.zaldafen.puntopago.telcell.dialogs.NotificationsDialog
import ru.zaldafen.puntopago.telcell.dialogs.ScanNFCDialog
import ru.zaldafen.puntopago.telcell.fcm.MyFcmListenerService
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationListFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationsSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.fragments.search.SearchFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm.QrPaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.fragments.withdrawal.WithdrawalSectionFragment
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

/** Jobs 7-15 and 48: the main screen, home and notifications, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own harness.
     */
    private val app = AppHarness()
    /**
     * Set by main(); tests that call newIntent depend on main() having run first, hence the !!.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() = app.stop()

    /** Activation, then MainActivity from the intent it ends with. */
    private fun main(phone: String, balance: Double = 0.0, before: () -> Unit = {}): MainActivity {
        val intent = app.activate(phone, "1234")
        // The balance and before() both run after activation but before the activity starts, so
        // the first screen load already sees them.
        app.server.setBalance(phone, balance)
        before()
        controller = app.mainController(intent)
        return controller!!.get()
    }

    /**
     * The fragment now in R.id.container, or null while none is attached.
     */
    private fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * as? makes a different screen count as not yet shown.
     */
    private inline fun <reified T : Fragment> awaitShown(main: MainActivity): T = app.await { shown(main) as? T }

    private fun home(main: MainActivity) = awaitShown<HomeFragment>(main)

    /** The clickable view (or list row) that holds [text], once it shows under [root]. */
    private fun clickText(root: () -> View?, text: String) {
        // Depth-first search. A TextView with exactly text returns its nearest ancestor, itself
        // included, that is clickable or sits directly in a RecyclerView, i.e. a list row.
        // Otherwise children are searched in order and the first hit wins; a match with no such
        // ancestor gives null and the search goes on.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> generateSequence(v as View) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is RecyclerView }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // root is a function, so each lookup reads the current view tree and can see views created
        // later.
        app.await { root()?.let(::find) }.performClick()
        app.idle()
    }

    /**
     * A list without an adapter counts as zero items.
     */
    private fun items(list: RecyclerView) = list.adapter?.itemCount ?: 0

    @Test
    fun job7_homeShowsTheServerBalanceAndTheEyeHidesIt() {
        val main = main("91000701", 2500.0)
        home(main)
        val balance = main.findViewById<TextView>(R.id.balance_txt)
        // 2500.0 is shown with a space between thousands, so the text starts with "2 500".
        app.await { balance.text.toString().takeIf { it.startsWith("2 500") } }
        val eye = main.findViewById<View>(R.id.showAmountBalanceStateVisibilityBtn)
        // The first click hides the amount: the placeholder shows, the amount container is gone,
        // and the choice is stored in Prefs. The second click shows it again.
        eye.performClick()
        app.idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.hidedBalanceView).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.visibleAmountContainer).visibility)
        assertFalse(Prefs.isBalanceAmountVisible())
        eye.performClick()
        app.idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.visibleAmountContainer).visibility)
    }

    @Test
    fun job8_bannerStoryButtonOpensItsTarget() {
        val main = main("91000801")
        home(main)
        val banners = main.findViewById<RecyclerView>(R.id.bannerRecycler)
        // Two banners are expected, and position 1 is scrolled into view so its holder exists
        // before the click.
        app.await { banners.takeIf { items(it) == 2 } }.scrollToPosition(1)
        app.await { banners.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        // The story is started for a result. The test builds StoriesActivity from that intent,
        // presses its action button, which finishes it, and hands its result back to main, after
        // which the card list must show.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(623, started.requestCode)
        assertEquals(StoriesActivity::class.java.name, started.intent.component?.className)
        val stories = Robolectric.buildActivity(StoriesActivity::class.java, started.intent).setup().get()
        stories.findViewById<View>(R.id.story_action_btn).performClick()
        assertTrue(stories.isFinishing)
        shadowOf(main).receiveResult(started.intent, shadowOf(stories).resultCode, shadowOf(stories).resultIntent)
        awaitShown<CardListFragment>(main)
    }

    @Test
    fun job9_searchFindsACatalogueServiceAndSaysWhenNothingMatches() {
        val main = main("91000901")
        home(main).requireView().findViewById<View>(R.id.search_btn).performClick()
        // The search screen is read from the activity's searchFragment, not from the container.
        val search = app.await { main.searchFragment as? SearchFragment }
        val field = app.await { search.view?.findViewById<EditText>(R.id.search_view) }
        app.await { search.view?.findViewById<RecyclerView>(R.id.products_rv)?.adapter }
        // The adapter is awaited before typing. A query with no matches must show
        // emptyProductSearch().
        field.setText("zzzz")
        app.await { search.requireView().findViewById<TextView>(R.id.empty_txt).text.toString()
            .takeIf { it == Strings.getInstance().emptyProductSearch() } }
        // The lower-case query must still list the service whose text is exactly "Electricity".
        field.setText("electricity")
        val results = search.requireView().findViewById<View>(R.id.result_container)
        app.await { results.takeIf { it.visibility == View.VISIBLE } }
        clickText({ results }, "Electricity")
        awaitShown<PaymentEditFragment>(main)
    }

    @Test
    fun job10_fivePlusIconStaysHiddenAndInertForAWalletWithoutPayments() {
        val main = main("91001001")
        home(main)
        val icon = main.findViewById<View>(R.id.fivePlusIcon)
        // For a wallet without payments the icon is INVISIBLE, not GONE, and a click on it must
        // open no dialog.
        app.await { icon.takeIf { it.visibility == View.INVISIBLE } }
        icon.performClick()
        app.idle()
        assertTrue(main.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
    }

    /** Waits until the stored configuration gives the prize draw's [participant] code ("0": none). */
    private fun awaitRaffle(participant: String) {
        var stored: String? = null
        // Subscribes anew on each try and copies the participant from the pair's second element
        // into stored. The error callback is empty, so a failed read just counts as no match yet.
        app.await { ConfigurationManager.getBookmakerRaffleData().subscribe({ stored = it.second.participant }, {}); stored?.takeIf { it == participant } }
    }

    @Test
    fun job10_fivePlusIconOffersThePrizeDrawOnTheStartAfterABookmakerTopUp() {
        // The first start happens before the bookmaker payment is recorded with app.server.paid; a
        // new login through openMain then starts the app again.
        home(main("91001002", 5000.0))
        // The first start stores a configuration without the draw.
        awaitRaffle("0")
        app.server.paid("91001002", "1033", "123456", 1000.0)
        val main = app.openMain(app.login("1234"))
        home(main)
        // The next start's configuration replaces it; home reads it when it is opened again.
        awaitRaffle("123456")
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Tab 1 shows the card list, and going back to tab 0 opens home anew.
        tabs.selectedItemId = 1
        awaitShown<CardListFragment>(main)
        tabs.selectedItemId = 0
        app.await { home(main).view?.findViewById<View>(R.id.fivePlusIcon)?.takeIf { it.isShown } }.performClick()
        val dialog = app.await { main.supportFragmentManager.fragments.firstOrNull { it is HtmlDialogs.HtmlDialog } }
        // The dialog's html argument must equal the text built from the participant code and the
        // server's base URL plus "_static/raffle".
        assertEquals(Strings.getInstance().raffleBookmakerCode("123456", app.server.baseUrl() + "_static/raffle"), dialog.requireArguments().getString("html_extra"))
    }

    @Test
    fun job11_inboxShowsServerNotificationsHidesOneAndKeepsThemWhenDeleteAllIsRefused() {
        val phone = "91001101"
        // Both notifications are pushed before the start, so the badge's "2" comes from the first
        // load.
        val main = main(phone) {
            app.server.push(phone, "replenish", "Top up", "Top up your wallet", null)
            app.server.push(phone, "withdrawal", "Cash out", "Cash out at a branch", null)
        }
        val badge = home(main).requireView().findViewById<Button>(R.id.new_notification_view)
        app.await { badge.takeIf { it.visibility == View.VISIBLE && it.text == "2" } }
        main.findViewById<View>(R.id.notification_btn).performClick()
        val inbox = awaitShown<NotificationListFragment>(main)
        val list = inbox.requireView().findViewById<RecyclerView>(R.id.notifications_rv)
        app.await { list.takeIf { items(it) == 2 } }
        // Hiding a row removes it from the adapter at once, leaving 1.
        app.await { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.notification_hide_btn).performClick()
        assertEquals(1, items(list))
        inbox.requireView().findViewById<View>(R.id.delete_all_btn).performClick()
        app.idle()
        val confirm = main.supportFragmentManager.fragments.filterIsInstance<NotificationsDialog>().single()
        // Answering no in the delete-all dialog must keep the remaining row, and tapping that row
        // opens the replenish screen.
        confirm.dialog!!.findViewById<View>(R.id.no_button).performClick()
        app.idle()
        assertEquals(1, items(list))
        app.await { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        awaitShown<ReplenishFinanceFragment>(main)
    }

    @Test
    fun job11_aBillsInboxRowCancelsItAndAnotherBillsRowPaysIt() {
        val phone = "91001102"
        var bills = listOf<String>()
        // The desk issues two bills against the wallet code before the start: bills[0] for 700,
        // bills[1] for 300.
        val main = main(phone, 5000.0) { bills = listOf(700, 300).map { app.desk(app.server.walletCode(phone), it) } }
        home(main)
        main.findViewById<View>(R.id.notification_btn).performClick()
        val list = awaitShown<NotificationListFragment>(main).requireView().findViewById<RecyclerView>(R.id.notifications_rv)
        fun button(id: Int) = app.await { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(id)?.takeIf { it.isShown } }
        button(R.id.notification_decline_btn).performClick() // the newest bill, 300 AMD
        // The wait ends once the declined bill's status reads 2; the paid bill must then read 1.
        app.await { app.server.billStatus(bills[1]).takeIf { it == 2 } }
        button(R.id.notification_pay_btn).performClick()
        awaitShown<QrPaymentConfirmFragment>(main).requireView().findViewById<View>(R.id.confirm_btn).performClick()
        awaitShown<QrResultFragment>(main)
        assertEquals(1, app.server.billStatus(bills[0]))
        // 5000.0 minus the 700 bill gives 4300.0; the declined 300 was not charged.
        assertEquals(4300.0, app.server.balance(phone), 0.0)
    }

    @Test
    fun job12_pushTypeSwitchedOffIsSavedOnTheServer() {
        val main = main("91001201")
        home(main)
        // Tab 4 is the profile menu, and settings then notifications lead to one switch per push
        // type.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 4
        awaitShown<ProfileMenuFragment>(main)
        clickText({ shown(main)?.view }, Strings.getInstance().settings())
        awaitShown<ProfileSettingsFragment>(main).requireView().findViewById<View>(R.id.notifications).performClick()
        fun firstSwitch(): SwitchCompat {
            val settings = awaitShown<NotificationsSettingsFragment>(main).requireView().findViewById<LinearLayout>(R.id.settings_container)
            return app.await { settings.getChildAt(0) as? SwitchCompat }
        }
        val payments = firstSwitch()
        assertEquals("Payments and transfers", payments.text)
        assertTrue(payments.isChecked)
        // Payments is switched off and saved. Reopening the screen must rebuild that switch
        // unchecked.
        payments.isChecked = false
        main.findViewById<View>(R.id.save_btn).performClick()
        awaitShown<ProfileSettingsFragment>(main).requireView().findViewById<View>(R.id.notifications).performClick()
        app.idle()
        assertFalse(firstSwitch().isChecked)
    }

    private fun push(vararg data: Pair<String, String>): Notification {
        // Creates the messaging service through Robolectric and feeds it a data message directly.
        // The posted notification is read back from NotificationManager under id 0.
        val service = Robolectric.buildService(MyFcmListenerService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).getNotification(0)
    }

    @Test
    fun job13_pushNotificationOpensItsTargetInTheMainScreen() {
        val main = main("91001301")
        home(main)
        // The unread count is read first, so the check is relative: one push adds exactly one.
        val unread = Prefs.getUnreadNotificationsCount()
        val notification = push("title" to "Top up", "message" to "Top up your wallet", "actionType" to "replenish")
        assertEquals("Top up", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(unread + 1, Prefs.getUnreadNotificationsCount())
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Delivering the notification's content intent to the running activity must open the
        // replenish screen.
        controller!!.newIntent(intent)
        awaitShown<ReplenishFinanceFragment>(main)
    }

    @Test
    fun job13_pushWithoutTitleWhileLoggedOutOpensTheLauncherUnderTheAppName() {
        // With the key cleared, as in a logged-out state, a push without a title gets app_name as
        // its title. Its intent goes to ActivationActivity and keeps the actionType.
        MemoryCache.setKey(null)
        val notification = push("message" to "Bill paid", "actionType" to "history")
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ActivationActivity::class.java.name, intent.component?.className)
        assertEquals("history", intent.getStringExtra("actionType"))
    }

    @Test
    fun job14_deepLinkOpensItsScreenAndAnUnknownActionStaysHome() {
        val main = main("91001401")
        home(main)
        // An unknown actionType leaves home in place, while withdrawal switches the container.
        controller!!.newIntent(Intent().putExtra(MainActivity.DEEP_LINK_TAG, "https://deeplink.example?actionType=foo"))
        app.idle()
        assertTrue(shown(main) is HomeFragment)
        controller!!.newIntent(Intent().putExtra(MainActivity.DEEP_LINK_TAG, "https://deeplink.example?actionType=withdrawal"))
        awaitShown<WithdrawalSectionFragment>(main)
    }

    @Test
    fun job15_startSyncsTheServerConfigurationAndCatalogue() {
        main("91001501")
        // Each value is set by the configuration the start fetched. The catalogue file saved by
        // then must list service id 1002.
        app.await { Prefs.getSupportEmail()?.takeIf { it == "business@payments.example" } }
        app.await { Prefs.isNfcVisible().takeIf { it } }
        assertTrue(Prefs.isAutopaymentVisible())
        assertTrue(Prefs.isMovementSheetVisible())
        val catalogue = ProductsManager.loadProductsDataFromFile()!!
        assertTrue(catalogue.buttons.any { it.serviceId == 1002L })
    }

    /**
     * Builds an NDEF_DISCOVERED intent of type text/plain carrying a Tag with one English text
     * record. Tag.createMockTag is reached by reflection and given the NDEF extras bundle.
     */
    private fun nfcTag(text: String): Intent {
        val extras = Bundle().apply {
            putParcelable("ndefmsg", NdefMessage(NdefRecord.createTextRecord("en", text)))
            putInt("ndefmaxlength", 1024)
            putInt("ndefcardstate", 1)
            putInt("ndeftype", 1)
        }
        val tag = Tag::class.java.getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.java)
            .invoke(null, byteArrayOf(1, 2, 3, 4), intArrayOf(6), arrayOf(extras), 0L) as Tag
        return Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain").putExtra(NfcAdapter.EXTRA_TAG, tag)
    }

    @Test
    fun job48_nfcCashCodeOpensThePaymentOfTheBillTheDeskIssued() {
        val main = main("91004801")
        home(main)
        app.await { Prefs.isNfcVisible().takeIf { it } }
        // Tab 2 holds the NFC entry, and clicking its hint text opens the scan dialog tagged
        // NfcDemo.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 2
        clickText({ main.findViewById(R.id.container) }, Strings.getInstance().nfcTagHint())
        val scan = app.await { main.supportFragmentManager.findFragmentByTag("NfcDemo") as? ScanNFCDialog }
        // The system hands the tag to the activity its manifest names for it, the one on top.
        assertEquals(MainActivity::class.java.name, main.packageManager.resolveActivity(nfcTag(""), 0)?.activityInfo?.name)
        // A bill from issuer SH9 leaves the dialog open with "Unknown merchant". The same bill
        // from SH1 then opens the payment confirmation.
        controller!!.newIntent(nfcTag("bill:issuer=SH9&sum=500"))
        val message = scan.dialog!!.findViewById<TextView>(R.id.nfc_message)
        app.await { message.text.toString().takeIf { it == "Unknown merchant" } }
        controller!!.newIntent(nfcTag("bill:issuer=SH1&sum=500"))
        awaitShown<PaymentConfirmNewFragment>(main)
    }
}
