/*
 * Gson type token for ArrayList<String>, read by PushMessageFilter.load.
 */
package cn.renrira.service.push;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class MessageIdListType extends TypeToken<ArrayList<String>> {
    MessageIdListType() { super(); }
}
