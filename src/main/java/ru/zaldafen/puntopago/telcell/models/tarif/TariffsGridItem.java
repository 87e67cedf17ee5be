package ru.zaldafen.puntopago.telcell.models.tarif;

import java.io.Serializable;

/**
 * One tariff of the grid.
 */
public class TariffsGridItem implements Serializable {
}
