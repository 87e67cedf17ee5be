package ru.zaldafen.puntopago.telcell.db.banner

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.interfaces.INotification

/**
 * A home banner. A tap runs its action like a notification, or opens its stories when it has
 * any. bannerId is the local row key; id is the server's.
 */
@Entity(tableName = "Banner")
data class Banner(
    val id: Int? = null,
    @PrimaryKey(autoGenerate = true)
    val bannerId: Int = 0,
    @ColumnInfo(name = "bannerActionProperty")
    @SerializedName("actionProperty")
    val property: String? = null,
    @ColumnInfo(name = "bannerActionType")
    @SerializedName("actionType")
    val type: String? = null,
    val name: String? = null,
    val fileName: String? = null,
    val buttonId: String? = null,
    @ColumnInfo(name = "bannerActionValue")
    @SerializedName("actionValue")
    val value: String? = null,
    val storiesData: List<StoryItem>? = null,
    val imageUrl: String? = null
) : INotification, Serializable {
    override val actionType: String
        get() = type.orEmpty()

    override val actionValue: String
        get() = value.orEmpty()

    override fun getActionProperty(): String? = property
}
