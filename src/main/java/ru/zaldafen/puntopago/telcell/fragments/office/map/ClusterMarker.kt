/*
 * Wraps one office as a cluster item. Its position is fixed at construction, and it can carry a
 * prebuilt picture for the renderer.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

class ClusterMarker(private val officeData: OfficeData,
                    private val bitmapDescriptor: BitmapDescriptor? = null) : BranchClusterMarker {

    private var mPosition: LatLng = LatLng(officeData.latitude, officeData.longitude)

    override fun getPosition():  LatLng {
        return mPosition
    }

    override fun getTitle(): String {
        return "Orbipay"
    }

    override fun getOfficeData() = officeData

    // office types 0 and 3 use the branch icon, type 2 and cash-out points the cash icon
    override fun getIcon() =
            when {
                // The first matching branch wins. An office or restaurant gets the branch icon
                // even when it offers cash-out, a shop or any other cash-out point gets the cash
                // icon, and the rest get the terminal icon.
                officeData.type == OfficeData.TYPE_OFFICE || officeData.type == OfficeData.TYPE_RESTAURANT ->
                    R.drawable.branch_marker
                officeData.type == OfficeData.TYPE_SHOP || officeData.isCashout ->
                    R.drawable.cash_marker
                else -> R.drawable.terminal_marker
    }

    override fun getBitmapDescriptor() = bitmapDescriptor
}
