/*
 * Callback supplying a new instance of a requested type.
 */
package jn.willfrydev.xday.lib.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
   T createInstance(Type type);
}
