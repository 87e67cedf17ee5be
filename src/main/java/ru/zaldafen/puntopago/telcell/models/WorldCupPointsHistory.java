/*
 * Declares an empty serializable type with no fields or behaviour.
 */
package ru.zaldafen.puntopago.telcell.models;

import java.io.Serializable;

public class WorldCupPointsHistory implements Serializable {
}
