/*
 * Tests coupons, gift cards and partners' bonus cards through CatalogueJobs, each phone starting
 * with 50000. A test opens the profile tab, then moves on by shown text with click or by view id
 * inside the current container fragment with tap, type and text. Results are checked both on
 * screen and through the harness's server. Gift and bonus card tests log out and activate the
 * receiving phone on the same install, then check what that account sees.
 */
package ru.zaldafen.puntopago.telcell

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView


import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.BonusCardsFragment
import ru.zaldafen.puntopago.telcell.fragments.bonus_cards.ShareBonusCardFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.container.CouponsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.coupons.details.CouponsDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.ConfirmGiftCardCreationFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.CreateGiftCardFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.GiftCardDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.gift_card.GiftCardFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.QrInputFragment
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

/** Jobs 75-77: coupons, gift cards and partners' bonus cards, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class CouponJobsTest : CatalogueJobs(50000.0) {

    /**
     * A getter, so Strings.getInstance() is called on each use, after the app has started, rather
     * than once when the test class is built.
     */
    private val strings get() = Strings.getInstance()

    /** A fresh install of [phone] (its wallet holding 50000 AMD) on the profile tab. */
    private fun profile(phone: String) {
        start(phone)
        // Selects bottom navigation item id 4 and runs the looper so the tab opens.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = 4
        idle()
    }

    /**
     * Searches only the current container fragment's view, so ids in dialogs or the activity's
     * toolbar are not found here.
     */
    private fun view(id: Int): View = screen()!!.requireView().findViewById(id)

    private fun type(id: Int, text: String) {
        // A masked field takes text on its inner EditText; any other id must be an EditText
        // itself, or the cast throws.
        when (val v = view(id)) {
            is MaskedEditTextWrapper -> v.maskedEditText.setText(text)
            else -> (v as EditText).setText(text)
        }
        idle()
    }

    private fun tap(id: Int) {
        view(id).performClick()
        idle()
    }

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun job75_couponsShowByKindAndOneOpensWithItsQrCode() {
        profile("91007501")
        // One goods of each kind is seeded, so both counters should read 1. coupon returns the
        // code that the QR below must carry.
        val code = app.server.coupon("91007501", "Pizza house -20%", 0.0, 20.0)
        app.server.coupon("91007501", "Cinema ticket", 2500.0, 0.0)
        click(strings.ticketsAndCoupons())
        await<CouponsContainerFragment>()
        wait { text(R.id.my_coupons_count).takeIf { it == "1" } }
        assertEquals("1", text(R.id.my_tickets_count))
        tap(R.id.my_tickets)
        shows("Cinema ticket")
        tap(R.id.my_coupons)
        click("Pizza house -20%")
        await<CouponsDetailsFragment>()
        assertEquals("20 %", text(R.id.amount))
        // The shown QR bitmap is decoded with ZXing, and its text must equal the code the server
        // returned.
        val qr = ((view(R.id.qr_iv) as ImageView).drawable as BitmapDrawable).bitmap
        // getPixels fills ARGB ints row by row with a stride of the width, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(code, read.text)
    }

    /** The gift card form, filled for [phone] with [amount] AMD and sent on. */
    private fun giftCard(phone: String, amount: String) {
        click(strings.giftCards())
        await<GiftCardFragment>()
        // Taps create again on each try until CreateGiftCardFragment is in the container.
        wait { tap(R.id.create_card_container); screen() as? CreateGiftCardFragment }
        type(R.id.phone_et, phone)
        type(R.id.amount_et, amount)
        type(R.id.comment_et, "Happy birthday")
        tap(R.id.next_btn)
    }

    /** Logs out from the profile tab and activates [phone] on the same install, as a second account would. */
    private fun logoutInto(phone: String) {
        app.logout(main)
        profile(phone)
    }

    @Test
    fun job76_giftCardPaidByWalletIsAcceptedByItsReceiver() {
        app.server.addWallet("91007602")
        profile("91007601")
        giftCard("91007602", "5000")
        await<ConfirmGiftCardCreationFragment>()
        tap(R.id.confirm_btn)
        shows(strings.cardSended())
        await<GiftCardFragment>()
        // The sender pays from the wallet: 50000 − 5000 = 45000.
        assertEquals(45000.0, app.server.balance("91007601"), 0.0)
        logoutInto("91007602")
        click(strings.giftCards())
        click("5000 AMD")
        await<GiftCardDetailsFragment>()
        assertEquals("Happy birthday", text(R.id.comment))
        tap(R.id.accept_card_btn)
        shows(strings.sumAddedToWallet())
        // The receiver also started at 50000, so accepting leaves 50000 + 5000 = 55000.
        assertEquals(55000.0, app.server.balance("91007602"), 0.0)
    }

    @Test
    fun job76_giftCardBelowTheLeastAmountIsRefused() {
        profile("91007603")
        giftCard("91007604", "500")
        // The refusal is a toast that starts with the minimum-amount text, and the form stays
        // open.
        wait { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith(strings.minAmount()) } }
        assertTrue(screen() is CreateGiftCardFragment)
    }

    @Test
    fun job77_bonusCardIsAddedShowsItsBalanceAndIsDeleted() {
        profile("91007701")
        click(strings.bonusCards())
        await<BonusCardsFragment>()
        click(strings.add())
        await<QrInputFragment>()
        type(R.id.qr_field, "SAS0002")
        tap(R.id.accept_btn)
        click(strings.close())
        assertEquals(listOf("SAS0002"), app.server.bonusCards("91007701"))
        // A card row reads its code, two spaces, then the balance in drams.
        click("SAS0002  1200 ֏")
        await<BonusCardDetailsFragment>()
        // Waits until the update time is filled, so the balance is read after the server's answer.
        wait { text(R.id.update_time_txt).takeIf { it.isNotEmpty() } }
        assertEquals("1200 ֏", text(R.id.balance_txt))
        tap(R.id.delete_btn)
        await<BonusCardsFragment>()
        // After the delete, the server lists no bonus cards for the phone.
        assertEquals(listOf<String>(), app.server.bonusCards("91007701"))
    }

    @Test
    fun job77_virtualCardIsRefusedToAPhoneWithoutWalletAndAcceptedByAWallet() {
        app.server.addWallet("91007703")
        profile("91007702")
        click(strings.bonusCards())
        click(strings.createCard())
        await<BonusCardDetailsFragment>()
        val num = text(R.id.card_number_txt)
        tap(R.id.share_btn)
        await<ShareBonusCardFragment>()
        type(R.id.phone_et, "91009999")
        tap(R.id.accept_btn)
        // A phone with no wallet is refused with the first share error.
        shows(strings.shareBonusCardError1())
        click(strings.close())
        type(R.id.phone_et, "91007703")
        tap(R.id.accept_btn)
        shows(strings.shareCardSuccess())
        logoutInto("91007703")
        click(strings.bonusCards())
        // The receiver sees the sender's number with the country code in front.
        shows("${strings.sendersNumber()}: +37491007702")
        click(strings.accept())
        click("$num  0 ֏") // accepted, it is listed among the receiver's own cards, with its balance
        await<BonusCardDetailsFragment>()
        assertEquals(listOf(num), app.server.bonusCards("91007703"))
        // The accepted card is listed on the server for both phones.
        assertEquals(listOf(num), app.server.bonusCards("91007702"))
    }
}
