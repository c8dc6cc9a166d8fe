/*
 * Subclassing TypeToken keeps the generic type ArrayList<String> at runtime, so Gson builds a list
 * of strings.
 */
package cn.renrira.msearchpublic.suggest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class LoadHistoryTypeToken extends TypeToken<ArrayList<String>> {
    final LoadHistoryThread loader;

    LoadHistoryTypeToken(LoadHistoryThread loader) {
        super();
        this.loader = loader;
    }
}
