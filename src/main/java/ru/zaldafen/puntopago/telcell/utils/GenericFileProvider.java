/*
 * An empty subclass of FileProvider; all of its file-sharing behavior comes from the superclass.
 */
package ru.zaldafen.puntopago.telcell.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
