/*
 * Drives the bon screens end to end under Robolectric. Each test activates a phone through
 * AppHarness, seeds the harness's server, opens MainActivity, then taps views and waits for texts,
 * dialogs or server values. Every wait hands app.await a lambda that returns null until its target
 * appears. Where views or fragments must appear, the lambda first advances the main looper 50 ms,
 * so the UI's clock moves with the wait. Fragments and dialogs are found by walking the whole
 * fragment tree. Views are matched by exact text with find, or by substring over all visible text
 * with texts and awaitText.
 */
package ru.zaldafen.puntopago.telcell

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonInfoDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonHistoryDetailsDialog
import ru.zaldafen.puntopago.telcell.dialogs.bon.WheelOfFortuneWinDialog
import ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune.WheelOfFortuneFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.group.FavoriteGroupFragment
import ru.zaldafen.puntopago.telcell.fragments.group_result.GroupResultFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.fragments.bon.BonMarketFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_home.BonHomeFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_mining.BonMiningMethodsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse.BonPursePrecheckFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.confirm.BonGoodsConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.BonRatingsFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history.BonHistoryFragment
import ru.zaldafen.puntopago.telcell.fragments.referral.ReferralListFragment
import ru.zaldafen.puntopago.telcell.view.FieldView
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

import java.time.Duration

/** Jobs 67-74: bon loyalty points, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class BonJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own harness,
     * which stop() shuts down afterwards.
     */
    private val app = AppHarness()

    @After
    fun stop() = app.stop()

    /**
     * The bon balance is set on the server before the main screen opens, so the first load can
     * already read the seeded amount.
     */
    private fun main(phone: String, bons: Double): MainActivity {
        val intent = app.activate(phone, "1234")
        app.server.setBons(phone, bons)
        return app.openMain(intent)
    }

    /**
     * Yields the fragment in R.id.container once it is a T. While another fragment or none is
     * there, the safe cast gives null and the wait goes on.
     */
    private inline fun <reified T : Fragment> shown(main: MainActivity): T =
        app.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); main.supportFragmentManager.findFragmentById(R.id.container) as? T }

    /**
     * Selects bottom navigation item id 3, then waits for BonHomeFragment to fill the container.
     */
    private fun bonHome(phone: String, bons: Double): Pair<MainActivity, BonHomeFragment> {
        val main = main(phone, bons)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 3
        return main to shown(main)
    }

    /**
     * Depth-first list of every fragment, each parent before its children. Dialogs opened from a
     * fragment's childFragmentManager are therefore found as well as top-level ones.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    // The clock moves on while waiting, since some result dialogs open a set time after the answer comes.
    private inline fun <reified T : DialogFragment> dialog(main: MainActivity): T = app.await {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // A dialog fragment that exists but isn't showing yet keeps the wait going. Of several
        // showing ones, the last in tree order is taken.
        fragments(main.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.dialog?.isShowing == true }
    }

    /**
     * The dialog window's decor view is the root that text searches run on. requireDialog throws
     * if the fragment has no dialog.
     */
    private fun DialogFragment.shows() = requireDialog().window!!.decorView

    /**
     * A view that is not VISIBLE drops its whole subtree. Buttons and EditTexts count too, as they
     * are TextViews.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Matches the full text exactly, unlike awaitText's substring check, and returns the first hit
     * in depth-first order or null.
     */
    private fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that shows [text], once it shows. */
    private fun tap(root: () -> View, text: String) {
        // Scrolls the goods list row by row, as a user looks for it; layout runs on the choreographer's frames.
        var row = 0
        var v: View = app.await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // When the text isn't found yet, goods_rv is scrolled one position further and null
            // keeps the wait going. The modulo wraps the position, e.g. with 3 items it visits 0,
            // 1, 2, 0. A missing list or an empty adapter is left alone.
            find(root(), text) ?: root().findViewById<RecyclerView>(R.id.goods_rv)?.run { adapter?.itemCount?.takeIf { it > 0 }?.let { scrollToPosition(row++ % it) }; null }
        }
        // Climbs from the matched TextView to the nearest ancestor that has a click listener,
        // since a row usually listens on its container rather than on its text.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        app.idle()
    }

    /**
     * Substring match, so "350 BON" is also found inside a longer label. root is a lambda so that
     * a re-created view is looked up afresh on each try.
     */
    private fun awaitText(root: () -> View, text: String) = app.await { texts(root()).firstOrNull { it.contains(text) } }

    /**
     * Only opens the market and taps the goods. Whether a refusal dialog or the confirm screen
     * follows is for the caller to check.
     */
    private fun buy(main: MainActivity, home: BonHomeFragment, goods: String) {
        home.requireView().findViewById<View>(R.id.bon_market_btn).performClick()
        val market = shown<BonMarketFragment>(main)
        tap({ market.requireView() }, goods)
    }

    @Test
    fun job67_bonHomeShowsTheServersBonsPopularGoodsAndTheBonInfo() {
        // 350 bons are seeded, and the home screen is expected to show them as "350 BON".
        val (main, home) = bonHome("91006701", 350.0)
        awaitText({ home.requireView() }, "350 BON")
        awaitText({ home.requireView().findViewById(R.id.popular_goods_rv) }, "Cappuccino")
        home.requireView().findViewById<View>(R.id.bon_info_iv).performClick()
        val info = dialog<BonInfoDialog>(main)
        awaitText({ info.shows() }, "Bons are earned with payments")
    }

    @Test
    fun job68_69_goodsBoughtWithBonsAreWrittenOffListedInTheHistoryAndTooFewBonsAreRefused() {
        val (main, home) = bonHome("91006801", 200.0)
        buy(main, home, "Cinema ticket")
        // With 200 bons the cinema ticket is refused by dialog, which is dismissed before the
        // favourite check.
        val refused = dialog<BonPurchaseStateHandleDialog>(main)
        awaitText({ refused.shows() }, "Not enough bons")
        refused.dismiss()
        // Only a tap on its box makes goods a favourite; the lists shown so far made none.
        val market = shown<BonMarketFragment>(main).requireView()
        assertEquals(listOf<String>(), app.server.favoriteGoods("91006801"))
        // Climbs from the "Cinema ticket" text to the row that is a direct child of the
        // RecyclerView, then taps that row's favourite box.
        generateSequence(app.await { find(market, "Cinema ticket") }) { it.parent as? View }.first { it.parent is RecyclerView }
            .findViewById<View>(R.id.favorite_cb_container).performClick()
        // assertEquals compares the whole list, so goods "201" must be the only favourite.
        assertEquals(listOf("201"), app.await { app.server.favoriteGoods("91006801").takeIf { "201" in it } })
        main.onBackPressed()
        val again = shown<BonHomeFragment>(main)
        buy(main, again, "Cappuccino")
        val confirm = shown<BonGoodsConfirmFragment>(main)
        confirm.requireView().findViewById<View>(R.id.confirm_btn).performClick()
        // Polls the server until the purchase is written off: 200 seeded minus the Cappuccino's
        // price leaves 50, so that price is 150 here.
        app.await { app.server.bons("91006801").takeIf { it == 50.0 } }
        awaitText({ dialog<BonPurchaseStateHandleDialog>(main).shows() }, Strings.getInstance().bonHurray())
        // Job 69: the purchase is in the bon history, and its details show the coupon it issued.
        dialog<BonPurchaseStateHandleDialog>(main).dismiss()
        // Presses back once per try until BonHomeFragment is in the container again. onBackPressed
        // returns Unit, which is mapped to null so the wait continues.
        app.await { (shown<Fragment>(main) as? BonHomeFragment) ?: main.onBackPressed().let { null } }.requireView().findViewById<View>(R.id.bon_history_btn).performClick()
        val history = shown<BonHistoryFragment>(main)
        tap({ history.requireView().findViewById(R.id.history_rv) }, "Cappuccino")
        awaitText({ dialog<BonHistoryDetailsDialog>(main).shows() }, "Coffee House")
    }

    @Test
    fun job70_bonsGivenMoveToTheFriendAndTooFewBonsOrNoPhoneAreRefused() {
        // The receiving phone must hold a wallet before bons can move to it.
        app.server.addWallet("91007002")
        val (main, home) = bonHome("91007001", 300.0)
        home.requireView().findViewById<View>(R.id.bon_share_btn).performClick()
        val purse = shown<BonPursePrecheckFragment>(main).requireView()
        val next = main.findViewById<View>(R.id.next_action)
        // Waits until the phone field's inner EditText takes number input, and only then types
        // into it.
        val phone = app.await { purse.findViewById<MaskedEditTextWrapper>(R.id.phone_et).maskedEditText.takeIf { it.inputType == InputType.TYPE_CLASS_NUMBER } }
        purse.findViewById<FieldView>(R.id.sum_field).setText("500")
        app.idle()
        // A sum alone, with no phone entered yet, must leave Next hidden.
        assertTrue(next.visibility != View.VISIBLE)
        phone.setText("91007002")
        app.await { next.takeIf { it.visibility == View.VISIBLE } }.performClick()
        // 500 is more than the 300 held, so the screen shows the insufficient balance text and no
        // transfer is made.
        awaitText({ purse }, Strings.getInstance().insufficientBalance())
        purse.findViewById<FieldView>(R.id.sum_field).setText("120")
        next.performClick()
        // The receiver gets exactly 120, and the sender keeps 300 − 120 = 180.
        app.await { app.server.bons("91007002").takeIf { it == 120.0 } }
        assertEquals(180.0, app.server.bons("91007001"), 0.0)
    }

    @Test
    fun job73_aGroupPaymentOffersTheWheelAndItsSpinAddsTheServersPrize() {
        val phone = "91007301"
        val intent = app.activate(phone, "1234")
        app.server.setBalance(phone, 20000.0)
        // Two favourite payments of 1000 each go into the group "Home" before the main screen
        // opens, against a balance of 20000.
        app.server.favorite(phone, "Home", "1002", "100001", 1000.0)
        app.server.favorite(phone, "Home", "1002", "100002", 1000.0)
        val main = app.openMain(intent)
        app.await { main.findViewById<View>(R.id.favorites_btn) }.performClick()
        // The groups' answer can show the rows before the payments' answer has come; a group opens with the payments the screen holds.
        val favorites = shown<FavoriteFragment>(main)
        // Reads FavoriteFragment's private "favorites" list by reflection and waits for both
        // payments. Renaming that field makes getDeclaredField throw.
        app.await { favorites.takeIf { (FavoriteFragment::class.java.getDeclaredField("favorites").apply { isAccessible = true }.get(it) as List<*>).size == 2 } }
        tap({ favorites.requireView().findViewById(R.id.groups_container) }, "Home")
        val group = shown<FavoriteGroupFragment>(main)
        // Select all picks a debt payment only once its debt has come, as its row then shows.
        app.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); texts(group.requireView()).count { it.startsWith(Strings.getInstance().debt()) }.takeIf { it == 2 } }
        tap({ group.requireView() }, Strings.getInstance().selectAll())
        group.requireView().findViewById<View>(R.id.confirm_group_payment_btn).performClick()
        val confirm = shown<ConfirmGroupPaymentFragment>(main)
        confirm.requireView().findViewById<View>(R.id.accept_btn).performClick()
        shown<GroupResultFragment>(main)
        // Bons earned by the group payment are kept, so that the wheel's prize can be measured as
        // the rise above them.
        val earned = app.await { app.server.bons(phone).takeIf { it > 0 } }
        main.onBackPressed()
        val wheel = shown<WheelOfFortuneFragment>(main).requireView()
        // Waits for the wheel's progress bar to hide.
        app.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); wheel.takeIf { it.findViewById<View>(R.id.wof_pb).visibility != View.VISIBLE } }
        // Waits until layout gives the overlay a width, since the touch below lands at its centre.
        val overlay = app.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); wheel.findViewById<View>(R.id.wheel_overlay).takeIf { it.width > 0 } }
        // Draws the overlay into a bitmap of its own size, so its drawing runs before the touch
        // arrives.
        overlay.draw(Canvas(Bitmap.createBitmap(overlay.width, overlay.height, Bitmap.Config.ARGB_8888)))
        // A single ACTION_DOWN at (width/2, height/2) starts the spin; no ACTION_UP follows.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, overlay.width / 2f, overlay.height / 2f, 0))
        // Prize = new balance − earned. For example, 40 earned and 140 after the spin give 100.
        val won = app.await { app.server.bons(phone).takeIf { it > earned } } - earned
        // The win dialog must show the prize as a whole number followed by the bon word, e.g. "100
        // " plus bon().
        awaitText({ dialog<WheelOfFortuneWinDialog>(main).shows() }, "${won.toInt()} ${Strings.getInstance().bon()}")
    }

    @Test
    fun job74_invitedFriendsAreListedDeletedAndAFriendOpeningTheSharedLinkJoins() {
        val (main, home) = bonHome("91007401", 0.0)
        app.server.invite("91007401", "91007402")
        home.requireView().findViewById<View>(R.id.referralBtn).performClick()
        val list = shown<ReferralListFragment>(main)
        // Answers contacts permission request 12 as denied, so the list is expected to show the
        // friend's number as "91007402".
        list.onRequestPermissionsResult(12, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        val friends = { list.requireView().findViewById<View>(R.id.invitedFriendsRv) }
        awaitText(friends, "91007402")
        app.await { friends().findViewById<View>(R.id.delete_btn) }.performClick()
        // After the delete, the list shows the text for when no friend is listed.
        awaitText({ list.requireView() }, Strings.getInstance().whenYourFriendDownloadsTelcell())
        list.requireView().findViewById<View>(R.id.inviteFriendBtn).performClick()
        // Sharing goes through a chooser, whose wrapped intent carries the message in EXTRA_TEXT.
        val share = app.await { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The friend's fresh install, opened with the shared link (no invitation by phone) and activated, joins: the inviter sees it and earns the promised bons.
        val link = Regex("https://\\S+").find(text)!!.value
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The link must resolve, as a browsable VIEW, to ActivationActivity, so opening it starts
        // activation.
        assertEquals(ActivationActivity::class.java.name, main.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        app.logout(main)
        // A new phone activates with the link, with no invitation by phone made for it.
        val friend = app.openMain(app.activate("91007403", "1234", link))
        app.await { Prefs.isReferralAccepted().takeIf { it } }
        app.logout(friend)
        val inviter = app.openMain(app.activate("91007401", "1234"))
        inviter.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 3
        val bons = shown<BonHomeFragment>(inviter)
        // The inviter was seeded with 0, so the 500 shown now come from the friend joining.
        awaitText({ bons.requireView() }, "500 BON")
        bons.requireView().findViewById<View>(R.id.referralBtn).performClick()
        val joined = shown<ReferralListFragment>(inviter)
        joined.onRequestPermissionsResult(12, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        awaitText({ joined.requireView().findViewById(R.id.invitedFriendsRv) }, Strings.getInstance().inviteAccepted())
    }

    /** The phone book: every number looked up belongs to a contact saved with a leading and a doubled space. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * The cursor holds only DISPLAY_NAME, whatever projection is asked for, so a reader of any
         * other column finds none.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)).apply { addRow(arrayOf(" Anna  Petrosyan")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun job74_aFriendSavedWithExtraSpacesIsListedWithTheInitials() {
        val (main, home) = bonHome("91007405", 0.0)
        app.server.invite("91007405", "91007406")
        // Registers the provider under the contacts authority, so the app's contact queries reach
        // it instead of the device's.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // With permission granted up front, the list can read contacts without a permission
        // answer.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        home.requireView().findViewById<View>(R.id.referralBtn).performClick()
        val list = shown<ReferralListFragment>(main)
        // "AP" must come out of " Anna  Petrosyan" despite its leading and doubled spaces.
        awaitText({ list.requireView().findViewById(R.id.invitedFriendsRv) }, "AP")
    }

    @Test
    fun job74_anInvitationTheServerRefusesIsSentAgainOnTheNextStart() {
        // The link names no wallet, so the server answers the accept with 404.
        app.activate("91007404", "1234", "https://app.appsflyer.com/ru.zaldafen.puntopago.telcell?af_referrer_customer_id=B0")
        // Activation sends the accept once; login on the next start must send it a second time.
        app.await { app.server.answered("bons/referralAccpet").takeIf { it == 1 } }
        app.login("1234")
        app.await { app.server.answered("bons/referralAccpet").takeIf { it == 2 } }
    }

    @Test
    fun job72_waysToEarnListTheServersMethodsAndTellHow() {
        val (main, home) = bonHome("91007201", 0.0)
        home.requireView().findViewById<View>(R.id.bon_mining_methods_btn).performClick()
        val mining = shown<BonMiningMethodsFragment>(main)
        // Tapping a method's row opens the info dialog explaining it.
        tap({ mining.requireView() }, "Invite a friend")
        awaitText({ dialog<BonInfoDialog>(main).shows() }, "bons when the friend joins")
    }

    @Test
    fun job69_historyWithoutPurchasesSaysTheListIsEmpty() {
        val (main, home) = bonHome("91006901", 0.0)
        home.requireView().findViewById<View>(R.id.bon_history_btn).performClick()
        val history = shown<BonHistoryFragment>(main)
        // With no purchases, the history shows the empty-list text.
        awaitText({ history.requireView() }, Strings.getInstance().emptyList())
    }

    @Test
    fun job71_weekAndYearRatingsListTheMiner() {
        val (main, home) = bonHome("91007101", 0.0)
        home.requireView().findViewById<View>(R.id.bon_miners_rating_btn).performClick()
        val rating = shown<BonRatingsFragment>(main)
        // The rating lists phone 91007101 in the masked form shown.
        awaitText({ rating.requireView() }, "+374 91 ***101")
    }
}
