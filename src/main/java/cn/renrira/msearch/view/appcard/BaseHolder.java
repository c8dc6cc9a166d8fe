/*
 * Base for row holders, holding two text strings and an observer list that clearObservers empties.
 */
package cn.renrira.msearch.view.appcard;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public abstract class BaseHolder {

    protected String primaryText = "";

    protected String secondaryText = "";

    protected List<Observer> observers = new ArrayList<Observer>();

    public void clearObservers() {
        observers.clear();
    }

}
