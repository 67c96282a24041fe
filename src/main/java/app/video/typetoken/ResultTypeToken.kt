/*
 * Gives Gson the TaskCache type through this subclass's generic supertype.
 */
package app.video.typetoken

import app.media.task.TaskCache
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<TaskCache>()
