/*
 * Invoice entry that adds nothing beyond the inherited "sources" list.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

class CustomInvoice : SourceList()
