/*
 * Turns a JSON object into the concrete timeline-model class named by its mClassTag member, looked
 * up in the shared ClassTagGson table.
 */
package app.media;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import util.StringUtils;

import java.lang.reflect.Type;

public final class TimeLineModelJsonDeserializer implements JsonDeserializer
{
    public final Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        // A missing mClassTag makes get return null and this call fail, a non-object element makes
        // getAsJsonObject throw, and a tag absent from the table throws the exception below.
        final String asString = json.getAsJsonObject().get("mClassTag").getAsString();
        final Class<?> clazz = (Class<?>) ClassTagGson.classTagMap.get(asString);
        if (clazz == null) {
            throw new RuntimeException(StringUtils.concat("unknown class: ", asString));
        }
        // The concrete class is passed instead of the requested base type so Gson builds that
        // subclass with its own fields.
        return context.deserialize((JsonElement)jsonObject, (Type)clazz);
    }
}
