// Stand-in for Google Places' AutocompleteActivityMode (com.google.android.libraries.places), which
// is not served at a version with the widget package.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
