/*
 * Runs the screen of the first identification step. onViewCreated sets every label from the shared
 * strings and wires the request button to ask the presenter for data by document number. The
 * presenter answers through showUserData, which fills the four personal fields, through
 * showAdditionalContainer, or through showMapDialog. The next action, called from outside through
 * NextActionHandled, collects all five trimmed fields and passes them to passIdent only when none
 * is empty.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.office.map.BranchOfficeMapFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.IdentFullInfoPresenter
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.IdentFullInfoView
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.CitizenInfo
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

/**
 * First step of identification: the document number brings the holder's data from the passport
 * service; the next action sends them for the check and leads to the document photos.
 */
class StepOneFragment : BaseFragment(), IdentFullInfoView, NextActionHandled {

    companion object {
        fun newInstance() = StepOneFragment()
    }

    /**
     * Set by Moxy through the binder for this fragment; because it is lateinit, reading it before
     * it is bound throws.
     */
    @InjectPresenter
    lateinit var presenter: IdentFullInfoPresenter

    override fun getLayoutId() = R.layout.fragment_ident_step_one

    override fun getToolbarTitle(): String? = strings.passIdent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_txt).text = strings.personification()
        // HtmlUtils parses the string, so its markup is rendered rather than shown as plain text.
        view.findViewById<TextView>(R.id.add_info_txt).text = HtmlUtils.parseHtml(strings.addInfo())
        view.findViewById<TextView>(R.id.page_txt).text = strings.identificationStepOne()
        view.findViewById<EditText>(R.id.document_et).hint = strings.passportNumberOrId()
        view.findViewById<TextView>(R.id.ovir_hint_txt).text = strings.afterInputingDocumentDataYouCanRequestOtherDataFromOvir()
        view.findViewById<EditText>(R.id.surname_et).hint = strings.surname()
        view.findViewById<EditText>(R.id.name_et).hint = strings.name()
        view.findViewById<EditText>(R.id.patronymic_et).hint = strings.lastName()
        view.findViewById<EditText>(R.id.birthday_et).hint = strings.birthDate()
        view.findViewById<TextView>(R.id.request_data_btn).apply {
            text = strings.requestData()
            // The document number is read and trimmed at click time, so surrounding spaces never
            // reach the request.
            setOnClickListener { presenter.getUserInfo(text(R.id.document_et)) }
        }
    }

    /**
     * Reads an EditText of the current view as trimmed text; requireView throws if it is called
     * while the fragment has no view.
     */
    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString().trim()

    override fun onNextActionClick() {
        val data = StepOneData.Data().apply {
            document = text(R.id.document_et)
            lName = text(R.id.surname_et)
            fName = text(R.id.name_et)
            mName = text(R.id.patronymic_et)
            birthday = text(R.id.birthday_et)
        }
        // Trimming comes first, so a field holding only spaces counts as empty. For example, a
        // birthday of three spaces stops the step with a toast.
        if (listOf(data.document, data.lName, data.fName, data.mName, data.birthday).any { it.isNullOrEmpty() }) {
            showToast(strings.allFieldsMustBeFilled())
            return
        }
        // The presenter gets a fresh Data object, and nothing is kept in the fragment between
        // clicks.
        presenter.passIdent(data)
    }

    override fun showUserData(info: CitizenInfo) {
        // Overwrites whatever the user typed in the four personal fields, while the document field
        // keeps its text.
        requireView().findViewById<EditText>(R.id.surname_et).setText(info.lastName)
        requireView().findViewById<EditText>(R.id.name_et).setText(info.firstName)
        requireView().findViewById<EditText>(R.id.patronymic_et).setText(info.patronymic)
        requireView().findViewById<EditText>(R.id.birthday_et).setText(info.bornDate)
    }

    override fun showAdditionalContainer() {
        requireView().findViewById<View>(R.id.additional_container).isVisible = true
    }

    /**
     * The passport service could not confirm the document, so the branches where it can be shown
     * in person open.
     */
    override fun showMapDialog() {
        switchFragment(BranchOfficeMapFragment.newInstance(null, null, "dept"), true)
    }

    /**
     * Delegates to the two-argument overload, always passing true.
     */
    override fun switchFragment(fragment: Fragment) = switchFragment(fragment, true)
}
