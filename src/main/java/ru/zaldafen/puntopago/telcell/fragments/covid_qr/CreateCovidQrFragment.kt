package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import android.os.Bundle
import android.view.View
import androidx.core.widget.doOnTextChanged
import kotlinx.android.synthetic.main.fragment_covid_qr_create.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

private const val COARSE_PERMISSION_CODE = 1254
private const val GET_START_ADDRESS_REQUEST_CODE = 157
private const val GET_END_ADDRESS_REQUEST_CODE = 158

class CreateCovidQrFragment : BaseFragment(), CreateCovidQrView {

    companion object {
        fun newInstance() = CreateCovidQrFragment()
    }

    @InjectPresenter
    lateinit var presenter: CreateCovidQrPresenter

    override fun getLayoutId() = R.layout.fragment_covid_qr_create

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initClickListeners()

        // Every edit passes the whole current text, not just the changed part.
        yourNameEdTxt.doOnTextChanged { text, _, _, _ ->
            presenter.onFirstNameChanged(text.toString())
        }
        // Hints and labels get a colon appended to the localized string.
        yourNameEdTxt.hint = "${Strings.getInstance().yourName()}:"

        yourLastNameEdTxt.doOnTextChanged { text, _, _, _ ->
            presenter.onLastNameChanged(text.toString())
        }
        yourLastNameEdTxt.hint = "${Strings.getInstance().yourLastName()}:"

        emailTxt.text = "${Strings.getInstance().email()}:"
        emailEdTxt.hint = "${Strings.getInstance().exampleEmail()}:"

        passportTxt.text = "${Strings.getInstance().passport()}:"
        passportEdTxt.hint = "${Strings.getInstance().passportExample()}:"

        startTimeTxt.text = "${Strings.getInstance().startTime()}:"
        startTimeEdTxt.hint = "${Strings.getInstance().startTime()}:"

        endTimeTxt.text = "${Strings.getInstance().endTime()}:"
        endTimeEdTxt.hint = "${Strings.getInstance().endTime()}:"

        flightNumberTxt.text = "${Strings.getInstance().flightNumber()}:"
        flightNumberEdTxt.hint = "${Strings.getInstance().exampleFlightNumber()}:"

        flightTimeTxt.text = "${Strings.getInstance().flightTime()}:"
        // The flight time hint reuses the start time string.
        flightTimeEdTxt.hint = "${Strings.getInstance().startTime()}:"

        from.text = Strings.getInstance().from()
        to.text = Strings.getInstance().to()

        photoNeededTxt.text = Strings.getInstance().photoIsNeeded()
        addPhotoBtn.text = Strings.getInstance().addPhoto()
        createBtn.text = Strings.getInstance().createQR()
    }

    /**
     * The time fields get their text only from the presenter. No text watcher is attached to them.
     */
    override fun showStartTime(text: String) {
        startTimeEdTxt.setText(text)
    }

    override fun showEndTime(text: String) {
        endTimeEdTxt.setText(text)
    }

    /**
     * The from label and its field both open the start chooser. For the destination, only the
     * field is clickable.
     */
    private fun initClickListeners() {
        addPhotoBtn.setOnClickListener { presenter.onAddPhotoClicked() }

        createBtn.setOnClickListener { presenter.onCreateClicked() }

        backBtn.setOnClickListener { presenter.onBackClicked() }

        exchangeBtn.setOnClickListener { presenter.onExchangeClicked() }

        toEdTxt.setOnClickListener { presenter.onEndAddressChooserClicked() }
        from.setOnClickListener { presenter.onStartAddressChooserClicked() }

        fromEdTxt.setOnClickListener { presenter.onStartAddressChooserClicked() }
    }

    /**
     * These are null-checked because synthetic lookup returns null once the fragment's view is
     * destroyed, and an address can arrive after that.
     */
    override fun showEndAddress(address: String) {
        toEdTxt?.setText(address)
    }

    override fun showStartAddress(address: String) {
        fromEdTxt?.setText(address)
    }
}
