/*
 * Strategy deciding which Number a JSON reader's numeric token becomes.
 */
package jn.willfrydev.xday.lib.gson;

import java.io.IOException;

import jn.willfrydev.xday.lib.gson.stream.JsonReader;

public interface ToNumberStrategy {
   Number readNumber(JsonReader in) throws IOException;
}
