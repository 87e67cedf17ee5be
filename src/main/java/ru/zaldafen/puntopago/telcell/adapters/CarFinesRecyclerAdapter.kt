/*
 * Lists car fine violations and tracks which of them the user has picked for payment. Changes go
 * to the owner through four Rx PublishSubjects: row taps, the current selection, reload requests
 * and whether every row is chosen. addList fills the list and updateItem refreshes single rows.
 * The selection lives in chosenViolationsList and is copied into each item's isSelected flag.
 * context and layoutInflater are set only in onAttachedToRecyclerView, so the adapter must be
 * attached before any holder is created.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.car.CarFines.ViolationRequisiteData
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.viewholders.CarFineViewHolder

import rx.subjects.PublishSubject

class CarFinesRecyclerAdapter(
        private var clickSubject: PublishSubject<ViolationRequisiteData>,
        private var violationSelectedSubject: PublishSubject<ArrayList<ViolationRequisiteData>>,
        private var violationReloadSubject: PublishSubject<ViolationRequisiteData>,
        private var allChosenSubject: PublishSubject<Boolean>
) : RecyclerView.Adapter<CarFineViewHolder>() {

    lateinit var context: Context
    // Set while binding so that click handlers ignore events raised during binding
    private var isBind = false
    private var violationsList: ArrayList<ViolationRequisiteData> = arrayListOf()
    /**
     * This same list object is what gets emitted on violationSelectedSubject, not a copy of it.
     */
    private var chosenViolationsList: ArrayList<ViolationRequisiteData> = arrayListOf()
    /**
     * Created without a Looper argument, it posts to the thread that built the adapter.
     */
    private val handler = Handler()

    lateinit var layoutInflater: LayoutInflater

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        layoutInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarFineViewHolder {
        val view: View = layoutInflater.inflate(R.layout.car_fine_bill_recycler_item, parent, false)
        return CarFineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return violationsList.size
    }

    override fun onBindViewHolder(holder: CarFineViewHolder, position: Int) {
        val violationData = violationsList[holder.adapterPosition]
        holder.bind(violationData)

        holder.itemView.setOnClickListener {
            // Amounts written as the text "null" or "-1" make the row ignore taps; any other
            // value, even a null one, is emitted.
            if (violationData.amountFull != "null" && violationData.amountFull != "-1") {
                clickSubject.onNext(violationData)
            }
        }

        isBind = true

        // An error row gets only the reload listener, and any other row gets only the pick
        // listener.
        if (!violationData.isError) {
            holder.pickPaymentBtn.setOnClickListener { handleViolationPickClick(violationData, holder.adapterPosition) }
        } else {
            holder.reloadBtn.setOnClickListener { handleReloadButtonClick(violationData, holder.adapterPosition) }
        }

        isBind = false

    }

    /**
     * An empty selection returns false even when the list is empty too, because containsAll of an
     * empty list would otherwise be true.
     */
    fun areAllChosen(): Boolean = chosenViolationsList.isNotEmpty() && chosenViolationsList.containsAll(violationsList)

    fun changeAllSelectionStatus(selectAll: Boolean, selectedViolations: ArrayList<ViolationRequisiteData>) {
        if (selectAll) {
            this.selectAll(selectedViolations)
        } else {
            unselectAll()
        }
    }

    /**
     * Only violations not yet chosen are flagged, added and redrawn. The all-chosen flag is
     * emitted here, but the selection list is not.
     */
    private fun selectAll(selectedViolations: ArrayList<ViolationRequisiteData>) {
        selectedViolations.forEach {
            if (!chosenViolationsList.contains(it)) {
                it.isSelected = true
                chosenViolationsList.add(it)
                notifyItemChanged(violationsList.indexOf(it))
            }
        }
        allChosenSubject.onNext(areAllChosen())
    }

    private fun unselectAll() {
        chosenViolationsList.clear()
        violationsList.forEach { it.isSelected = false }
        allChosenSubject.onNext(false)
        violationSelectedSubject.onNext(chosenViolationsList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list and drops any selection: the rows held so far are reported removed
     * and the new ones inserted.
     */
    fun addList(list: ArrayList<ViolationRequisiteData>) {
        // The old size is saved before clearing because the removal notice needs it. For example,
        // 3 old rows and 5 new ones give remove(0, 3) and then insert(0, 5).
        val position: Int = violationsList.size
        this.violationsList.clear()
        this.violationsList.addAll(list)
        chosenViolationsList.clear()
        notifyItemRangeRemoved(0, position)
        notifyItemRangeInserted(0, list.size)
    }

    /**
     * Finds the row equal to data and puts the new object there; a violation that is not selected
     * has its flag cleared first.
     */
    fun updateItem(data: ViolationRequisiteData) {
        if (!chosenViolationsList.contains(data)) {
            data.isSelected = false
        }
        val position = violationsList.indexOf(data)

        violationsList[position] = data

        // The redraw is posted so it runs on a later pass of the handler's thread rather than
        // inside this call.
        handler.post { notifyItemChanged(position) }
    }

    /**
     * A null, non-numeric or non-positive amount shows a toast and changes nothing; otherwise the
     * click toggles the violation in the selection and keeps its isSelected flag in step.
     */
    private fun handleViolationPickClick(violation: ViolationRequisiteData, position: Int) {
        if (!isBind) {
            // For example, "0" or "abc" both become 0.0 and stop here with the toast, while
            // "150.5" goes on.
            if ((violation.amountFull?.toDoubleOrNull() ?: 0.0) <= 0) {
                Utils.showToast(context, Strings.getInstance().sumErrorForFavoriteSum())
                return
            }
            if (chosenViolationsList.contains(violation)) {
                chosenViolationsList.remove(violation)
            } else {
                chosenViolationsList.add(violation)
            }
            violation.isSelected = chosenViolationsList.contains(violation)
            notifyItemChanged(position)
            allChosenSubject.onNext(areAllChosen())
            violationSelectedSubject.onNext(chosenViolationsList)
        }
    }

    /**
     * Clears the error flag and redraws the row before the owner is asked to reload it.
     */
    private fun handleReloadButtonClick(violation: ViolationRequisiteData, position: Int) {
        if (!isBind) {
            violation.isError = false
            notifyItemChanged(position)
            violationReloadSubject.onNext(violation)
        }
    }

    fun isEmpty() = violationsList.size == 0

}
