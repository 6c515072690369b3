/*
 * Keeps the generic type List<LogConfig> at runtime so Gson can parse the config array.
 */
package com.brireno.log;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ConfigListTypeToken extends TypeToken<List<LogConfig>> {

}
