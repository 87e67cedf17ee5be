/*
 * Shows the result of a bon purchase as a full-screen dialog that can't be cancelled. newInstance
 * stores the chosen State as its enum ordinal, plus an optional server message, in the fragment
 * arguments. onViewCreated reads them back into the lateinit state, wires the close button and
 * only then calls invalidateState, which picks the title, subtitle, description, image and image
 * margins for that state. For SUCCESS, closing first asks MainActivity to go back to the main
 * fragment and add a BonMarketFragment, then dismisses.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.BonMarketFragment

class BonPurchaseStateHandleDialog : FullScreenDialogFragment() {

    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelableOnTouch = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bon_purchase_handle, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a bundle without this key resolves to
        // SUCCESS. When there are no arguments at all the value is null, nothing matches, and
        // first throws NoSuchElementException.
        val stateOrdinal = arguments?.getInt(STATE_ORDINAL)
        message = arguments?.getString(SERVER_ERROR_STRING_EXTRA)
        // The lookup depends on the enum order being the same as when newInstance wrote the
        // ordinal.
        state = State.values().first {
            it.ordinal == stateOrdinal
        }

        requireView().apply {
            findViewById<AppCompatTextView>(R.id.state_close)
                .setOnClickListener { v ->
                    if (state == State.SUCCESS) {
                        // Navigation runs before dismiss, while the fragment is still attached to
                        // its activity.
                        showPurchasedBonFragment()
                    }
                    dismiss()
                }
        }

        // Back presses and outside taps are blocked, so the close button is the only way out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        requireView().findViewById<AppCompatTextView>(R.id.state_close).apply {
            text = Strings.getInstance().close()
        }

        // This must come after state is assigned, because invalidateState reads the lateinit
        // field.
        invalidateState()
    }

    private fun invalidateState() {
        Strings.getInstance().apply {
            when(state) {
                State.SUCCESS -> {
                    setStateResources(
                        bonHurray(), bonYouFirst(), bonSuccess(), R.drawable.ic_congretulation
                    )
                    setStatusImageMargin(R.dimen.bon_bottom_spacing)
                }

                State.NETWORK_BUSY -> {
                    setStateResources(
                        bonSorry(), bonNetworkBusy(), null, R.drawable.ic_overloaded
                    )
                    setStatusImageMargin(R.dimen.bon_bottom_spacing)
                }

                State.NO_NETWORK -> {
                    setStateResources(
                        bonSorry(), bonNoNetwork(), null, R.drawable.ic_discconect
                    )
                    setStatusImageMargin(R.dimen.bon_bottom_spacing)
                }

                State.OTHER_ERROR -> {
                    setStateResources(
                        bonOops(), bonOtherBuy(), message, R.drawable.ic_oops
                    )
                    // Only OTHER_ERROR sets an end-side margin. Every other state passes no end
                    // dimension, so its end margin is reset to 0.
                    setStatusImageMargin(R.dimen.bon_oops_bottom_spacing, R.dimen.bon_oops_bottom_spacing)
                }

                State.LIMIT_ERROR -> {
                    setStateResources(
                        bonOops(), bonOtherBuy(), message, R.drawable.ic_fence
                    )
                    setStatusImageMargin(R.dimen.spacing_small_16)
                }
            }
        }
    }

    /**
     * Every text is assigned directly, so a null description clears whatever the layout held
     * before.
     */
    private fun setStateResources(
        stateTitle: String? = null,
        stateSubtitle: String,
        description: String?,
        @DrawableRes statusImage: Int
    ) {
        requireView().findViewById<AppCompatTextView>(R.id.state_title).apply {
            text = stateTitle
        }
        requireView().findViewById<AppCompatTextView>(R.id.state_subtitle).apply {
            text = stateSubtitle
        }
        requireView().findViewById<AppCompatTextView>(R.id.state_description).apply {
            text = description
        }
        requireView().findViewById<AppCompatImageView>(R.id.status_image).apply {
            setImageResource(statusImage)
        }
    }

    /**
     * Nothing happens unless the image's layout params are MarginLayoutParams. The left and top
     * margins are always forced to 0, and the optional dimension goes into the third setMargins
     * slot, which is the right margin. getDimension returns pixels as a float, and toInt truncates
     * them, so 16.8px becomes 16.
     */
    private fun setStatusImageMargin(@DimenRes bottomMargin: Int, @DimenRes endMarginDimen: Int? = null) {
        requireView().findViewById<AppCompatImageView>(R.id.status_image).apply {
            if(this.layoutParams is ViewGroup.MarginLayoutParams){
                val p = layoutParams as ViewGroup.MarginLayoutParams
                val endMargin = endMarginDimen?.let {resources.getDimension(endMarginDimen).toInt() } ?: 0
                p.setMargins(0, 0, endMargin, resources.getDimension(bottomMargin).toInt())
                // This is needed so the changed params take effect on a view that has already been
                // laid out.
                requestLayout()
            }
        }
    }

    /**
     * With no activity attached, the safe call skips navigation.
     */
    private fun showPurchasedBonFragment() {
        (activity as MainActivity?)?.backToMainFragmentAndAddNew(
            BonMarketFragment.newInstance(1)
        )
    }

    /**
     * Assigned only in onViewCreated. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: State

    /**
     * Ordinals act as the transport key in the arguments, so reordering these constants changes
     * how stored arguments are read.
     */
    enum class State {
        SUCCESS, NETWORK_BUSY, NO_NETWORK, LIMIT_ERROR, OTHER_ERROR
    }

    companion object {
        const val STATE_ORDINAL = "state"
        const val SERVER_ERROR_STRING_EXTRA = "serverErrorString"

        @JvmStatic
        fun newInstance(state: State, message: String? = null): BonPurchaseStateHandleDialog {
            val bundle = Bundle().apply {
                putInt(STATE_ORDINAL, state.ordinal)
                putString(SERVER_ERROR_STRING_EXTRA, message)
            }
            return BonPurchaseStateHandleDialog().apply { arguments = bundle }
        }
    }
}
