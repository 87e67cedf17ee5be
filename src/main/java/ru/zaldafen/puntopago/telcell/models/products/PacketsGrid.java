package ru.zaldafen.puntopago.telcell.models.products;

import java.io.Serializable;

/**
 * An entry of an input's "PacketsGrid" list.
 */
public class PacketsGrid implements Serializable {
}
