/*
 * Runs one wheel spin. On view creation it loads the wheel items, draws one sector per item and
 * only then enables the centre tap. The tap asks the server for the win, turns the wheel to the
 * matching sector and shows the win dialog when the turn ends. All requests live in subscriptions,
 * which is cleared when the view goes.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.bon.WheelOfFortuneWinDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneItem
import ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune.LuckyWheelView
import ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune.SemitransparentCroppedCircleView
import ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune.model.LuckyItem

import rx.subscriptions.CompositeSubscription

/**
 * Sector colours repeat by index modulo 4: with six items, sectors 4 and 5 get color_accent and
 * boring_green again.
 */
private val SECTOR_COLORS = intArrayOf(R.color.color_accent, R.color.boring_green, R.color.coral, R.color.blue_grey)

/**
 * The spin a payment has earned: the server picks the prize, the wheel turns to it and the win
 * dialog shows the bons (multiplied by the payment's band). Skipping gives the spin up.
 */
class WheelOfFortuneFragment : BaseFragment() {

    // clear() in onDestroyView unsubscribes pending requests but leaves the composite usable for a
    // later view.
    private val subscriptions = CompositeSubscription()
    // Empty until the items load; spin looks up the winning sector here.
    private var wheelItems = listOf<BonWheelOfFortuneItem>()

    private val wheel: LuckyWheelView
        get() = requireView().findViewById(R.id.lucky_wheel)

    private val overlay: SemitransparentCroppedCircleView
        get() = requireView().findViewById(R.id.wheel_overlay)

    override fun getLayoutId() = R.layout.fragment_wheel_of_fortune

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        overlay.setDrawableCenterImage(ContextCompat.getDrawable(requireContext(), R.drawable.bon))
        view.findViewById<TextView>(R.id.skip_txt).apply {
            text = strings.skipLowercase()
            setOnClickListener { refusePlaying() }
        }
        showProgress(true)
        subscriptions.add(NetworkServices.getWheelOfFortuneItems().subscribe({ response ->
            showProgress(false)
            wheelItems = response.orderedItemsList
            overlay.setSectorsCount(wheelItems.size)
            wheel.setItems(wheelItems.mapIndexed { index, item ->
                LuckyItem().apply {
                    topText = item.wofItemLocalizedName
                    color = ContextCompat.getColor(requireContext(), SECTOR_COLORS[index % SECTOR_COLORS.size])
                }
            })
            // The spin tap is only wired after the items arrive; if loading fails it is never set.
            overlay.setOnCenterCircleClickListener { spin() }
        }, {
            it.printStackTrace()
            showProgress(false)
        }))
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    private fun spin() {
        // The listener is removed before the request, so a second tap can't start another spin. It
        // is not set again, even after the error toast.
        overlay.setOnCenterCircleClickListener(null)
        subscriptions.add(NetworkServices.getWheelOfFortuneWinning(requireArguments().getString(PAYMENT_SUM_EXTRA)).subscribe({ winning ->
            if (winning.wofWinningResult != 0) {
                showToast(strings.errorRepeatLater())
                return@subscribe
            }
            // The target is the first item whose wofItemSum equals the winning sum; for example,
            // sums 10, 20, 50 and a win of 20 give index 1. No match gives -1.
            wheel.rotateTo(wheelItems.indexOfFirst { it.wofItemSum == winning.wofWinningSum }) {
                // The dialog is shown only if the fragment still has a fragment manager when the
                // turn finishes.
                fragmentManager?.let { WheelOfFortuneWinDialog.newInstance(winning.sumMultiplied).show(it, "") }
            }
        }, { it.printStackTrace() }))
    }

    private fun refusePlaying() {
        // Leaves the screen only after the server accepts the refusal; on error the user stays
        // here.
        subscriptions.add(NetworkServices.sendRefusePlayWOF().subscribe({ activity?.onBackPressed() }, { it.printStackTrace() }))
    }

    private fun showProgress(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.wof_pb).isVisible = isVisible
    }

    companion object {
        private const val PAYMENT_SUM_EXTRA = "paymentSumExtra"

        fun newInstance(paymentSum: String) = WheelOfFortuneFragment().apply {
            arguments = bundleOf(PAYMENT_SUM_EXTRA to paymentSum)
        }
    }
}
