/*
 * Defines what the map's cluster renderer and tap handler read from each marker: its office,
 * drawable icon, optional prebuilt picture, title and position.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import ru.zaldafen.puntopago.telcell.models.office.OfficeData

interface BranchClusterMarker : ClusterItem {
    fun getOfficeData(): OfficeData
    fun getIcon(): Int
    fun getBitmapDescriptor(): BitmapDescriptor?
    fun getTitle(): String

    override fun getPosition(): LatLng
}
