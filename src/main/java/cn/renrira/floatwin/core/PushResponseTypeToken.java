/*
 * TypeToken subclass capturing PushResponse<PushFloatMessage>, so Gson can deserialize the nested
 * message despite type erasure.
 */
package cn.renrira.floatwin.core;

import cn.renrira.floatwin.push.PushFloatMessage;
import cn.renrira.msearch._public.push.PushResponseBase;

import com.google.gson.reflect.TypeToken;

final class PushResponseTypeToken extends TypeToken<PushResponseBase.PushResponse<PushFloatMessage>>{

	final FloatWinManager owner;
	PushResponseTypeToken(FloatWinManager owner) {
		super();
		this.owner=owner;
	}

}
