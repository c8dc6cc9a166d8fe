/*
 * Binds one app entry to a list row and runs the row's action button as a small state machine
 * whose state is the button's own label. initView must run first on each inflated row to look up
 * the views and inflate the progress stub; getView then fills the text fields and picks the label
 * from the download manager's active and completed records and from whether the package has a
 * launch intent. onClick reads that label back, compares it with the same string resources, and
 * starts a download, opens the app, cancels, installs or resumes, updating the label and progress
 * area to match. The App being shown travels on the button's tag between the two.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearchpublic.util.FileUtil;

public class AppGameHolder extends Holder implements View.OnClickListener {
	public ImageView icon;
	TextView app_status;
	ImageView icon_wl;
	View middleLayout1,middleLayout2;
	TextView name, download_count, soft_type, app_size, app_describtion;
	ImageView app_level;
	TextView complete_download_size;
	ViewGroup progressContainer;
	TextView progressText;
	ProgressBar downloadProgress;
	/**
	 * Context handed to DownloadHandler when a download starts; the other calls go through the
	 * application singleton instead.
	 */
	private Context context;
	
	public AppGameHolder(Context context){
		this.context = context;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_status:
			// The tag is set in getView, so it holds the app currently bound to this row, even
			// after the row is recycled.
			App app = (App) app_status.getTag();
			// Dispatch compares the visible label with string resources, so every label set in
			// getView and in this method must stay in step with these comparisons.
			if(app_status.getText().toString().equals(QihooApplication.getInstance().getString(R.string.download))){
				// The label only switches to cancel when onDownloadStart reports true; otherwise
				// the row stays as it was.
				if( DownloadHandler.onDownloadStart(context, ((App) app_status.getTag()).down_url,"", "","")){
					hideAndShowProgress(true);
					app_status.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
					app_status.setText(R.string.cancel);
				}
			}else if(app_status.getText().toString().equals(QihooApplication.getInstance().getString(R.string.open))){
				Intent intent = QihooApplication.getInstance().getPackageManager()
						.getLaunchIntentForPackage(app.apkid);
				QihooApplication.getInstance().startActivity(intent);
			}else if(app_status.getText().toString().equals(QihooApplication.getInstance().getString(R.string.cancel))){
				// Cancel hides the progress area, clears its text and bar, returns the label to
				// download, then deletes the active record found by URL.
				DownloadBean bean = DownloadManager.getInstance().findDownloading(app.down_url);
				hideAndShowProgress(false);
				progressText.setText("");
				downloadProgress.setProgress(0);
				app_status.setText(R.string.download);
				app_status.setBackgroundResource(R.drawable.new_card_install_btn_bg);
				DownloadManager.getInstance().delete(bean);
			}else if(app_status.getText().toString().equals(QihooApplication.getInstance().getString(R.string.setup))){
				// The installer path comes from the completed record matched by download URL.
				DownloadBean bean = DownloadManager.getInstance().findCompletedByUrl(app.down_url);
				hideAndShowProgress(false);
				FileUtil.openFile(QihooApplication.getInstance(),bean.filePath);
			}else if(app_status.getText().toString().equals(QihooApplication.getInstance().getString(R.string.redownload))){
				// Resuming puts the row back in the active state with cancel showing, the same
				// look getView gives a running download.
				DownloadBean bean = DownloadManager.getInstance().findDownloading(app.down_url);
				hideAndShowProgress(true);
				DownloadManager.getInstance().resume(bean);	
				app_status.setText(R.string.cancel);
				app_status.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
			}
			break;
		}	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Object data) {
		App app = (App) data;
		// Only is_authority equal to 1 shows the badge; 0 or any other value hides it, which also
		// clears a badge left over from a recycled row.
		if (app.is_authority == 1) {
			icon_wl.setVisibility(View.VISIBLE);
		} else {
			icon_wl.setVisibility(View.GONE);
		}
		app_describtion.setText(app.single_word);
		name.setText(app.name);
		download_count.setText(app.download_times);
		soft_type.setText(app.category);
		app_size.setText(StringUtils.getFileSize2String(app.size));
		app.setRatingImageEx(app_level,(int)app.rating,QihooApplication.getInstance());
		app_status.setTag(app);
		app_status.setOnClickListener(this);
		
		
		// A completed record takes priority over an active one, and a non-null launch intent means
		// the package is installed.
		DownloadBean bean = DownloadManager.getInstance().findDownloading(app.down_url);
		DownloadBean compeletedBean = DownloadManager.getInstance().findCompletedByUrl(app.down_url);
		Intent intent = QihooApplication.getInstance().getPackageManager()
				.getLaunchIntentForPackage(app.apkid);
		// Completed and installed shows open; completed but not installed shows setup with the
		// progress area cleared and hidden.
		if(compeletedBean != null ){
			if(intent != null ){
				app_status.setText(R.string.open);
				app_status.setBackgroundResource(R.drawable.new_app_updated);
			}else{
				app_status.setText(R.string.setup);
				app_status.setBackgroundResource(R.drawable.new_app_updated);
				progressText.setText("");
				downloadProgress.setProgress(0);
				hideAndShowProgress(false);
			}
		}else if (bean != null) {
			hideAndShowProgress(true);
			// A paused record shows the resume label with the progress area visible, but its
			// numbers are not refreshed.
			if(bean.downloadState == DownloadState.Pause){
				app_status.setText(R.string.redownload);
				app_status.setBackgroundResource(R.drawable.new_card_install_btn_bg);
			}else{
				app_status.setText(R.string.cancel);
				app_status.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
				// A running download shows bytes done over total size, the speed per second, and
				// current over count as a percentage on the bar.
				complete_download_size.setText(StringUtils.getFileSize2String(bean.current) + "/"
						+StringUtils.getFileSize2String(bean.count));
				progressText.setText(StringUtils.getFileSize2String(bean.speed)
						+ "/s");
				downloadProgress.setProgress((int) (bean.current / bean.count * 100.0F));
			}
			
		} else {
			// With no download record at all, the label depends only on whether the app is
			// installed.
			hideAndShowProgress(false);
			if(intent == null ){
				app_status.setText(R.string.download);
				app_status.setBackgroundResource(R.drawable.new_card_install_btn_bg);
			}else{
				app_status.setText(R.string.open);
				app_status.setBackgroundResource(R.drawable.new_app_updated);
			}
		}
		// The same convertView is returned; it must already have gone through initView, which set
		// every field used above.
		return convertView;
	}

	@Override
	public void initView(View convertView) {
		icon = (ImageView) convertView.findViewById(R.id.icon);
		icon_wl = (ImageView) convertView.findViewById(R.id.icon_wl);
		app_status = (TextView) convertView.findViewById(R.id.app_status);
		middleLayout1 = convertView.findViewById(R.id.middle_layout1);
		middleLayout2 = convertView.findViewById(R.id.middle_layout2);
		name = (TextView) convertView.findViewById(R.id.name);
		download_count = (TextView) convertView.findViewById(R.id.download_count);
		app_level = (ImageView) convertView.findViewById(R.id.app_level);
		soft_type = (TextView) convertView.findViewById(R.id.soft_type);
		app_size = (TextView) convertView.findViewById(R.id.app_size);
		app_describtion = (TextView) convertView.findViewById(R.id.app_describtion);
		
		// The stub is inflated once per holder: after inflate it leaves the hierarchy, so looking
		// it up again would return null, and a non-null container records that inflation already
		// happened.
		if (progressContainer == null ) {
            ViewStub vs = (ViewStub) convertView.findViewById(R.id.info_body_style1);
            vs.inflate();
            progressText = (TextView) convertView.findViewById(R.id.progress_text);
            downloadProgress = (ProgressBar) convertView.findViewById(R.id.download_progress);
            progressContainer = (ViewGroup) convertView.findViewById(R.id.progerss_container);
            complete_download_size = (TextView) convertView.findViewById(R.id.complete_download_size);
        }
		
		// Rows start with progress hidden until getView picks a state.
		hideAndShowProgress(false);
		
	}
	
	/**
	 * Shows either the progress container or the two middle layouts, never both; whichever side is
	 * hidden is set GONE, so it takes no space.
	 */
	private void hideAndShowProgress(boolean show) {
        if (show) {
            showView(progressContainer);
            invisibleView(middleLayout1);
            invisibleView(middleLayout2);
        } else {
            hideView(progressContainer);
            showView(middleLayout1);
            showView(middleLayout2);
        }
    }
	
	/**
	 * Null-safe, and skips setVisibility when the view already has the wanted state.
	 */
	private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same guard as showView, but the target state is GONE.
     */
    private void invisibleView(View view) {
        if (view != null && View.GONE != view.getVisibility()) {
            view.setVisibility(View.GONE);
        }
    }
    
    private void hideView(View view) {
        if (view != null && View.GONE != view.getVisibility()) {
            view.setVisibility(View.GONE);
        }
    }

	@Override
	public void destory() {
		super.destory();
	}
	
}
