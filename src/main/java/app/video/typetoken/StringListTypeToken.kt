/*
 * Keeps the String element type of List<String> available to Gson at runtime.
 */
package app.video.typetoken

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
