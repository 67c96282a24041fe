/*
 * Gives Gson the Effect type through this subclass's generic supertype.
 */
package app.video.typetoken

import com.lormeren.video.data.database.entity.formula.Effect
import com.google.gson.reflect.TypeToken

class EffectTypeToken : TypeToken<Effect>()
