package ru.zaldafen.puntopago.telcell.models.tarif;

import java.io.Serializable;

/**
 * The tariff grid as stored by DbHelper.
 */
public class TariffGridResponse implements Serializable {
}
