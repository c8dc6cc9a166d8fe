/*
 * Turns JSON strings into card model objects with Gson, one method per target type. Every method
 * makes its own Gson instance and returns null for null or empty input. On a JsonSyntaxException
 * it logs the message under the "card" tag and returns null instead of throwing. Callers must
 * therefore check each result for null.
 */
package cn.renrira.msearch.json;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MsoJsonParser {

    public CardDataJson parseCardCache(String json) {
        Gson gson = null;
        CardDataJson cardBaseList = null;
        // TextUtils.isEmpty is true for both null and "", so no parsing is tried for either.
        if (TextUtils.isEmpty(json)) {
            return cardBaseList;
        }
        gson = new Gson();
        try {
            // The anonymous TypeToken subclass captures the full type; for a plain class this
            // behaves like passing CardDataJson.class.
            cardBaseList = gson.fromJson(json,
                    new TypeToken<CardDataJson>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseCardCache error!!!" + e.getMessage());
            return null;
        }
        return cardBaseList;
    }

    /**
     * Reads the whole string as a CardDataBaseJson wrapper and returns only its result list, so
     * any other wrapper fields are dropped.
     */
    public ArrayList<CardDataJson> parseCardDataBase(String json) {
        Gson gson = null;
        CardDataBaseJson cardDataBase = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        gson = new Gson();
        try {
            cardDataBase = gson.fromJson(json,
                    new TypeToken<CardDataBaseJson>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseCardDataBase error!!!" + e.getMessage());
            return null;
        }
        // fromJson returns null when the text is the JSON literal null, so the wrapper is checked
        // before getResult is called.
        if (cardDataBase != null) {
            return cardDataBase.getResult();
        }

        return null;
    }

    public CardJsonRecommend parseRecommendBase(String json) {
        Gson gson = null;
        CardJsonRecommend cardDataBase = null;
        if (TextUtils.isEmpty(json)) {
            return cardDataBase;
        }
        gson = new Gson();
        try {
            cardDataBase = gson.fromJson(json,
                    new TypeToken<CardJsonRecommend>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseRecommendBase error!!!" + e.getMessage());
            return null;
        }

        return cardDataBase;
    }

    public CardJsonData parseCardJsonData(String json) {
        Gson gson = null;
        CardJsonData card = null;
        gson = new Gson();
        try {
            // Here the empty check sits inside the try, so empty input leaves card null and falls
            // through to the final return null.
            if (!TextUtils.isEmpty(json)) {
                card = gson.fromJson(json,
                    new TypeToken<CardJsonData>() {
                    }.getType());
            }
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseCardJsonData error!!!" + e.getMessage());
            return null;
        }
        // Both paths give null when parsing produced nothing; this check filters nothing else.
        if (card != null) {
            return card;
        }

        return null;
    }

    /**
     * Follows the same flow as parseCardJsonData, but for hotword payloads.
     */
    public CardHotwordJson parseCardHotwordJson(String json) {
        Gson gson = null;
        CardHotwordJson hw = null;
        gson = new Gson();
        try {
            if (!TextUtils.isEmpty(json)) {
                hw = gson.fromJson(json,
                        new TypeToken<CardHotwordJson>() {
                        }.getType());
            }
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseCardJsonData error!!!" + e.getMessage());
            return null;
        }
        if (hw != null) {
            return hw;
        }

        return null;
    }

    /**
     * Follows the same flow again, for the CardTucaoJson payload.
     */
    public CardTucaoJson parseCardTucaoJson(String json) {
        Gson gson = null;
        CardTucaoJson tc = null;
        gson = new Gson();
        try {
            if (!TextUtils.isEmpty(json)) {
                tc = gson.fromJson(json,
                        new TypeToken<CardTucaoJson>() {
                        }.getType());
            }
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("card", "parseCardJsonData error!!!" + e.getMessage());
            return null;
        }
        if (tc != null) {
            return tc;
        }

        return null;
    }
}
