/*
 * Factory that builds a type adapter for a requested type.
 */
package jn.willfrydev.xday.lib.gson;

import jn.willfrydev.xday.lib.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
   <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
