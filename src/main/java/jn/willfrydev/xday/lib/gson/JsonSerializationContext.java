/*
 * Context letting a serializer convert nested objects into JSON elements.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
   JsonElement serialize(Object src);

   JsonElement serialize(Object src, Type typeOfSrc);
}
