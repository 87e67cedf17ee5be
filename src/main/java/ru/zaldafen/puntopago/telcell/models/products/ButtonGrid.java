package ru.zaldafen.puntopago.telcell.models.products;

import java.io.Serializable;

/**
 * An entry of an input's "ButtonGridSelector" list.
 */
public class ButtonGrid implements Serializable {
}
