/*
 * Gives Gson the MediaMsg type through this subclass's generic supertype.
 */
package app.video.typetoken

import app.media.task.MediaMsg
import com.google.gson.reflect.TypeToken

class ParamsTypeToken : TypeToken<MediaMsg>()
