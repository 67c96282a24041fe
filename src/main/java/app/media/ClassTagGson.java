/*
 * Builds one shared Gson that reads and writes polymorphic media-kit objects by class tag. A
 * static table maps tag strings to concrete classes, and the tag-dispatching serializers and
 * deserializers registered for the clip, range-config and timeline base types look each tag up
 * there when a value is converted. The static block fills the table before the Gson is created,
 * and other classes may add tags to the same table later. loadFromAssets reads one bundled JSON
 * asset and parses it through this Gson.
 */
package app.media;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.clip.MTGifClip;
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSnapshotClip;
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseTimeLineModel;
import com.renvozo.library.mtmediakit.model.timeline.MTCoreTimeLineModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ClassTagGson
{
    public static final Gson gson;

    // Maps a class tag to the concrete class used for (de)serialization.
    public static final HashMap classTagMap = new HashMap<>(2);

    static
    {
        // Tags are registered first; the adapters read the table only at conversion time, so tags
        // added afterwards, as ClipClassRegistry does, still take effect.
        registerClasses();
        gson = new GsonBuilder().
                registerTypeAdapter(MTSingleMediaClip.class, new ClipJsonSerializer()).
                registerTypeAdapter(MTSingleMediaClip.class, new ClipJsonDeserializer()).
                registerTypeAdapter(MTBaseRangeConfig.class, new RangeConfigJsonSerializer()).
                registerTypeAdapter(MTBaseRangeConfig.class, new RangeConfigJsonDeserializer()).
                registerTypeAdapter(MTBaseTimeLineModel.class, new TimeLineModelJsonSerializer()).
                registerTypeAdapter(MTBaseTimeLineModel.class, new TimeLineModelJsonDeserializer()).
                create();
    }

    /**
     * Putting a tag that is already present replaces its class, so running this again leaves the
     * same entries.
     */
    public static void registerClasses() {
        classTagMap.put("MTVideoClip", MTVideoClip.class);
        classTagMap.put("MTPhotoClip", MTPhotoClip.class);
        classTagMap.put("MTGifClip", MTGifClip.class);
        classTagMap.put("MTSnapshotClip", MTSnapshotClip.class);
        classTagMap.put("MTRangeConfig", MTRangeConfig.class);
        classTagMap.put("MTCoreTimeLineModel", MTCoreTimeLineModel.class);
    }

    /**
     * Always opens the asset beautySwitch/beautySkinSwitch.json whatever class is passed; _class
     * only chooses the type Gson parses into.
     */
    public static Object loadFromAssets(Context context, Class _class) {
        final StringBuilder stringBuilder = new StringBuilder();
        try (final InputStream stream = context.getAssets().open("beautySwitch/beautySkinSwitch.json");
             final BufferedReader bfReader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            while (true) {
                final String line = bfReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with no separator, which JSON tolerates between tokens.
                stringBuilder.append(line);
            }
        }
        catch (final IOException cause) {
            ((Throwable)cause).printStackTrace();
        }
        // On an IOException the stack trace is printed and whatever text was read so far is
        // parsed; if nothing was read, Gson returns null for the empty string.
        return gson.fromJson(stringBuilder.toString(), _class);
    }
}
