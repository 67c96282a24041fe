/*
 * Gives Gson the DuffleFileEntity type through this subclass's generic supertype.
 */
package app.video.typetoken

import com.lormeren.video.data.database.entity.DuffleFileEntity
import com.google.gson.reflect.TypeToken

class DuffleFileEntityTypeToken : TypeToken<DuffleFileEntity>()
