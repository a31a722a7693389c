/*
 * Custom conversion of a typed value into a JSON element tree.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
   JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
