/*
 * Gives every view referenced by a ConstraintLayout Group one shared click callback, looking each
 * up from the root view.
 */
@file:JvmName("ViewExtensionsKt")

package ru.zaldafen.puntopago.telcell.utils

import android.view.View
import androidx.constraintlayout.widget.Group

fun Group.setAllOnClickListener(listener: () -> Unit) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener { listener() }
    }
}
