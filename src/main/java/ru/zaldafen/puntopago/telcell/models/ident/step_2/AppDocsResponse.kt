package ru.zaldafen.puntopago.telcell.models.ident.step_2

/**
 * Reply of clients/appident.
 */
class AppDocsResponse
