/*
 * Turns handler messages into events on the home page's tagged bus. Code 1 carries a serialized
 * card result in its Bundle; it becomes a CardResultEvent followed by a CardListEvent, both
 * sharing one list. Code 2 carries a URL string in obj and becomes a CardUrlEvent. Any other code
 * is ignored.
 */
package cn.renrira.msearch.view.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.json.CardDataBaseJson;
import cn.renrira.msearch.json.CardDataJson;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public final class CardMessageHandler extends Handler{
	HomeCardManager owner;
    public CardMessageHandler(HomeCardManager owner) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // handleMessage runs on that thread.
        super();
    	this.owner = owner;
    }
    @Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Bundle bundle = msg.getData();
                // A missing bundle, a missing payload or a null result list drops the message
                // without posting anything.
                if (bundle == null || bundle.getSerializable("card_json") == null)
                    return;
                CardDataBaseJson data = (CardDataBaseJson) bundle.getSerializable("card_json");
                ArrayList<CardDataJson> cards = data.getResult();
                if (cards == null)
                    return;
                QEventBus.getEventBus(owner.homePageTag).post(new CardResultEvent(owner, cards));
                QEventBus.getEventBus(owner.homePageTag).post(new CardListEvent(owner, cards));
                break;
            }
            case 2:
                String url = (String)msg.obj;
                if(!TextUtils.isEmpty(url)){
                    QEventBus.getEventBus(owner.homePageTag).post(new CardUrlEvent(owner, url));
                }
                break;
            default:
                break;
        }

    }
}
