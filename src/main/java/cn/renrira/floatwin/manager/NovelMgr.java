/*
 * Receives push messages and handles those with version one, the reader module and message type
 * one by deserializing the JSON with Gson into a novel notification message and reading its
 * notification bar content. Other messages are ignored, and malformed JSON is caught and logged.
 */
package cn.renrira.floatwin.manager;

import cn.renrira.floatwin.push.NovelNotificationMessage;
import cn.renrira.msearch._public.push.PushMessage;
import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.msearchpublic.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NovelMgr implements PushMessageListener {

    @Override
    public void OnMessage(PushResponseBase base, String json) {
        PushMessage.version ver = PushMessage.version.GetVersion(base.getVer());
        PushMessage.module moduleValue;
        PushMessage.SEARCH_MSG_TYPE type;
        // Same version, module and type filtering as the notification push handler, but keyed to
        // MOD_READER.
        if (ver == PushMessage.version.VER_ONE) {
            moduleValue = PushMessage.module.GetModule(base.getModule());
            if (moduleValue == PushMessage.module.MOD_READER) {
                type = PushMessage.SEARCH_MSG_TYPE.GetMsgType(base
                        .getType());
                switch (type) {
                    case TYPE_ONE:
                        Gson gson = new Gson();
                        PushResponseBase.PushResponse<NovelNotificationMessage> response = null;
                        NovelNotificationMessage novelNotificationMessage;

                        try {
                            // The anonymous TypeToken subclass keeps the generic argument so Gson
                            // can build a PushResponse with a NovelNotificationMessage payload;
                            // only JsonSyntaxException is caught.
                            Type listType = new TypeToken<PushResponseBase.PushResponse<NovelNotificationMessage>>() {
                            }.getType();
                            response = gson.fromJson(json, listType);
                            if (response.getMsg() != null) {
                                novelNotificationMessage = response.getMsg();
                                novelNotificationMessage.getNotificationBarContent();
                            }
                        } catch (JsonSyntaxException e) {
                            LogUtils.e(e);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
