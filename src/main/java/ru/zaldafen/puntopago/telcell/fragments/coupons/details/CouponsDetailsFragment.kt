/*
 * Shows one coupon's details. onCreate reads the coupon, the optional button data and the optional
 * product data from the arguments into fields. onViewCreated then calls setupUi, which fills the
 * layout from those fields, so onCreate must run first. setupUi picks a ticket or discount layout,
 * overrides it for gift coupons, adds hint titles from the product's extended parameters and draws
 * the coupon code as a QR image. The presenter holds no logic.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidmads.library.qrgenearator.QRGEncoder

import com.google.zxing.WriterException

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_coupons_details.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

import rx.Observable

/**
 * Key for the coupon argument. The other two keys are string literals, and they must match between
 * newInstance and onCreate.
 */
const val COUPON_EXTRA = "coupon_extra"

class CouponsDetailsFragment : BaseFragment(), CouponsDetailsView {

    override fun getLayoutId() = R.layout.fragment_coupons_details
    @InjectPresenter lateinit var presenter: CouponsDetailsPresenter
    private var bitmap: Bitmap? = null
    private var button: ButtonData? = null
    private var coupon: Coupon? = null
    private var productData: ProductData? = null

    companion object {
        /**
         * Only the coupon is required. A null buttons or productData is stored as a null value,
         * and onCreate reads it back as null.
         */
        fun newInstance(couponItem: Coupon, buttons: ButtonData?, productData: ProductData?): CouponsDetailsFragment {
            return CouponsDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("productData", productData)
                    putSerializable(COUPON_EXTRA, couponItem)
                    putSerializable("product_data_extra", buttons)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was not built through newInstance.
        if (arguments!!.getSerializable("product_data_extra") != null) {
            button = arguments!!.getSerializable("product_data_extra") as ButtonData
        }
        // The cast to a non-null Coupon throws if no coupon was stored, so later code can rely on
        // coupon being set.
        coupon = arguments!!.getSerializable(COUPON_EXTRA) as Coupon
        productData = arguments!!.getSerializable("productData") as ProductData?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi runs here, not in onCreate, because the synthetic view references need the
        // inflated view.
        setupUi()
    }

    private fun setupUi() {
        if (button != null) {
            ImageUtils.showLogoImage(context, button, logo_iv, null, progress_bar)
        }
        coupon_name.text = coupon?.partnertitle

        // A coupon without a discount is shown as a ticket
        if (coupon != null && coupon!!.discount == 0) {

            ticket_or_coupon.text = strings.ticketTo()
            amount_txt.text = strings.price()
            until_date_txt.text = strings.dateLabel()
            description.visibility = View.VISIBLE
            description.text = coupon?.campaigntitle
            amount.text = String.format(Locale.ENGLISH, "%s %s", coupon?.price, PhoneMasks.getCurrentCurrency())
            until_date.text = DateTimeUtils.getDateFormToStat(coupon!!.useStopTime)
            if(coupon?.campNumber != null&&coupon!!.campNumber!!.isNotBlank()){
                camp_number_txt.text = strings.campNumber() + ": " + coupon?.campNumber
                camp_number_txt.visibility = View.VISIBLE
            }
            if(coupon?.fio != null&&coupon!!.fio!!.isNotBlank()){
                name_txt.text = strings.nameForPeople() + ": " + coupon?.fio
                name_txt.visibility = View.VISIBLE
            }
        } else {
            // Discount coupon layout, which uses exptime as the end date.
            ticket_or_coupon.text = strings.couponTo()
            amount_txt.visibility = View.VISIBLE
            until_date_txt.visibility = View.VISIBLE
            amount_txt.text = strings.discount()
            // The unit comes from the campaign title. A title "10% off" with discount 10 gives "10
            // %"; any other title gives "10 <currency>".
            if (coupon?.campaigntitle?.contains("%") == true) {
                amount.text = String.format(Locale.ENGLISH, "%s %s", coupon?.discount, "%")
            } else {
                amount.text = String.format(Locale.ENGLISH, "%s %s", coupon?.discount, PhoneMasks.getCurrentCurrency())
            }
            until_date_txt.text = strings.validUntil()
            until_date.text = DateTimeUtils.getDateFormToStat(coupon!!.exptime)
        }

        // This runs after both branches, so a gift coupon's label and date replace whatever was
        // set above, and its amount rows are hidden.
        if (coupon is GiftCoupon) {
            ticket_or_coupon.text = strings.gift()
            amount.visibility = View.GONE
            amount_txt.visibility = View.GONE
            until_date.text = DateTimeUtils.getDateFormToStat(coupon!!.exptime)
            if (productData != null) {
                coupon_name.text = productData?.name
            }
        }

        if (productData != null) {
            // Observable.from over a list emits synchronously, so the titles are set before
            // setupUi returns. Only entries keyed "CouponsExtraInfo" with order "1" or "2" change
            // the view; other orders are ignored.
            Observable.from(productData!!.productPaymentDetail.product.extendedParameters)
                    .filter { it.key == "CouponsExtraInfo" }
                    .subscribe(
                            {
                                if (it.order == "1") {
                                    hint_container.visibility = View.VISIBLE
                                    title_one_txt.text = productData!!.productPaymentDetail.product.getResourceText(it.title)
                                }
                                if (it.order == "2") {
                                    title_two_txt.visibility = View.VISIBLE
                                    title_two_txt.text = productData!!.productPaymentDetail.product.getResourceText(it.title)
                                }
                            },
                            { e -> e.printStackTrace() }
                    )
        }

        val inputValue = coupon!!.code
        // Encodes the raw coupon code as 500-pixel text QR content.
        val data  = QRGEncoder(inputValue, null, "TEXT_TYPE", 500)

        try {
            bitmap = data.encodeAsBitmap()
            qr_iv.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }
}
