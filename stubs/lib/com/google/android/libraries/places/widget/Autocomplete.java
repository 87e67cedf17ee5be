// Stand-in for Google Places' Autocomplete (com.google.android.libraries.places), which is not
// served at a version with the widget package. The place search service is outside reach, so the
// search is an ACTION_PICK request within the app; its result carries each field as a string
// extra named after the Place.Field.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(Place.Field.ADDRESS.name()));
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) fieldNames.add(field.name());
            return new Intent(Intent.ACTION_PICK)
                    .setPackage(context.getPackageName())
                    .putExtra("mode", mode.name())
                    .putStringArrayListExtra("fields", fieldNames)
                    .putExtra("country", country);
        }
    }
}
