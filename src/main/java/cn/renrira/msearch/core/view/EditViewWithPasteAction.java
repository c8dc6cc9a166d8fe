/*
 * EditText that notifies a listener when the paste item of its text context menu is chosen. Both
 * setPasteAction overloads write the same field, so the last call wins; a PasteAction is wrapped
 * in a PasteListener.
 */
package cn.renrira.msearch.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditViewWithPasteAction extends EditText {

    private PasteListener pasteListener;

    public EditViewWithPasteAction(Context context) {
        super(context);
    }

    public EditViewWithPasteAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditViewWithPasteAction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener runs before super performs the paste, so it sees the text as it was before
        // pasting; the paste itself always proceeds.
        if(id==android.R.id.paste&&pasteListener!=null){
            pasteListener.onPaste();
        }
        return super.onTextContextMenuItem(id);
    }

    public void setPasteAction(PasteListener pasteListener){
        this.pasteListener=pasteListener;
    }

    /**
     * The same call as PasteListener, under the name the search views use.
     */
    public interface PasteAction {
        public void paste();
    }

    public void setPasteAction(final PasteAction action){
        this.pasteListener=new PasteListener() {
            @Override
            public void onPaste() {
                action.paste();
            }
        };
    }
}
