/*
 * Writes a range config as JSON using the concrete class its getClassTag names, so the subclass's
 * own fields are included.
 */
package app.media;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;

import java.lang.reflect.Type;

public final class RangeConfigJsonSerializer implements JsonSerializer
{
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        final MTBaseRangeConfig src2 = (MTBaseRangeConfig)src;
        // A null config yields null; a tag missing from the table throws, naming the config by its
        // string form.
        if (src2 == null) {
            return null;
        }
        final Class<?> clazz = (Class<?>) ClassTagGson.classTagMap.get(src2.getClassTag());
        if (clazz == null) {
            throw new RuntimeException("unknown class: " + src2);
        }
        return context.serialize((Object)src2, (Type)clazz);
    }
}
