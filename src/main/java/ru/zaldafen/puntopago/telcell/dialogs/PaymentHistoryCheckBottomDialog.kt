/*
 * Shows the details of one payment-history entry in a full-screen bottom sheet, with a favorite
 * toggle, a receipt button, a feedback button and a share button. newInstance stores the payment
 * in the fragment arguments, and onViewCreated reads it back and passes it to setupUi, which fills
 * every row from the payment and from the shared `strings` labels. The favorite state is either
 * set directly or fetched from the server through a subscription that is kept in a field and
 * cancelled when the view is destroyed. All clicks are forwarded to the target fragment when it
 * implements BottomHistoryDialogClick.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import java.util.Locale
import org.joda.time.DateTime
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TERMINAL_SOURCE
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryItem
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.NumberUtils
import rx.Subscription
import rx.functions.Action1

class PaymentHistoryCheckBottomDialog : FullScreenBottomSheetDialogFragment() {

    /**
     * Set when the views are bound in onCreateView and released in onDestroy.
     */
    private var unbinder: Unbinder? = null

    /**
     * Null until ButterKnife binds it in onCreateView, so it is only usable after the view exists.
     */
    @BindView(R.id.favorite_status)
    @JvmField
    var favorite_status: AppCompatTextView? = null

    @BindView(R.id.favorite)
    @JvmField
    var favorite: AppCompatImageView? = null

    var handler: Handler? = null

    /**
     * Holds the pending favorite-status request, so a new check or onDestroyView can cancel it
     * before its callbacks touch the view.
     */
    private var favoriteSubscription: Subscription? = null

    companion object {
        /**
         * The argument key must match the one read in onViewCreated, so the dialog should be
         * created here rather than with its bare constructor.
         */
        fun newInstance(historyPayment: HistoryPayment): PaymentHistoryCheckBottomDialog {
            val fragment = PaymentHistoryCheckBottomDialog()
            val args = Bundle()
            args.putSerializable("history_payment_list_extra", historyPayment)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_payment_history_deails, container, false)

        unbinder = ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the arguments are missing or hold something other than a HistoryPayment.
        val historyPayment = arguments!!.getSerializable("history_payment_list_extra") as HistoryPayment

        setupUi(historyPayment)
    }

    private fun setupUi(historyPayment: HistoryPayment) {
        requireView().findViewById<AppCompatTextView>(R.id.payment_type)?.text = historyPayment.getOperatorName()
        requireView().findViewById<AppCompatTextView>(R.id.payment_amount_txt)?.text = strings.amountFull()
        requireView().findViewById<AppCompatTextView>(R.id.payment_amount)?.text = String.format(Locale.ENGLISH, "%s %s", historyPayment.amountReceived, PhoneMasks.getCurrentCurrency())
        requireView().findViewById<AppCompatTextView>(R.id.commission)?.text =strings.commission()
        requireView().findViewById<AppCompatTextView>(R.id.commission_amount)?.text = String.format(Locale.ENGLISH, "%s %s", historyPayment.commission, PhoneMasks.getCurrentCurrency())
        requireView().findViewById<AppCompatTextView>(R.id.write_off)?.text = strings.writtenOff()
        // The written-off total is the received amount plus the commission, so 100 and 5 give 105,
        // formatted by NumberUtils. A null commission throws here, while the two rows above print
        // the raw values.
        requireView().findViewById<AppCompatTextView>(R.id.write_off_amount)?.text = String.format(Locale.ENGLISH, "%s %s", NumberUtils.numberToString(historyPayment.amountReceived + historyPayment.commission!!), PhoneMasks.getCurrentCurrency())


        // Terminal payments show the property with the highest numeric key
        val pp =
                if (historyPayment is TerminalHistoryItem)
                    // Keys that are not integers count as 0, so for keys "1", "3" and "x" the
                    // value under "3" is shown. An empty map gives null here, whereas the other
                    // branch falls back to an empty string.
                    historyPayment
                            .propertiesMap
                            .maxBy { it.key.toIntOrNull() ?: 0 }
                            ?.value
                else
                    historyPayment.getMetaData()?.firstOrNull()?.value
                            ?: historyPayment.getPaymentDetailValue()
                            ?: ""

        // The same value is shown under either label, and only the label depends on whether it
        // parses as a phone number.
        if (PhoneMasks.isPhoneNumber(pp)) {
            requireView().findViewById<AppCompatTextView>(R.id.phone_number_txt)?.text = strings.phoneNumber()
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.phone_number_txt)?.text = strings.paymentRequisite()
        }

        requireView().findViewById<AppCompatTextView>(R.id.phone_number)?.text = pp
        requireView().findViewById<AppCompatTextView>(R.id.transaction_umber_txt)?.text = strings.transactionNumber()
        requireView().findViewById<AppCompatTextView>(R.id.transaction_number)?.text = historyPayment.getPaymentId()
        requireView().findViewById<AppCompatTextView>(R.id.payment_method_txt)?.text = strings.paymentMethod()
        // Payment source codes: 2 - bank card, 11 - terminal
        requireView().findViewById<AppCompatTextView>(R.id.payment_method)?.text =
                when (historyPayment.paymentSource) {
                    2 -> strings.bankCard()
                    TERMINAL_SOURCE -> strings.terminalTelcell()
                    else -> strings.payTelcell()
                }
        requireView().findViewById<AppCompatTextView>(R.id.status_txt)?.text = strings.status()
        requireView().findViewById<AppCompatTextView>(R.id.status)?.text = historyPayment.paymentStatus
        requireView().findViewById<AppCompatTextView>(R.id.date_time_txt)?.text = strings.dateTime()
        // Joda parses the last-try date as an ISO date-time, and a string it cannot parse throws
        // before the dialog finishes filling.
        requireView().findViewById<AppCompatTextView>(R.id.date_time)?.text = DateTimeUtils.getPaymentDatetimeSlash(DateTime.parse(historyPayment.getLastTryDate()))

        requireView().findViewById<AppCompatTextView>(R.id.show_check_txt)?.text = strings.showCheck()
        requireView().findViewById<AppCompatTextView>(R.id.feedbackTxt).text = strings.contactUs()

        favorite_status?.text = strings.addToFavorite()


        // The comment rows are made visible only when the payment has a non-null comment.
        if (historyPayment.getComment() != null) run {
            requireView().findViewById<AppCompatTextView>(R.id.comment).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.comment_txt).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.comment).text = historyPayment.getComment()
            requireView().findViewById<AppCompatTextView>(R.id.comment_txt).text = strings.comment()
        }

        // The status text is compared with the current localized success and processing strings,
        // so it must match them exactly. Any other value gets the coral colour and the feedback
        // button, and in the success case the feedback button keeps its layout visibility.
        val color: Int
        when (historyPayment.paymentStatus) {
            strings.success() -> run {
                color = ContextCompat.getColor(requireContext(), R.color.boring_green)
                requireView().findViewById<ConstraintLayout>(R.id.show_check)?.visibility = View.VISIBLE
            }
            strings.processing() -> run {
                color = ContextCompat.getColor(requireContext(), R.color.coupon_yellow)
                requireView().findViewById<ConstraintLayout>(R.id.show_check)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.feedbackBtn)?.visibility = View.VISIBLE
            }
            else -> run {
                color = ContextCompat.getColor(requireContext(), R.color.coral)
                requireView().findViewById<ConstraintLayout>(R.id.show_check)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.feedbackBtn)?.visibility = View.VISIBLE
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.status)?.setTextColor(color)

        // If the target fragment does not implement BottomHistoryDialogClick, this click does
        // nothing.
        requireView().findViewById<ConstraintLayout>(R.id.show_check)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getContainerFragment()?.showCheckClicked()
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.feedbackBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getContainerFragment()?.showFeedbackDialog()
            }
        })

        // Favorites are skipped when the payment is incoming, has favorites disabled, or has a
        // productId that is null, empty or "0". The empty branch leaves the favorite block as the
        // layout defines it.
        if (historyPayment.direction || historyPayment.isFavoriteDisabled || historyPayment.productId?.length ?: 0 < 1 || historyPayment.productId == "0") {

        } else {
            // A payment that cannot be added is shown as already added without a server call.
            // Otherwise the server is asked for the current state.
            if (!historyPayment.canAddToFavorites()) {
                setFavoriteAdded(true)
            } else {
                checkFavoriteBtnStatus(historyPayment)
            }

            requireView().findViewById<ConstraintLayout>(R.id.favorite_holder).visibility = View.VISIBLE
        }

        // A terminal-source payment hides the favorite block even when the branch above showed it.
        // Its source code is expected to come with a TerminalHistoryItem, because any other type
        // fails the cast.
        if (historyPayment.paymentSource == TERMINAL_SOURCE) {
            requireView().findViewById<ConstraintLayout>(R.id.favorite_holder).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.terminalIdTxt).text = (historyPayment as TerminalHistoryItem?)?.terminalId?.toString() ?: ""
            requireView().findViewById<AppCompatTextView>(R.id.terminalIdLabel).text = strings.terminalId()
            requireView().findViewById<AppCompatTextView>(R.id.terminalIdTxt).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.terminalIdLabel).visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatImageView>(R.id.share_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getContainerFragment()?.shareClicked()
            }
        })
    }

    /**
     * Restores the button and hides the progress bar, then draws one of two states. Only the
     * not-added state installs the click handler that asks the container to add the favorite, and
     * the added state shows a check icon in the accent colour.
     */
    private fun setFavoriteAdded(isAdded: Boolean) {
        requireView().findViewById<Group>(R.id.add_favorite_btn)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.add_favorite_pg)?.visibility = View.GONE

        if (isAdded) {
            favorite_status?.text = strings.addedToFav()
            favorite_status?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
            favorite?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.check))
            favorite?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_accent))
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.favorite_holder)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    getContainerFragment()?.addFavoriteClicked()
                }

            })
            favorite_status?.text = strings.addToFavorite()
            favorite_status?.setTextColor(Color.parseColor("#7f7f7f"))
            favorite?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorites_services))
            favorite?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.cool_grey))
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so that the button keeps its space while the progress bar
     * stands in for it. Any earlier request is cancelled first, so only one check is pending at a
     * time.
     */
    private fun checkFavoriteBtnStatus(historyPayment: HistoryPayment) {
        requireView().findViewById<Group>(R.id.add_favorite_btn)?.visibility = View.INVISIBLE
        requireView().findViewById<ProgressBar>(R.id.add_favorite_pg)?.visibility = View.VISIBLE
        // Success shows the state the server reports, and an error ends in the not-added state.
        // Either way the button becomes usable again.
        favoriteSubscription?.unsubscribe()
        // A null result counts as not added. Both callbacks call requireView, so they rely on the
        // request being cancelled in onDestroyView before the view goes away.
        favoriteSubscription = NetworkServices.checkFavoriteStatusForHistory(historyPayment.getPaymentId()).subscribe(object : Action1<Boolean> {
                    override fun call(t: Boolean?) {
                        requireView().findViewById<Group>(R.id.add_favorite_btn)?.visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.add_favorite_pg)?.visibility = View.GONE
                        setFavoriteAdded(t == true)
                    }
                },
                object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        requireView().findViewById<Group>(R.id.add_favorite_btn)?.visibility = View.VISIBLE
                        requireView().findViewById<ProgressBar>(R.id.add_favorite_pg)?.visibility = View.GONE
                        setFavoriteAdded(false)
                    }
                })
    }

    /**
     * The request is cancelled before super so that a late result cannot reach requireView after
     * the view is gone, where it would throw.
     */
    override fun onDestroyView() {
        favoriteSubscription?.unsubscribe()
        favoriteSubscription = null
        super.onDestroyView()
    }

    /**
     * The ButterKnife bindings are released here, after the view, so the bound fields stay set for
     * the whole life of the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbinder?.unbind()
    }

    /**
     * Uses a checked cast, so a missing or incompatible target fragment yields null and every
     * forwarded click is dropped.
     */
    private fun getContainerFragment(): BottomHistoryDialogClick? =
            targetFragment as? BottomHistoryDialogClick

}
