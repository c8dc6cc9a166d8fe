/*
 * Gives Gson the runtime type ArrayList<String> for parsing the history.
 */
package cn.renrira.msearchpublic.suggest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class QueryListTypeToken extends TypeToken<ArrayList<String>> {
}
