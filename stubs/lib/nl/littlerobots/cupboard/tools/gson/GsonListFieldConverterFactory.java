// Stand-in for cupboard-tools' GsonListFieldConverterFactory (nl.littlerobots.cupboard-tools:gson),
// which no registry serves: List fields are stored as Gson JSON text.
package nl.littlerobots.cupboard.tools.gson;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.FieldConverter;
import nl.qbusict.cupboard.convert.FieldConverterFactory;

public class GsonListFieldConverterFactory implements FieldConverterFactory {
    private final Gson gson;

    public GsonListFieldConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public FieldConverter<?> create(Cupboard cupboard, Type type) {
        if (type instanceof ParameterizedType
                && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
            return new GsonFieldConverter<List<?>>(gson, type);
        }
        return null;
    }
}
