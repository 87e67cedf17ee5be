package ru.zaldafen.puntopago.telcell.models.products;

/**
 * One choosable option of a selector property.
 */
public interface ButtonSelector {

    String getKey();

    String getTitle();

    String getValue();
}
