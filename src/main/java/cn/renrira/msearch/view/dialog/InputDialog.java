/*
 * Shows a dialog with one single-line text field for each string given to setHolderText, each
 * filled in with that string. On confirm, it passes all the field texts, in order, to an
 * onTextChangeListener. setHolderText must be called before show, because show loops over the
 * stored array. builder is kept so that dismiss can close the dialog show opened.
 */
package cn.renrira.msearch.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.EditTextWithDelete;

public class InputDialog {

    Context m_context;
    private String title;
    private String[] holder;
    /**
     * When null, a valid confirm reports nothing.
     */
    private onTextChangeListener m_changeListener;
    private QihooDialog.Builder builder;

    public InputDialog(Context context) {
        m_context = context;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setTitle(int resTitle) {
        title = m_context.getResources().getString(resTitle);
        return this;
    }

    public InputDialog setHolderText(String... holder) {
        this.holder = new String[holder.length];
        // The field holds the caller's varargs array itself, replacing the array allocated on the
        // line above.
        this.holder = holder;
        return this;
    }

    public InputDialog setOnTextChangeListener(onTextChangeListener textChangeListener) {
        m_changeListener = textChangeListener;

        return this;
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (builder != null) {
            builder.dismiss();
        }
    }

    public void show() {
        final LinearLayout contentLayout = new LinearLayout(m_context);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < holder.length; i++) {
            EditTextWithDelete myEditText = new EditTextWithDelete(m_context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this spacing does not scale with screen density.
            lp.setMargins(4, 18, 4, 18);
            myEditText.setSingleLine(true);
            myEditText.setLayoutParams(lp);
            // The strings become the fields' starting text, not hints.
            myEditText.setText(holder[i]);
            contentLayout.addView(myEditText);
        }

        builder = new QihooDialog.Builder(m_context);
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setContentView(contentLayout)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The fields are the layout's only children, so the result has one entry
                        // per holder string.
                        String[] resultsStrings = new String[contentLayout.getChildCount()];
                        for (int i = 0; i < contentLayout.getChildCount(); i++) {
                            resultsStrings[i] = ((EditTextWithDelete) contentLayout.getChildAt(i)).getText().toString();
                            // One empty field cancels the whole confirm with a toast: with two
                            // fields and the second one cleared, the listener is never called.
                            if (TextUtils.isEmpty(resultsStrings[i])) {
                                Toast.makeText(m_context, R.string.input_can_not_be_null, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (m_changeListener != null) {
                            m_changeListener.onTextChange(resultsStrings);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public interface onTextChangeListener {
        void onTextChange(String... txt);
    }
}
