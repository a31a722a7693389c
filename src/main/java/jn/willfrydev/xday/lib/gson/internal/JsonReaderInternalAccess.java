package jn.willfrydev.xday.lib.gson.internal;

import java.io.IOException;

import jn.willfrydev.xday.lib.gson.stream.JsonReader;

/**
 * Access to call package-private methods in {@code JsonReader}.
 *
 */
public abstract class JsonReaderInternalAccess {
  /**
   * Shared instance through which other packages reach JsonReader internals; it is null until
   * something assigns it.
   */
  public static JsonReaderInternalAccess INSTANCE;

  /**
   * Makes the pending property name of the given reader readable as a value.
   */
  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
