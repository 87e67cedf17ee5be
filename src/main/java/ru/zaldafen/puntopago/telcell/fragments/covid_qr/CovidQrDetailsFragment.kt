/*
 * Detail screen for one stored CovidQr record: it fills labelled text views, renders a QR image
 * and offers a delete button. newInstance puts the record into the arguments, and getMainPresenter
 * reads it back to build the presenter. On first attach the presenter calls showCovidText and
 * showCovidQr, and after a delete it calls closeScreen. QR encoding runs off the main thread, and
 * the fragment keeps that subscription so onDestroyView can cancel it.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.util.Hashtable

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CovidQrDetailsFragment : BaseFragment(), CovidQrDetailsView {

    /**
     * Assigned by the generated binder with the instance returned from getMainPresenter.
     */
    @InjectPresenter
    lateinit var presenter: CovidQrDetailsPresenter

    /**
     * Holds the running QR render so onDestroyView can cancel it before its callbacks, which call
     * requireView, run against a view that is gone.
     */
    private var qrSubscription: Subscription? = null

    /**
     * Needs the arguments that newInstance sets, because without them the !! fails while the
     * presenter is being created.
     */
    @ProvidePresenter
    fun getMainPresenter() = CovidQrDetailsPresenter(
        arguments!!.getSerializable(COVID_QR_EXTRA) as CovidQr
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deletion and closing are left to the presenter, and the fragment only forwards the
        // click.
        requireView().findViewById<Button>(R.id.deleteQrBtn).setOnClickListener {
            presenter.deleteQr()
        }

        requireView().findViewById<Button>(R.id.deleteQrBtn).text = Strings.getInstance().delete()
    }

    override fun onDestroyView() {
        // Cancelling first stops the bitmap callback from touching the view after it is destroyed,
        // and the field is nulled so the stale subscription is not kept.
        qrSubscription?.unsubscribe()
        qrSubscription = null
        super.onDestroyView()
    }

    override fun showCovidQr(covidQr: String) {
        // A UTF-8 hint makes characters outside ASCII in labels or values encode as UTF-8 bytes.
        val hintMap = Hashtable<EncodeHintType, Any>()
        hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // fromCallable defers the encode until subscribe, and subscribeOn(newThread) runs both the
        // encode and the map on a fresh thread before results move to the main thread.
        qrSubscription = Observable.fromCallable {
            // Produces a 700 by 700 matrix from the whole text.
            MultiFormatWriter().encode(
                covidQr,
                BarcodeFormat.QR_CODE,
                700,
                700,
                hintMap
            )
        }
            .subscribeOn(Schedulers.newThread())
            .map {
                // Converting the matrix to a Bitmap also happens off the main thread.
                BarcodeEncoder().createBitmap(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { requireView().findViewById<ImageView>(R.id.qrImage).visibility = View.VISIBLE }
            .subscribe({
                // doAfterTerminate makes the image visible after success or error, so a failed
                // encode leaves it visible but empty.
                requireView().findViewById<ImageView>(R.id.qrImage).setImageBitmap(it)
            }, {
                // Failures are only logged, and no message is shown.
                it.printStackTrace()
            })
    }

    override fun showCovidText(covidQr: CovidQr) {
        // createData uses "dd", so the 5th of a month prints as "05", while the start and end
        // times below use "d" and print "5".
        requireView().findViewById<TextView>(R.id.createDateTxt).text =
            DateTime(covidQr.createData).toString("dd MMMM yyyy")
        requireView().findViewById<TextView>(R.id.aimText).text =
            covidQr.aim
        requireView().findViewById<TextView>(R.id.aimLabel).text =
            Strings.getInstance().aim()
        // endTime is shown under the check-in label and startTime under the check-out label, which
        // is the same pairing the presenter uses in the QR text.
        requireView().findViewById<TextView>(R.id.endDateTxt).text =
            DateTime(covidQr.endTime).toString("d MMMM yyyy, HH:mm")
        requireView().findViewById<TextView>(R.id.endDateLabel).text =
            Strings.getInstance().checkInTime()
        requireView().findViewById<TextView>(R.id.endAddressText).text =
            covidQr.endAddress
        requireView().findViewById<TextView>(R.id.endAddressLabel).text =
            Strings.getInstance().endAddress()
        requireView().findViewById<TextView>(R.id.startDateTxt).text =
            DateTime(covidQr.startTime).toString("d MMMM yyyy, HH:mm")
        requireView().findViewById<TextView>(R.id.startDateLabel).text =
            Strings.getInstance().checkOutTime()
        requireView().findViewById<TextView>(R.id.startAddressText).text =
            covidQr.startAddress
        requireView().findViewById<TextView>(R.id.startAddressLabel).text =
            Strings.getInstance().startAddress()
        requireView().findViewById<TextView>(R.id.fioText).text =
            covidQr.fio
        requireView().findViewById<TextView>(R.id.fioLabel).text =
            Strings.getInstance().fullName()
        requireView().findViewById<TextView>(R.id.covidTitle).text =
            Strings.getInstance().covidTitle()
        requireView().findViewById<TextView>(R.id.covidSubTitleRight).text =
            Strings.getInstance().covidTitleRight()
    }

    /**
     * Does nothing when the fragment is no longer attached, because activity is then null.
     */
    override fun closeScreen() {
        (activity as MainActivity?)?.onBackPressed()
    }

    /**
     * This layout must contain every view id that this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_covid_qr_details
    }

    companion object {

        private const val COVID_QR_EXTRA = "COVID_QR_EXTRA"

        /**
         * This is the shown way to supply the record that getMainPresenter expects in the
         * arguments.
         */
        fun newInstance(covidQr: CovidQr): CovidQrDetailsFragment {
            val fragment = CovidQrDetailsFragment()
            val bundle = Bundle()
            bundle.putSerializable(COVID_QR_EXTRA, covidQr)
            fragment.arguments = bundle
            return fragment
        }
    }
}
