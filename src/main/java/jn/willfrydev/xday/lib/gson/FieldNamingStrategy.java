/*
 * Callback mapping a reflected Java field to its JSON name.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
   String translateName(Field field);
}
