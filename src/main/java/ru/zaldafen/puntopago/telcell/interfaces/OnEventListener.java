/*
 * A generic single-method callback that hands one value of type T to a listener.
 */
package ru.zaldafen.puntopago.telcell.interfaces;

public interface OnEventListener<T> {

    void onEvent(T data);
}
