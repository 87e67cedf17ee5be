/*
 * Holds six boolean filter toggles and an optional time string, and flattens them into an Android
 * Parcel and back. The read constructor and writeToParcel must list fields in the same order.
 */
package ru.zaldafen.puntopago.telcell.models

import android.os.Parcel
import android.os.Parcelable

class BranchFilter() : Parcelable {
    var isFilial: Boolean = false
    var isTerminal: Boolean = false
    var isShop: Boolean = false
    var isCashout: Boolean = false
    var isOpened: Boolean = false
    var isRestaurant: Boolean = false
    var openedTime: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; any nonzero byte counts as
     * true, and adding a field means changing both methods.
     */
    constructor(parcel: Parcel) : this() {
        isFilial = parcel.readByte() != 0.toByte()
        isTerminal = parcel.readByte() != 0.toByte()
        isShop = parcel.readByte() != 0.toByte()
        isCashout = parcel.readByte() != 0.toByte()
        isOpened = parcel.readByte() != 0.toByte()
        isRestaurant = parcel.readByte() != 0.toByte()
        openedTime = parcel.readString()
    }

    /**
     * Writes each flag as byte 1 or 0, then the time string, which may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isFilial) 1 else 0)
        parcel.writeByte(if (isTerminal) 1 else 0)
        parcel.writeByte(if (isShop) 1 else 0)
        parcel.writeByte(if (isCashout) 1 else 0)
        parcel.writeByte(if (isOpened) 1 else 0)
        parcel.writeByte(if (isRestaurant) 1 else 0)
        parcel.writeString(openedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through a static field named CREATOR, which this named companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<BranchFilter> {
        override fun createFromParcel(parcel: Parcel): BranchFilter {
            return BranchFilter(parcel)
        }

        /**
         * Returns an array filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<BranchFilter?> {
            return arrayOfNulls(size)
        }
    }
}
