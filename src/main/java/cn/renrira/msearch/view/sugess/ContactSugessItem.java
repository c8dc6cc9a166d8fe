/*
 * Suggestion entry holding one contact bean in a public field; the constructor stores whatever
 * bean it is given, null included.
 */
package cn.renrira.msearch.view.sugess;

import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.msearch.core.query.bean.ContactBean;

public class ContactSugessItem extends SugessItem {

    public ContactBean mContactBean;

    public ContactSugessItem(ContactBean bean) {
        this.mContactBean = bean;
    }

}
