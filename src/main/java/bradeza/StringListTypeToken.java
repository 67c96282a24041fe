/*
 * Gson type token that carries the generic type List<String> for reading JSON string lists.
 */
package bradeza;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
