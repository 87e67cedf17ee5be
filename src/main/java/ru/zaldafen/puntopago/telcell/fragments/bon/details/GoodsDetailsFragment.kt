/*
 * Shows one goods-history entry. The fragment builds its presenter from the GoodsHistory stored in
 * its arguments, and the presenter's showGoodsDetails call fills the layout through the
 * showGoodsHistory extension. newInstance is where that argument is put, and providePresenter's
 * requireArguments throws when a fragment has no arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import androidmads.library.qrgenearator.QRGEncoder

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.fragment_goods_details.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * A bought bon goods item (its coupon) or any other bon transaction.
 */
class GoodsDetailsFragment : BaseFragment(), GoodsHistoryDetailsView {

    @InjectPresenter
    lateinit var presenter: GoodsDetailsPresenter

    @ProvidePresenter
    fun providePresenter() = GoodsDetailsPresenter(requireArguments().getSerializable(GOODS_EXTRA) as GoodsHistory)

    override fun getLayoutId() = R.layout.fragment_goods_details

    override fun showGoodsDetails(goodsHistory: GoodsHistory) {
        requireView().showGoodsHistory(goodsHistory)
    }

    companion object {
        private const val GOODS_EXTRA = "goodsExtra"

        fun newInstance(goods: GoodsHistory) = GoodsDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(GOODS_EXTRA, goods) }
        }
    }
}

/**
 * Fills a fragment_goods_details view. The coupon's QR code is drawn only when the server allows it.
 */
internal fun View.showGoodsHistory(goods: GoodsHistory) {
    val strings = Strings.getInstance()
    // The image is loaded by imgName from a fixed bon image path, with a placeholder shown until
    // it arrives.
    Glide.with(context)
        .load("http://cdn.shop.example/app/bon/${goods.imgName}")
        .apply(RequestOptions().placeholder(R.drawable.ic_image_placeholder))
        .into(goods_image)
    // Falls back to the localized description when there is no localized name.
    goods_name_txt.text = goods.localizedName ?: goods.localizedDesc
    shop_name_txt.text = goods.shopName
    amount_txt.text = FormatAmountUtils.getAmountWithCurrency(goods.price, "BON")
    date_txt.text = "${strings.dateTime()}: ${DateTimeUtils.getDateForCardTransaction(goods.time)}"
    // The recipient phone wins over the payer phone; with neither, the text is set to null and the
    // field stays empty.
    phone_txt.text = (goods.recipientPhone ?: goods.payerPhone)?.let { "${strings.phoneNumber()}: $it" }
    desc_txt.text = goods.desc
    coupon_code_txt.text = goods.couponCode
    // A missing end date leaves the validity text null.
    valid_until_txt.text = goods.endDate?.let { "${strings.validUntil()} ${DateTimeUtils.getDayMonthYearFormat(it)}" }
    // visibleQrInfo is nullable and only true counts, and a missing coupon code also skips the QR
    // code. When drawn, the code is encoded from the coupon text as a 500-pixel bitmap.
    if (goods.visibleQrInfo == true && goods.couponCode != null) {
        qr_iv.setImageBitmap(QRGEncoder(goods.couponCode, null, "TEXT_TYPE", 500).encodeAsBitmap())
        qr_iv.isVisible = true
    }
}
