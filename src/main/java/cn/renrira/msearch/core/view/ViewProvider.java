/*
 * Contract for card view sources: it creates a view from data at a location, rebinds data, takes a
 * UserActionListener, and receives attach, resume, destroy and state calls.
 */
package cn.renrira.msearch.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ViewProvider {

    View createView(Context context, LayoutInflater layoutInflater, Object data, int location);

    void setUserActionListener(UserActionListener listener);

    void bindData(Context context, Object data);

    void onAttach();


    void onResume();

    void onDestroy();

    int getViewType();

    void setState(int state);
}
