/*
 * Provides one lazily built, shared Gson whose registered factory wraps the adapters Gson looks up
 * through it. With that wrapper, a value that fails to parse is skipped and read as null instead
 * of aborting the whole document, and failures while writing are dropped. Callers get the instance
 * through getInstance, which builds it on first use. fromJsonNoException adds a second layer that
 * turns any exception still thrown by parsing into a null result.
 */
package com.nordadex.pixrendercore.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * volatile makes the fully built instance visible to other threads once assigned, which the
     * unlocked first check in init relies on.
     */
    private static volatile Gson sGson;

    public static Gson getInstance() {
        init();
        return sGson;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance.
     */
    private static void init() {
        if (sGson == null) {
            synchronized (GsonUtils.class) {
                if (sGson == null) {

                    sGson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();
                }
            }
        }
    }

    /**
     * Returns null for any exception from parsing, after printing its stack trace, so a null
     * result cannot be told apart from JSON that itself decodes to null.
     */
    public static <T> T fromJsonNoException(String json, Type type) {
        try {
            return getInstance().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static class GsonTypeAdapterFactory implements TypeAdapterFactory {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {

            // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
            // use, so the wrapper never ends up wrapping itself.
            final TypeAdapter<T> adapter = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {

                // Skips the next value at the reader's current position, descending into arrays
                // and objects so their whole contents are read, which moves the stream past the
                // value the delegate failed on.
                private void consumeAll(JsonReader in) throws IOException {
                    if (in.hasNext()) {
                        JsonToken token = in.peek();
                        if (token == JsonToken.STRING) {
                            in.nextString();
                        } else if (token == JsonToken.BEGIN_ARRAY) {
                            in.beginArray();
                            while (in.hasNext()) {
                                consumeAll(in);
                            }
                            in.endArray();
                        } else if (token == JsonToken.BEGIN_OBJECT) {
                            in.beginObject();
                            while (in.hasNext()) {
                                consumeAll(in);
                            }
                            in.endObject();
                        } else if (token == JsonToken.END_ARRAY) {
                            in.endArray();
                        } else if (token == JsonToken.END_OBJECT) {
                            in.endObject();
                        } else if (token == JsonToken.NUMBER) {
                            // Read as a string so a number of any size or form is consumed;
                            // nextInt or nextLong could throw again on a value outside their
                            // range.
                            in.nextString();
                        } else if (token == JsonToken.BOOLEAN) {
                            in.nextBoolean();
                        } else if (token == JsonToken.NAME) {
                            // A name is followed by its value, so the value is skipped along with
                            // it.
                            in.nextName();
                            consumeAll(in);
                        } else if (token == JsonToken.NULL) {
                            in.nextNull();
                        }
                    }
                }

                @Override
                public void write(JsonWriter out, T value) {
                    try {
                        // Exceptions from the delegate are discarded here, so the caller of toJson
                        // never sees them.
                        adapter.write(out, value);
                    } catch (Throwable throwable) {
                        // as not return object , no exception will throw to out
                    }
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    try {
                        return adapter.read(in);
                    } catch (Throwable t) {
                        // Example: for an int field given "abc", the delegate's nextInt throws
                        // before the string is consumed; consumeAll then reads it with nextString
                        // and null is returned, so the rest of the enclosing object still parses.
                        consumeAll(in);
                    }
                    return null;
                }
            };
        }
    }
}
