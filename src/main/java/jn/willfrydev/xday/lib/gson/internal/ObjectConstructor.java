package jn.willfrydev.xday.lib.gson.internal;

/**
 * A structure that can construct objects of a specific type.
 *
 */
public interface ObjectConstructor<T> {
  /**
   * Returns a new instance of T each time it is called.
   */
  T construct();
}
