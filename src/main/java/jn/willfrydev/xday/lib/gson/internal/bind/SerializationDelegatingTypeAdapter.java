package jn.willfrydev.xday.lib.gson.internal.bind;

import jn.willfrydev.xday.lib.gson.TypeAdapter;

/**
 * Type adapter that delegates to another type adapter for serialization.
 *
 */
public abstract class SerializationDelegatingTypeAdapter<T> extends TypeAdapter<T> {

  /**
   * Returns the adapter that this adapter hands serialization to.
   */
  public abstract TypeAdapter<T> getSerializationDelegate();
}
