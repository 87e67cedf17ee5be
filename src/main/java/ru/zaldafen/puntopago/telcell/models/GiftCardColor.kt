/*
 * Holds a Gson-mapped pair of color strings and converts each into an Android color int when read.
 */
package ru.zaldafen.puntopago.telcell.models

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardColor(
    @SerializedName("start")
    val start: String,
    @SerializedName("end")
    val end: String,
): Serializable {
    /**
     * Parsed again on every access; a string Color.parseColor rejects prints its stack trace and
     * yields black instead of throwing.
     */
    val topColor get() = try { Color.parseColor(start) } catch (e: Exception) { e.printStackTrace();Color.BLACK }
    val botColor get() = try { Color.parseColor(end) } catch (e: Exception) { e.printStackTrace();Color.BLACK }
}
