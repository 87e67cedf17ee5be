/*
 * Common contract for history list rows: a type tag, a title and a string key for grouping and
 * ordering.
 */
package ru.zaldafen.puntopago.telcell.models.history;

import java.io.Serializable;

public interface HistoryListItem extends Serializable, Comparable<HistoryListItem> {

    /**
     * Values returned by getType to tell header, payment and progress rows apart.
     */
    int TYPE_HEADER = 0;
    int TYPE_PAYMENT = 1;
    int TYPE_PROGRESS = 2;

    String getObjectToCompare();
    String getTitle();

    int getType();
}
