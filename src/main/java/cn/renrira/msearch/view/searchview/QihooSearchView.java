/*
 * A compound search bar that inflates an edit field with clean, search/cancel, voice, menu and
 * logo views, and shows or hides them as the text switches between empty and non-empty. The inner
 * SearchViewTextWatcher does that switching, using flags set by setSearchButtonVisiable,
 * setButtonVoiceVisiable and setForceVoiceButtonVisiable, and it forwards each callback to one
 * delegate watcher. A search button click goes to the cancel listener when the field is empty and
 * one is set. Otherwise it goes to the search click listener, and if that is unset, to
 * OnSearchListener with the current text. The clean button calls the close listener if one is set
 * and otherwise clears the field.
 */
package cn.renrira.msearch.view.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearch.core.view.EditViewWithPasteAction;
import cn.renrira.msearch.view.QihooPopwindow;

public class QihooSearchView extends RelativeLayout
{
    private ImageView mCleanButton;
    
    private TextView mSearchButton;
    
    private ImageView mVoiceImageView;
    
    private ImageView mLogoImageView;
    
    private OnSearchListener mSearchListener ;
    
    private EditViewWithPasteAction mEditText;
    
    private View.OnClickListener mCloseClickListener;
    
    /** Takes search button clicks while the field has text, in place of the OnSearchListener. */
    View.OnClickListener searchClickListener;
    
    /** Takes search button clicks while the field is empty and the button reads "cancel". */
    View.OnClickListener cancelClickListener;
    
    private ImageView mMenuButton;
    
    /**
     * Read by the text watcher: when true, the search button shows a search icon while there is
     * text and the cancel label while the field is empty; when false, it stays hidden.
     */
    private boolean mIsSearchButtonVisiable = false;
    
    /**
     * Lets the voice button show while the field is empty; the watcher hides it once text appears
     * unless the force flag is set.
     */
    private boolean mIsVoiceButtonVisiable = false;
    
    /**
     * Keeps the voice button visible even while text is present. Setting it only stores the flag,
     * so it applies from the next text change.
     */
    private boolean mIsForceVoiceButtonVisiable = false ;
    
    /**
     * Single extra watcher that receives every callback of SearchViewTextWatcher; a new one
     * replaces the old, unlike addTextWatcherListener, which adds watchers.
     */
    private TextWatcher delegate =null ;
    
    /**
     * Whether the logo may reappear when the field becomes empty; setHint clears it for a
     * non-empty hint.
     */
    private boolean isShowLogoBg = true ;
    
    private QihooPopwindow mPopupWindow;
    
    public QihooSearchView(Context context)
    {
        super(context);
        initViews(context);
    }

    public QihooSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public QihooSearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context)
    {
        inflate(context, R.layout.search_view, this);
        
        // In the layout editor preview, nothing past inflation runs, so all view fields stay null
        // there.
        if(isInEditMode())
            return ;
        
        mEditText = (EditViewWithPasteAction)findViewById(R.id.search_view_edit);
        mCleanButton = (ImageView)findViewById(R.id.search_view_clean);
        mSearchButton = (TextView)findViewById(R.id.search_view_btn);
        mVoiceImageView = (ImageView)findViewById(R.id.search_voice_btn);
        mMenuButton = (ImageView)findViewById(R.id.search_view_menu);
        mLogoImageView = (ImageView)findViewById(R.id.search_view_logo);
        
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        
        mSearchButton.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Example: with an empty field and a cancel listener set, the cancel listener
                // runs; with "abc", searchClickListener runs if set, else onSearch("abc"). If the
                // field is empty and no cancel listener is set, the same fallbacks apply and
                // onSearch receives "".
                if(TextUtils.isEmpty(getText()) && cancelClickListener != null){
                    cancelClickListener.onClick(v);
                }else if(searchClickListener != null){
                    searchClickListener.onClick(v);
                }else if(mSearchListener != null)
                    mSearchListener.onSearch(getText());
            }
        });
        // Registered at setup, so it comes before any watcher added later through
        // addTextWatcherListener.
        mEditText.addTextChangedListener(new SearchViewTextWatcher());
        
        mCleanButton.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // A close listener replaces the default clearing entirely; SearchBrowserView uses
                // this to open the search page instead.
                if(mCloseClickListener != null){
                    mCloseClickListener.onClick(v);
                }else{
                    clearHistory();
                }
                
            }
        });
    }
    
    /**
     * Added next to the internal watcher, so several can coexist; compare setDelegateTextWatcher.
     */
    public void addTextWatcherListener(TextWatcher textwatcher)
    {
        mEditText.addTextChangedListener(textwatcher);
    }
    
    public void setPasteAction(EditViewWithPasteAction.PasteAction action){
        mEditText.setPasteAction(action);
    }
    
    /**
     * Hiding takes effect at once. Showing only takes effect now if the field is empty; otherwise
     * it waits until the watcher sees empty text.
     */
    public void setButtonVoiceVisiable(boolean isVisiable){
        mIsVoiceButtonVisiable = isVisiable ;
        if(!isVisiable ){
            mVoiceImageView.setVisibility(View.GONE);
        }else{
            if(TextUtils.isEmpty(getText())){
                mVoiceImageView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void dismisssPopwindow(){
        if(mPopupWindow != null)
            mPopupWindow.dismiss();
    }
    
    public void setSearchButtonOnClickListener(View.OnClickListener listener){
        searchClickListener = listener;
    }
    
    public void setCancelButtonOnClickListener(View.OnClickListener listener){
        cancelClickListener = listener;
    }
    
    public void setDelegateTextWatcher(TextWatcher textwatcher ){
        this.delegate = textwatcher ;
    }
    
    /**
     * Like the voice setter: hiding is immediate, and showing only takes effect now when the field
     * is empty. The cancel label and icon are set on the next text change, not here.
     */
    public void setSearchButtonVisiable(boolean isVisiable){
        mIsSearchButtonVisiable = isVisiable ;
        if(!isVisiable){
            mSearchButton.setVisibility(View.GONE);
        }else{
            if(TextUtils.isEmpty(getText())){
                mSearchButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void setForceVoiceButtonVisiable(boolean isVisiable){
        mIsForceVoiceButtonVisiable = isVisiable ;
    }
    
    public void setMenuButtonShow(boolean isShow){
        if(isShow){
            mMenuButton.setVisibility(View.VISIBLE);
        }else{
            mMenuButton.setVisibility(View.GONE);
        }
    }
    
    public void setMenuButtonOnClickListener(OnClickListener listener){
        mMenuButton.setOnClickListener(listener);
    }
    
    public void requestEditorFocus(){
        mEditText.requestFocus();
    }
    
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener ){
        mEditText.setOnEditorActionListener(listener);
    }
    
    /**
     * setText fires the watcher, so the buttons update to match the new text; the cursor is then
     * moved to the end.
     */
    public void setText(String str )
    {
        mEditText.setText(str);
        Editable ea = mEditText.getText();
        mEditText.setSelection(ea.length());
    }
    
    /**
     * Returns "" instead of null when there is no text, so callers can compare or concatenate the
     * result without a null check.
     */
    public String getText()
    {
        Editable editable = mEditText.getText();
        if(editable != null && editable.length() > 0){
            return editable.toString();
        }
        return "";
    }
    
    public EditText getEditText(){
        return mEditText;
    }
    
    /**
     * Clears what was typed, as the clean button does by default, and refocuses the field.
     */
    public void clearHistory(){
        // Setting "" makes the watcher hide the clean button and restore the cancel label, voice
        // button and logo according to the flags.
        mEditText.setText("");
        mEditText.requestFocus();
    }
    
    public Editable getEditable(){
        return mEditText.getText();
    }
    
    public void setOnSearchListener(OnSearchListener listener )
    {
        mSearchListener = listener;
    }
    
    public void setOnEdittextTouchListener(View.OnTouchListener listener){
        mEditText.setOnTouchListener(listener);
    }
    
    public void setOnEdittextClickListener(View.OnClickListener listener){
        mEditText.setOnClickListener(listener);
    }
    
    public void setOnCloseClickListener(View.OnClickListener listener){
        this.mCloseClickListener = listener ;
    }
    
    public void setOnVoiceButtonClickListener(OnClickListener listener){
       mVoiceImageView.setOnClickListener(listener);
    }
    
    public View getVoiceImageView(){
        return mVoiceImageView ;
    }
    
    /**
     * Only the edit field's state changes; super.setEnabled is not called, so this layout's own
     * enabled flag and the buttons keep their state.
     */
    @Override
    public void setEnabled(boolean status){
        mEditText.setEnabled(status);        
    }
    
    /**
     * Switches the field's input type between plain text and TYPE_NULL; SearchBrowserView passes
     * false and uses touches on the field to open the search page.
     */
    public void setEditable(boolean status){
        mEditText.setInputType(status ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }
    
    /**
     * Unlike the String overload, this leaves the logo and isShowLogoBg unchanged.
     */
    public void setHint(int resId){
        mEditText.setHint(resId);
    }
    
    /**
     * A non-empty hint hides the logo and stops it from returning on empty text; a null or empty
     * hint brings it back and allows it again.
     */
    public void setHint(String setHint){
        mEditText.setHint(setHint);
        
        if(!TextUtils.isEmpty(setHint)){
            isShowLogoBg = false ;
            mLogoImageView.setVisibility(View.GONE);
        }else{
            isShowLogoBg = true ;      
            mLogoImageView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Moves the bar between its typed and empty states on every text change, then hands the change
     * on to the delegate.
     */
    public class SearchViewTextWatcher implements TextWatcher
    {

        @Override
        public void afterTextChanged(Editable data)
        {
            if(delegate != null)
                delegate.afterTextChanged(data);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
            if(delegate != null)
                delegate.beforeTextChanged(s,start,count,after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count)
        {
            String value = s.toString();
            // Non-empty text shows the clean button, turns the search button into an icon when
            // allowed, and hides the logo.
            if(value.length() != 0)
            {
                mCleanButton.setVisibility(View.VISIBLE);
                if(mIsSearchButtonVisiable){
                    mSearchButton.setText("");
                    mSearchButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
                    // The left padding is 9dp converted to pixels through the application context,
                    // so the icon is not flush against the edge.
                    mSearchButton.setPadding(ResolutionUtil.dip2px(QihooApplication.getInstance(), 9.0f), 0, 0, 0);
                    mSearchButton.setVisibility(View.VISIBLE);
                }else{
                    mSearchButton.setVisibility(View.GONE);
                }
                // The voice button stays visible with text only when forced; otherwise its current
                // visibility is kept as it is.
                if(!mIsForceVoiceButtonVisiable){
                    mVoiceImageView.setVisibility(View.GONE);
                }
                mLogoImageView.setVisibility(View.GONE);
                
            }
            else
            {
                mCleanButton.setVisibility(View.GONE);
                if(mIsSearchButtonVisiable){
                    mSearchButton.setText(R.string.cancel);
                    mSearchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mSearchButton.setPadding(0, 0, 0, 0);
                    mSearchButton.setVisibility(View.VISIBLE);
                }else{
                    mSearchButton.setVisibility(View.GONE);
                }
                // With empty text, either the normal flag or the force flag is enough to show the
                // voice button.
                if(mIsVoiceButtonVisiable || mIsForceVoiceButtonVisiable){
                    mVoiceImageView.setVisibility(View.VISIBLE);
                }
                if(isShowLogoBg){
                    mLogoImageView.setVisibility(View.VISIBLE);
                }
            }
            // The delegate is called after this watcher's own view changes, so it sees the buttons
            // already updated.
            if(delegate != null)
                delegate.onTextChanged(s, start, before, count);
        }

    }

}
