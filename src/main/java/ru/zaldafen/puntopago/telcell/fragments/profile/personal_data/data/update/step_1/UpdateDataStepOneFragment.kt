/*
 * Shows the personal data held in a DataStepOne passed as a fragment argument: names, birth date
 * and document number, each next to a localized label. newInstance stores the object in the
 * arguments bundle. After the view is created, setupUi reads it back and fills the text views of
 * fragment_update_step_one. The injected presenter adds no behaviour here.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.io.Serializable
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse.DataStepOne
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class UpdateDataStepOneFragment : BaseFragment(), UpdateDataStepOneView {

    companion object {
        private const val dataKey = "data_key"
        fun newInstance(data: DataStepOne?): UpdateDataStepOneFragment {
            val fragment = UpdateDataStepOneFragment()
            val bundle = Bundle()

            // The cast throws ClassCastException when the runtime object is not Serializable; a
            // null value is stored as null.
            bundle.putSerializable(dataKey, data as Serializable?)

            fragment.arguments = bundle

            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: UpdateDataStepOnePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        // The non-null cast throws when the argument is missing or null, so the fragment needs a
        // non-null value passed through newInstance.
        val data = arguments?.getSerializable(dataKey) as DataStepOne
        val titleTxt = requireView().findViewById<TextView>(R.id.titleTxt)
        titleTxt.text = strings.personalInformation()

        val name = requireView().findViewById<AppCompatTextView>(R.id.name)
        name.text = strings.nameForPeople()
        val nameAsMentioned =
            requireView().findViewById<AppCompatTextView>(R.id.name_as_mentioned_in_passport_or_id)
        // A null appIdent yields null text, which the view shows as empty; the value fields below
        // use the same safe call.
        nameAsMentioned.text = data.appIdent?.fName

        val lastName = requireView().findViewById<AppCompatTextView>(R.id.last_name)
        lastName.text = strings.surname()
        val lastNameAsMentioned =
            requireView().findViewById<AppCompatTextView>(R.id.last_name_as_mentioned_in_passport_or_id)
        lastNameAsMentioned.text = data.appIdent?.lName

        val surname = requireView().findViewById<AppCompatTextView>(R.id.surname)
        surname.text = strings.lastName()
        val surnameAsMentioned =
            requireView().findViewById<AppCompatTextView>(R.id.surname_as_mentioned_in_passport_or_id)
        surnameAsMentioned.text = data.appIdent?.mName

        val birthDate = requireView().findViewById<AppCompatTextView>(R.id.birth_date)
        birthDate.text = strings.birthDate()
        val birthDateDdMmYy =
            requireView().findViewById<AppCompatTextView>(R.id.birth_date_dd_mm_yy)
        // The raw birthday, which may be null, is passed to DateTimeUtils.getPersonalDataDate for
        // formatting.
        birthDateDdMmYy.text = DateTimeUtils.getPersonalDataDate(data.appIdent?.birthday)

        val passportNumberText =
            requireView().findViewById<AppCompatTextView>(R.id.passport_number_or_id_text)
        // The document value is shown as it is, unformatted.
        passportNumberText.text = data.appIdent?.document
        val passportNumber =
            requireView().findViewById<AppCompatTextView>(R.id.passport_number_or_id)
        // The label form depends on whether the document starts with "00": true is passed when it
        // does not. A null appIdent or document counts as not starting with "00".
        passportNumber.text = strings.passportOrIdDocumentNumber(data.appIdent?.document?.startsWith("00") != true)

        val updatePassportOrIdData =
            requireView().findViewById<AppCompatTextView>(R.id.update_passport_or_id_data)
        updatePassportOrIdData.text = strings.updatePassportOrIdDataOnExpiration()
    }

    /**
     * Layout whose view ids setupUi looks up; each id used there must exist in it, or the text
     * assignment fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_update_step_one
    }
}
