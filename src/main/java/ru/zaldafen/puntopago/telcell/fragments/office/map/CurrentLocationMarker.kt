/*
 * Marks the user's position on the map with a fixed geo icon and no prebuilt picture. It returns a
 * new empty OfficeData because it represents no office.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.office.OfficeData

class CurrentLocationMarker(val latLng: LatLng) : BranchClusterMarker {

    override fun getPosition() = latLng

    override fun getTitle() = "Location"

    override fun getOfficeData() = OfficeData()

    override fun getIcon() = R.drawable.ic_geo_marker

    override fun getBitmapDescriptor(): BitmapDescriptor? = null
}
