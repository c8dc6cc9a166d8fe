/*
 * Gson type token that PushManager uses to parse a push message into PushResponseBase.
 */
package cn.renrira.service.push;

import cn.renrira.msearch._public.push.PushResponseBase;

import com.google.gson.reflect.TypeToken;

final class PushResponseType extends TypeToken<PushResponseBase> {
    PushResponseType() { super(); }
}
