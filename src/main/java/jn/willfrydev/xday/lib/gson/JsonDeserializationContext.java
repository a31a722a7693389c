/*
 * Context letting a deserializer hand nested elements back for conversion.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
   <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
