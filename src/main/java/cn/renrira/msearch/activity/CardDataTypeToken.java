/*
 * Gson TypeToken subclass whose type argument, CardDataBaseJson, can be read at runtime through
 * its reflected superclass type.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.json.CardDataBaseJson;

import com.google.gson.reflect.TypeToken;

final class CardDataTypeToken extends TypeToken<CardDataBaseJson> {
  final AddCardActivity activity;
  CardDataTypeToken(AddCardActivity activity) {
    this.activity = activity;
  }
}
