/*
 * Asks whether the given host may get the user's location, and saves the state of a checkbox. show
 * builds the content with the host name and the checkbox, then opens a QihooDialog. Its buttons
 * set mIsShare, and its dismiss listener writes the checkbox to Config only when mIsShare is true.
 * setHost must be called before show, because the address is parsed there.
 */
package cn.renrira.msearch.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.webview.WebAddress;

/**
 * Geo permission dialog
 *
 */
public class GeopermissionDialog {

    private Context mContext;
    private QihooDialog.Builder mBuilder;
    private String mHost;
    private CheckBox mCheckBox;
    /**
     * Optional; called right after the share button sets mIsShare.
     */
    private DialogInterface.OnClickListener mOnEnsureClickListener;

    /**
     * Set only by the two buttons and read when the dialog closes.
     */
    private boolean mIsShare = false;

    public GeopermissionDialog(Context context) {
        mContext = context;
    }

    public GeopermissionDialog setOnEnsureGeoListener(DialogInterface.OnClickListener listener) {
        mOnEnsureClickListener = listener;
        return this;
    }

    public GeopermissionDialog setHost(String host) {
        this.mHost = host;
        return this;
    }

    public void show() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.dialog_geopermission, null);
        TextView hostTextView = (TextView) rootView.findViewById(R.id.geopermission_host_text);
        // Only the host part of the address is shown, in quotes, before the prompt text.
        hostTextView.setText("\"" + new WebAddress(mHost).getHost() + "\"" + mContext.getResources().getString(R.string.is_ask_location));
        mCheckBox = (CheckBox) rootView.findViewById(R.id.geopermission_is_share);

        mBuilder = new QihooDialog.Builder(mContext);
        mBuilder.setContentView(rootView).setTitle(R.string.is_share_location).setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Refusing leaves the saved setting as it was, so only a share choice writes the
                // checkbox state.
                if (mIsShare) {
                    Config.setShareLocation(mCheckBox.isChecked());
                }
            }
        }).setPositiveButton(R.string.share_my_locatin, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsShare = true;
                if (mOnEnsureClickListener != null) {
                    mOnEnsureClickListener.onClick(dialog, which);
                }
            }
        }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIsShare = false;
            }
        }).show();
    }
}
