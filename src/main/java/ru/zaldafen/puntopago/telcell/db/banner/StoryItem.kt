package ru.zaldafen.puntopago.telcell.db.banner

import java.io.Serializable
import ru.zaldafen.puntopago.telcell.interfaces.INotification

/**
 * One page of a banner's stories: its image file and its id for likes. Its button acts like a
 * notification tap.
 */
data class StoryItem(
    override val actionType: String = "",
    override val actionValue: String = "",
    private val actionProperty: String? = null,
    val id: Int = 0,
    val fileName: String? = null
) : INotification, Serializable {
    override fun getActionProperty(): String? = actionProperty
}
