/*
 * Callback deciding which fields and classes serialization should skip.
 */
package jn.willfrydev.xday.lib.gson;

public interface ExclusionStrategy {
   boolean shouldSkipField(FieldAttributes field);

   boolean shouldSkipClass(Class<?> clazz);
}
