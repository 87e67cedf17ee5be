package ru.zaldafen.puntopago.telcell.models.payment;

import java.io.Serializable;

/**
 * The operator's message of a payment result; the app keeps it without reading its contents.
 */
public class OperatorMessage implements Serializable {
}
