/*
 * Custom conversion of a JSON element tree into a typed value.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
   T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
