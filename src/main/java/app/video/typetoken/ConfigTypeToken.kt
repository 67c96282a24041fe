/*
 * Gives Gson the CreditUsageRecord type through this subclass's generic supertype.
 */
package app.video.typetoken

import app.media.task.CreditUsageRecord
import com.google.gson.reflect.TypeToken

class ConfigTypeToken : TypeToken<CreditUsageRecord>()
