/*
 * Base activity with shared helpers for subclasses: Weibo share setup in onCreate, an SsoHandler
 * whose results onActivityResult passes on, reusable share dialogs, a single-toast display and a
 * progress dialog with cancel hooks. Dialogs and the SsoHandler are built on first use and kept in
 * fields. On finish, a surface view that a subclass put in mMySurfaceView is reset to continuous
 * rendering with zero offset and zoom.
 */
package cn.renrira.mshaking.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.Toast;

import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.dialog.MoreShareDialog;
import cn.renrira.mshaking.sdk.dialog.RapidShareDialog;
import cn.renrira.mshaking.sdk.dialog.ShakingProgressDialog;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ShakingBaseActivity extends  Activity  {
    private ShakingProgressDialog progressDialog;
    private RapidShareDialog shareDialog = null;
    private MoreShareDialog moreDialog = null;
    /**
     * Stays null until getSsoHandler is called, and results are passed on only after that, so
     * Weibo authorization started through the handler gets its callback here.
     */
    SsoHandler mSsoHandler = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);    // 当前页面中需要获得该方法的回掉，在onActivityResult()中调用 authorizeCallBack 方法
        }
    }
    
    protected ShakingSurfaceView mMySurfaceView = null;
    /**
     * Optional listener, set through setProgressInterface; it is told after onProgressCanceled
     * when the user cancels the progress dialog.
     */
    ProgressDialogCancel mProgressInterface =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // mWeiboShareAPI stays null until this line, so subclasses must not use it before calling
        // super.onCreate.
        mWeiboShareAPI = ShareToWeibo.get(this);
        DisplayUtils.init(this);
        if (mWeiboShareAPI.isWeiboAppInstalled()) {
		mWeiboShareAPI.registerApp();
	}
    }

    /**
     * Builds the handler once and returns that same instance afterwards, so onActivityResult
     * reaches the handler that started authorization.
     */
    public SsoHandler getSsoHandler() {
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(ShakingBaseActivity.this, ShareToWeibo.getWeiboAuth(ShakingBaseActivity.this));
        }
        return mSsoHandler;
    }
    
    /**
     * Each share dialog is built on its first call and reused, so later calls show the same dialog
     * with a new Bobo.
     */
    public void showShareDialog(Bobo bobo) {
        if (shareDialog == null) {
            shareDialog = new RapidShareDialog(ShakingBaseActivity.this);
        }
        shareDialog.show(bobo);
    }
    public void showMoreShareDialog(Bobo bobo) {
        if (moreDialog == null) {
            moreDialog = new MoreShareDialog(ShakingBaseActivity.this);
        }
        moreDialog.show(bobo);
    }
    /**
     * 显示toast
     */
    private Toast toast = null;
    /**
     * Each overload first cancels the toast that is still showing, so quick calls replace the
     * message instead of queuing toasts. The newest toast is kept for cancelToast.
     */
    public void showToast(String msg) {
        cancelToast();
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(int msg) {
        cancelToast();
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(String msg, int duration) {
        cancelToast();
        toast = Toast.makeText(this, msg, duration);
        toast.show();
    }

    public void showToast(int msg, int duration) {
        cancelToast();
        toast = Toast.makeText(this, msg, duration);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示进度提示框
     */
    boolean bSetProgressCanclable = true;
    /**
     * The cancelable flag is read only when the dialog is first built. setProgressDialogCancelable
     * must come before the first call, because later changes do not reach the existing dialog.
     * Touches outside the dialog never dismiss it.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ShakingProgressDialog(ShakingBaseActivity.this);
            progressDialog.setCancelable(bSetProgressCanclable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ShakingBaseActivity.this.onProgressCanceled();
                    if (mProgressInterface != null) {
                    	 mProgressInterface.OnCancelListener();
                    }
                   
                }
            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void setProgressDialogCancelable(boolean bool) {
        bSetProgressCanclable = bool;
    }

    /**
     * Empty hook for subclasses, run when the user cancels the progress dialog and before the
     * optional listener.
     */
    protected void onProgressCanceled() {

    }

    /**
     * 取消进度提示框
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // A failing dismiss is logged and does not reach the caller.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    public void setProgressInterface(ProgressDialogCancel myInterface){
    	mProgressInterface = myInterface;
    }
    
    public IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Returns true while no share dialog exists. The two setters below do nothing until
     * showShareDialog has built the dialog.
     */
    public boolean getImageSrc() {
        if (shareDialog != null) {
            return shareDialog.getImageSrc();
        } else {
            return true;
        }
    }

    public void setImageSrc(boolean fromUser) {
        if (shareDialog != null) {
            shareDialog.setImageSrc(fromUser);
        }
    }
   
    public void setImgTitle(String title, boolean fromSpecial){
    	 if (shareDialog != null) {
             shareDialog.setImgTitle(title,fromSpecial);
         }
    }
    
    public interface ProgressDialogCancel{
    	public void OnCancelListener();
    }

   
    @Override
    public void finish(){
        super.finish();
        if(mMySurfaceView != null){
        	mMySurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        	mMySurfaceView.setScreenOffsetAndZoom(0, 0, 0);
        	mMySurfaceView.staticImage = null;
        }
    }
}
