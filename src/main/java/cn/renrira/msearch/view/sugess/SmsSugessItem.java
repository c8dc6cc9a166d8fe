/*
 * Suggestion entry that carries one SMS result bean in a public, reassignable field.
 */
package cn.renrira.msearch.view.sugess;

import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.msearch.core.query.bean.SmsBean;

public class SmsSugessItem extends SugessItem {

    public SmsBean mSmsBean;

    public SmsSugessItem(SmsBean bean) {
        this.mSmsBean = bean;
    }

}
