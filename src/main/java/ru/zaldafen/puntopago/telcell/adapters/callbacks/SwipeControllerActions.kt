/*
 * Holds swipe callbacks keyed by item position, whose default bodies do nothing.
 */
package ru.zaldafen.puntopago.telcell.adapters.callbacks

abstract class SwipeControllerActions {
    open fun onRightClicked(position: Int) {}
    fun onLeftClicked(position: Int) {}
}
