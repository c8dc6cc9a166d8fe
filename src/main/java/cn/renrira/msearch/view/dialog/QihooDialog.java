/*
 * Builds themed alert dialogs. Builder collects the title, message, button texts, listeners,
 * gravities and flags, and getDialogView inflates dialog_alert into a new QihooDialog and applies
 * them. show checks the context, calls getDialogView, then shows the dialog it stored, and dismiss
 * acts on that same stored dialog. Each visible button calls its listener, if any, with the dialog
 * and the matching DialogInterface button constant, then dismisses. Every getDialogView call
 * replaces the stored dialog and view with new ones.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public class QihooDialog extends Dialog{

    public QihooDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the QihooDialog style as the default theme.
     */
    public QihooDialog(Context context) {
    	this(context, R.style.QihooDialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        /**
         * Defaults to false, so a dialog built without setCancelable(true) ignores back presses
         * and outside touches.
         */
        private boolean isCancelable;
        private OnClickListener  positiveButtonClickListener,
                        negativeButtonClickListener;
        private OnDismissListener onDismissListener;
        /**
         * Applied to the content container's layout params in getDialogView.
         */
        private int contentGravity = Gravity.CENTER;
        /**
         * Applied to the inflated root view's layout params, not to the window.
         */
        private int dialogGravity = Gravity.CENTER;
        /**
         * Null until getDialogView runs; read by dismiss and by the button click handlers.
         */
        private QihooDialog dialog;
        private View dialogView ;
        
        // 系统级别的Dialog标示
        private boolean isSystemDialog = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource must be plain text, because getText's CharSequence is cast to String. A
         * null context leaves the message unchanged.
         */
        public Builder setMessage(int message) {
            if (context != null)
                this.message = (String) context.getText(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            isCancelable = cancelable;
            return this;
        }

        /**
         * Set the dialog title from resource
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // Same rules as the message overload: plain-text resource, and nothing happens with a
            // null context.
            if (context != null)
                this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the dialog title from String
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 添加默认的“是”按钮
         * @param positiveButtonText
         *            the resource id of the text to display in the
         * positive button
         * @param listener
         *            the positive button listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            // Needs a non-null context, since getText is called directly; the text is cast to
            // String.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        
        public Builder setPositiveButton(String positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 添加默认的“否”按钮
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            // Same as the positive variant: needs a non-null context and a plain-text resource.
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * 添加默认的“否”按钮
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 添加取消监听事件
         * @param l
         * @return
         */
        public Builder setOnDismissListener(OnDismissListener l){
        	// Attached in getDialogView only when non-null, so passing null keeps any listener set
        	// elsewhere on the dialog.
        	onDismissListener = l;
        	return this;
        }
        
        /**
         * 设置View的对齐方式，默认是居中对齐
         * @param g
         * @return
         */
        public Builder setContentGravity(int g){
        	contentGravity = g;
        	return this;
        }
        
        /**
         * 设置Dialog的对齐方式，默认是居中对齐
         * @param g
         * @return
         */
        public Builder setGravity(int g){
        	dialogGravity = g;
        	return this;
        }
        
        /** 设置Dialog是否系统级别的Dialog
         * @param param
         * @return
         */
        public Builder setDialogSystem(boolean param){
            // Read only by getDialogView, which then sets the window type to TYPE_SYSTEM_ALERT;
            // Android requires the system-alert-window permission for that type.
            isSystemDialog = param;
        	return this;
        }
        
        /**
         * 关闭Dialog
         */
        public void dismiss(){
        	// Does nothing until getDialogView has created a dialog.
        	if(dialog != null){
        		dialog.dismiss();
        	}
        }
        
        /**
         * 获取Dialog的View
         * @return
         */
        public View getDialogView(){
        	// Can be called alone to build the view without showing it; the dialog it creates is
        	// kept for show and dismiss.
        	LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new QihooDialog(context,R.style.QihooDialog);
            // Cancelability is fixed when the dialog is created, so later setCancelable calls
            // affect only the next build.
            dialog.setCancelable(isCancelable);
          
            dialogView = inflater.inflate(R.layout.dialog_alert, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = dialogGravity;
            dialog.addContentView(dialogView, params);
            if(isSystemDialog) {
                // The window type is set before show, and only when the builder flag is on.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // set the dialog title
            if(TextUtils.isEmpty(title)){
            	// A null or empty title hides the whole title bar rather than showing a blank one.
            	dialogView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
            else {
                ((TextView)dialogView.findViewById(R.id.textView_title)).setText(title);
            }
            if(onDismissListener != null){
            	dialog.setOnDismissListener(onDismissListener);
            }
            
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button)dialogView.findViewById(R.id.button_ensure)).setText(positiveButtonText);
                // With a listener the button reports BUTTON_POSITIVE and then dismisses; without
                // one it only dismisses. A null text hides the button, so a listener set without
                // text is never called.
                if (positiveButtonClickListener != null) {
                    ((Button)dialogView.findViewById(R.id.button_ensure))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                	positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                	dialog.dismiss();
                                }
                            });
                }else{
                	((Button)dialogView.findViewById(R.id.button_ensure))
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            }
                        });                	
                }
            }
            else {
            	// if no confirm button just set the visibility to GONE
            	dialogView.findViewById(R.id.button_ensure).setVisibility(
                        View.GONE);
            }
            
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button)dialogView.findViewById(R.id.button_cancel)).setText(negativeButtonText);
                // Mirrors the positive button but reports BUTTON_NEGATIVE, with the same
                // hide-on-null-text rule.
                if (negativeButtonClickListener != null) {
                    ((Button)dialogView.findViewById(R.id.button_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                	negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                	dialog.dismiss();
                                }
                            });
                }else{
                	((Button)dialogView.findViewById(R.id.button_cancel))
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();          
                        }
                    });
                }
            } else {
            	// if no cancel button just set the visibility to GONE
            	dialogView.findViewById(R.id.button_cancel).setVisibility(
                        View.GONE);
            }
            
            // Uses the same params for the custom view and for the content container, both
            // carrying contentGravity.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
            		(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = contentGravity;
            
            // set the content message
            if (message != null) {
                // A non-null message takes priority and contentView is then ignored; only without
                // a message does contentView replace every child of the content container.
                TextView messageTextView = ((TextView)dialogView.findViewById(R.id.textView_message));
                messageTextView.setText(message); 
            } else if (contentView != null) {
                // if no message set
                // but set the content view to Dialog
                ((LinearLayout)dialogView.findViewById(R.id.content)).removeAllViews();

                ((LinearLayout)dialogView.findViewById(R.id.content))
                        .addView(contentView, lp);
            }
            
            // The container gets contentGravity whether it holds the message or the custom view.
            dialogView.findViewById(R.id.content).setLayoutParams(lp);
            
            dialog.setContentView(dialogView);
            return dialogView;
        }
        
        /**
         * 展示Dialog
         */
        public void show(){
        	// 若context为空，或context是正在结束的Activity，则不显示该Dialog
            if(context == null ||
            		(context instanceof Activity && ((Activity) context).isFinishing())){
            	return;
            }
            // A fresh dialog is built on every show, so builder changes between shows take effect.
            getDialogView();
            dialog.show();
        }
    }
}
