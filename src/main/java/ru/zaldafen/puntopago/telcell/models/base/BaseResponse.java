/*
 * Empty serializable base type that declares no fields of its own.
 */
package ru.zaldafen.puntopago.telcell.models.base;

import java.io.Serializable;

public class BaseResponse implements Serializable {
}
