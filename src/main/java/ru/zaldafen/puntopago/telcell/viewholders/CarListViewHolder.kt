/*
 * Renders one vehicle row with its name and number, plus either a spinner while fine data is
 * absent or a badge with the fine count.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.car.VehicleFullData

class CarListViewHolder (view: View) : RecyclerView.ViewHolder(view) {

    private val carName: AppCompatTextView = view.findViewById(R.id.car_name)
    private val passportNumber: AppCompatTextView = view.findViewById(R.id.passport_number)
    private val fineHolder: FrameLayout = view.findViewById(R.id.fine_holder)
    private val fineCountView: AppCompatTextView = view.findViewById(R.id.fine_count)
    private val pb: ProgressBar = view.findViewById(R.id.pb)

    fun bind(vehicleFullData: VehicleFullData?, finesLoaded: Boolean = false) {
        carName.text = vehicleFullData?.vehicle?.vehicleName
        passportNumber.text = vehicleFullData?.vehicle?.vehicleNum
        // The badge starts hidden and shows only when total is above zero, e.g. total 3 shows "3";
        // with fine data present but total zero or null, neither spinner nor badge is visible.
        fineHolder.visibility = View.GONE
        if (vehicleFullData?.vehicleFineData == null) {
            pb.visibility = View.VISIBLE
        } else {
            pb.visibility = View.GONE
        }
        val count = vehicleFullData?.vehicleFineData?.total
        if (count != null && count > 0) {
            pb.visibility = View.GONE
            fineHolder.visibility = View.VISIBLE
            fineCountView.text = count.toString()
        }
    }

}
