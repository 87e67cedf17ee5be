/*
 * Renders one row of a car fine list in a RecyclerView: the vehicle name with an optional date,
 * the act requisite, an icon chosen by the requisite's format, and three money figures with their
 * localized labels. bind reads a CarFines.ViolationRequisiteData and, for each figure, shows a
 * progress spinner, an "unavailable" text, or the value followed by the current currency. An error
 * flag swaps the pick-payment button for a reload button and hides the total and commission.
 * setupSelected then restyles the pick chip, so it must run after bind has first set the label
 * text.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Locale

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.utils.MyGlideTarget
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper

class CarFineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val strings = Strings.getInstance()

    private val image: AppCompatImageView = view.findViewById(R.id.image)
    private val name: AppCompatTextView = view.findViewById(R.id.name)
    private val requisite: AppCompatTextView = view.findViewById(R.id.requisite)
    private val labelPickPayment: AppCompatTextView = view.findViewById(R.id.pick_payment_label)
    /**
     * Public, unlike the other views, so the holder's owner can reach the two buttons whose
     * visibility bind toggles.
     */
    val pickPaymentBtn: FrameLayout = view.findViewById(R.id.pick_payment_btn)
    val reloadBtn: FrameLayout = view.findViewById(R.id.reload_btn)
    private val reloadLabel: AppCompatTextView = view.findViewById(R.id.reload_label)
    private val amountToPayRvTxt: AppCompatTextView = view.findViewById(R.id.amount_to_pay_rv_txt)
    private val amountToPayRv: AppCompatTextView = view.findViewById(R.id.amount_to_pay_rv)
    private val commissionPercentTxt: AppCompatTextView = view.findViewById(R.id.commission_percent_txt)
    private val commissionPercent: AppCompatTextView = view.findViewById(R.id.commission_percent)
    private val amountToPayAllTxt: AppCompatTextView = view.findViewById(R.id.all_payment_amount_txt)
    private val amountToPayAll: AppCompatTextView = view.findViewById(R.id.all_payment_amount)
    /**
     * Each figure has a text view and a progress bar; bind sets both visibilities together so a
     * recycled row never shows both or keeps stale state.
     */
    private val amountToPayPb: ProgressBar = view.findViewById(R.id.amount_to_pay_pb)
    private val allPaymentAmountPb: ProgressBar = view.findViewById(R.id.all_payment_amount_pb)
    private val commissionPercentPb: ProgressBar = view.findViewById(R.id.commission_percent_pb)

    fun bind(violationRequisite: CarFines.ViolationRequisiteData) {
        // Icon box of 50 by 30 dp, converted to pixels for the screen density and handed to
        // MyGlideTarget.
        val targetHeight = ScreenHelper.convertDpToPixel(30f, image.context)
        val targetWidth = ScreenHelper.convertDpToPixel(50f, image.context)

        val vd = violationRequisite.vehicle
        // The date is appended in parentheses only when present and not blank, e.g. vehicle name N
        // and date D give "N (D)".
        if (violationRequisite.date.isNullOrBlank()) {
            name.text = vd?.vehicleName
        } else {
            name.text = "${vd?.vehicleName} (${violationRequisite.date})"
        }
        // Locale.ENGLISH keeps the formatting independent of the device locale; the requisite
        // follows the localized act label.
        requisite.text = String.format(Locale.ENGLISH, "%s %s", strings.actN(), violationRequisite.requisite)
        labelPickPayment.text = strings.pick()
        amountToPayRvTxt.text = strings.payableAmount()
        amountToPayAllTxt.text = strings.amountToPay()
        commissionPercentTxt.text = strings.commission()
        reloadLabel.text = strings.reload()

        // A requisite made only of digits gets the car icon; any other, including an empty string
        // or null, gets the parking icon.
        if (violationRequisite.requisite?.isGai() == true) {
            Glide.with(image.context).load(R.drawable.ic_car_icon)
                    .into(MyGlideTarget(targetWidth, targetHeight, image))
        } else {
            Glide.with(image.context).load(R.drawable.ic_parking)
                    .into(MyGlideTarget(targetWidth, targetHeight, image))
        }

        if (!violationRequisite.isError) {
            reloadBtn.visibility = View.GONE
            pickPaymentBtn.visibility = View.VISIBLE

            // The string "-1" means the value is still loading, so the spinner replaces the text;
            // null, empty or the literal "null" show the unavailable text.
            when (violationRequisite.amount) {
                "-1" -> {
                    amountToPayRv.visibility = View.GONE
                    amountToPayPb.visibility = View.VISIBLE
                }
                null, "", "null" -> {
                    amountToPayRv.visibility = View.VISIBLE
                    amountToPayPb.visibility = View.GONE
                    amountToPayRv.text = strings.unavailable()
                }
                else -> {
                    amountToPayRv.visibility = View.VISIBLE
                    amountToPayPb.visibility = View.GONE
                    // Only this figure is parsed to Double before printing, so "1500" appears as
                    // "1500.0" plus the currency; the total and commission are printed as
                    // received.
                    amountToPayRv.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            violationRequisite.amount?.toDouble(),
                            PhoneMasks.getCurrentCurrency()
                    )
                }
            }
            when (violationRequisite.amountFull) {
                "-1" -> {
                    amountToPayAll.visibility = View.GONE
                    allPaymentAmountPb.visibility = View.VISIBLE
                }
                null, "", "null" -> {
                    amountToPayAll.visibility = View.VISIBLE
                    allPaymentAmountPb.visibility = View.GONE
                    amountToPayAll.text = strings.unavailable()
                }
                else -> {
                    amountToPayAll.visibility = View.VISIBLE
                    allPaymentAmountPb.visibility = View.GONE
                    amountToPayAll.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            violationRequisite.amountFull,
                            PhoneMasks.getCurrentCurrency()
                    )
                }
            }
            when (violationRequisite.commission) {
                "-1" -> {
                    commissionPercent.visibility = View.GONE
                    commissionPercentPb.visibility = View.VISIBLE
                }
                null, "", "null" -> {
                    commissionPercent.visibility = View.VISIBLE
                    commissionPercentPb.visibility = View.GONE
                    commissionPercent.text = strings.unavailable()
                }
                else -> {
                    commissionPercent.visibility = View.VISIBLE
                    commissionPercentPb.visibility = View.GONE
                    commissionPercent.text = String.format(
                            Locale.ENGLISH,
                            "%s %s",
                            violationRequisite.commission,
                            PhoneMasks.getCurrentCurrency()
                    )
                }
            }
            // Applied last so the chip's text and colors override the pick label set earlier in
            // bind.
            setupSelected(violationRequisite.isSelected)
        } else {
            // On error only the payable amount stays visible, as the unavailable text; total and
            // commission show neither value nor spinner, and reload takes the pick button's place.
            amountToPayRv.visibility = View.VISIBLE
            amountToPayPb.visibility = View.GONE
            amountToPayRv.text = strings.unavailable()
            allPaymentAmountPb.visibility = View.GONE
            commissionPercentPb.visibility = View.GONE
            amountToPayAll.visibility = View.GONE
            commissionPercent.visibility = View.GONE
            reloadBtn.visibility = View.VISIBLE
            pickPaymentBtn.visibility = View.GONE
            // An errored row is always drawn unselected, whatever isSelected holds.
            setupSelected(false)
        }
    }

    /**
     * Switches the chip between selected (green background and text) and pick (silver background,
     * grey text); each branch sets text, background and color so a recycled row keeps none of the
     * other state.
     */
    private fun setupSelected(selected: Boolean) {
        if (selected) {
            labelPickPayment.text = Strings.getInstance().selected()
            labelPickPayment.background =
                    ContextCompat.getDrawable(labelPickPayment.context, R.drawable.chip_textview_green)
            labelPickPayment.setTextColor(
                    ContextCompat.getColor(labelPickPayment.context, R.color.boring_green)
            )
        } else {
            labelPickPayment.text = Strings.getInstance().pick()
            labelPickPayment.background =
                    ContextCompat.getDrawable(labelPickPayment.context, R.drawable.chip_textview_silver)
            labelPickPayment.setTextColor(
                    ContextCompat.getColor(labelPickPayment.context, R.color.cool_grey)
            )
        }
    }
}
