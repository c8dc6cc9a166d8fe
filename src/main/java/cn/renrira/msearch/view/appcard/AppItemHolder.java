/*
 * Binds one App record to a reusable list row and drives a single status button through download,
 * cancel, resume, install and open. initViews must run first: it finds the row's child views and
 * inflates the progress stub. bindData then fills the text fields and sets the button label, based
 * on whether the download manager has a completed or in-progress entry for the app's URL and
 * whether the package manager has a launch intent. onClick reads that label back to choose the
 * action, so the button text is the state shared between the two methods, and the App itself rides
 * on the button's tag.
 */
package cn.renrira.msearch.view.appcard;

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
import cn.renrira.msearch.download.DownloadHelper;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.FileSizeUtil;
import cn.renrira.msearchpublic.util.ApkInstaller;

public final class AppItemHolder extends BaseHolder implements View.OnClickListener{
    public ImageView icon;
    ImageView iconWl;
    View middleLayout1;
    View middleLayout2;
    TextView name;
    TextView downloadCount;
    ImageView appLevel;
    TextView softType;
    TextView appSize;
    TextView appDescription;
    TextView appStatus;
    ViewGroup progressContainer;
    TextView progressText;
    ProgressBar downloadProgress;
    TextView completeDownloadSize;
    /**
     * Used only to start a download; launching, installing and string lookups go through the
     * application instance instead.
     */
    private Context context;

    public AppItemHolder(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Only the status button is handled, because bindData makes this holder that button's
        // listener; any other id does nothing.
        switch (v.getId()) {
        case R.id.app_status:
            // App stored on the tag by bindData; it is null if no bind has run for this row yet.
            App app = (App)appStatus.getTag();
            // The action is picked by matching the button's current text against localized
            // strings, so every label set here and in bindData must be exactly one of these
            // resources; text matching none of them makes the tap do nothing.
            if (appStatus.getText().toString().equals(QihooApplication.getInstance().getString(R.string.download))) {
                // 下载
                if (DownloadHelper.startDownload(context, ((App)appStatus.getTag()).down_url, "", "", "", 0L, null)) {
                    // The row switches to the cancel state only when startDownload returns true;
                    // otherwise the button keeps its download label.
                    setProgressVisible(true);
                    appStatus.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
                    appStatus.setText(R.string.cancel);
                }
            } else if (appStatus.getText().toString().equals(QihooApplication.getInstance().getString(R.string.open))) {
                // 打开
                Intent launchIntent = QihooApplication.getInstance().getPackageManager().getLaunchIntentForPackage(app.apkid);
                // If the package can no longer be launched, for example because it was removed
                // after binding, the tap is ignored.
                if (launchIntent != null) {
                    QihooApplication.getInstance().startActivity(launchIntent);
                }
            } else if (appStatus.getText().toString().equals(QihooApplication.getInstance().getString(R.string.cancel))) {
                // 取消下载
                DownloadBean db = DownloadManager.getInstance().findDownloading(app.down_url);
                // The progress UI is cleared before the entry is deleted, which returns the row to
                // the same plain download look bindData gives an app with no record.
                setProgressVisible(false);
                progressText.setText("");
                downloadProgress.setProgress(0);
                appStatus.setText(R.string.download);
                appStatus.setBackgroundResource(R.drawable.new_card_install_btn_bg);
                DownloadManager.getInstance().delete(db);
            } else if (appStatus.getText().toString().equals(QihooApplication.getInstance().getString(R.string.setup))) {
                // 安装
                DownloadBean db = DownloadManager.getInstance().findCompletedByUrl(app.down_url);
                // Installation uses the file path stored on the completed download found by the
                // same URL.
                setProgressVisible(false);
                ApkInstaller.install(QihooApplication.getInstance(), db.filePath);
            } else if (appStatus.getText().toString().equals(QihooApplication.getInstance().getString(R.string.redownload))) {
                // 重新下载
                DownloadBean db = DownloadManager.getInstance().findDownloading(app.down_url);
                // A paused entry is resumed and gets the cancel label, matching what bindData
                // shows for a running download.
                setProgressVisible(true);
                DownloadManager.getInstance().resume(db);
                appStatus.setText(R.string.cancel);
                appStatus.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Precedence is: a completed download first, then an in-progress one, then no record. In the
     * completed and no-record cases, an existing launch intent shows open. convertView is returned
     * unchanged, so it must be the root that initViews was given.
     */
    public final View bindData(View convertView, Object itemData) {
        final App app = (App)itemData;
        // Only the value 1 shows the badge; every bind sets it explicitly because the row may be
        // reused for another app.
        if (app.is_authority == 1) {
            iconWl.setVisibility(View.VISIBLE);
        } else {
            iconWl.setVisibility(View.GONE);
        }
        appDescription.setText(app.single_word);
        name.setText(app.name);
        downloadCount.setText(app.download_times);
        softType.setText(app.category);
        appSize.setText(FileSizeUtil.formatSize(app.size));
        // The rating is truncated to an int before the rating image is chosen.
        app.setRatingImageEx(appLevel, (int)app.rating, QihooApplication.getInstance());

        // The tag and listener are reset on every bind so that a recycled row's button acts on the
        // app now shown.
        appStatus.setTag(app);
        appStatus.setOnClickListener(this);

        /* 将下载按钮设成正在下载 或者 打开 */
        DownloadBean db = DownloadManager.getInstance().findDownloading(app.down_url);
        DownloadBean db2 = DownloadManager.getInstance().findCompletedByUrl(app.down_url);
        Intent launchIntent = QihooApplication.getInstance().getPackageManager().getLaunchIntentForPackage(app.apkid);
        // A finished download clears and hides the progress area; the label is open when the app
        // is installed, otherwise setup.
        if (db2 != null) {
            // 安装或者打开
            if (launchIntent != null) { // 打开
                appStatus.setText(R.string.open);
                appStatus.setBackgroundResource(R.drawable.new_app_updated);
                progressText.setText("");
                downloadProgress.setProgress(0);
                setProgressVisible(false);
            } else {
                appStatus.setText(R.string.setup);
                appStatus.setBackgroundResource(R.drawable.new_app_updated);
                progressText.setText("");
                downloadProgress.setProgress(0);
                setProgressVisible(false);
            }
        } else if (db != null) { // 暂停, 下载中
            setProgressVisible(true);
            // A paused entry shows the redownload label, which onClick maps to resume; its
            // progress numbers are left as they were last set.
            if (db.downloadState == DownloadState.Pause) {
                appStatus.setText(R.string.redownload);
                appStatus.setBackgroundResource(R.drawable.new_card_install_btn_bg);
            } else {
                appStatus.setText(R.string.cancel);
                appStatus.setBackgroundResource(R.drawable.new_card_cancle_btn_bg);
                // The downloaded and total byte counts are each formatted and joined with a slash;
                // the speed line gets a per-second suffix.
                String alreadly_size = FileSizeUtil.formatSize(db.current);
                String all_size = FileSizeUtil.formatSize(db.count);
                completeDownloadSize.setText(alreadly_size + "/" + all_size);
                alreadly_size = FileSizeUtil.formatSize(db.speed) + "/s";
                progressText.setText(alreadly_size);
                downloadProgress.setProgress((int) (db.current / db.count * 100.0F));
            }
        } else {
            setProgressVisible(false); /* 不显示进度条 */
            // 下载 或者 打开
            if (launchIntent != null) { // 打开
                appStatus.setText(R.string.open);
                appStatus.setBackgroundResource(R.drawable.new_app_updated);
            } else {
                appStatus.setText(R.string.download);
                appStatus.setBackgroundResource(R.drawable.new_card_install_btn_bg);
            }
        }

        return convertView;
    }

    /**
     * The stub is inflated only while progressContainer is still null, because a ViewStub replaces
     * itself on inflate and cannot be found or inflated a second time.
     */
    public final void initViews(View root) {
        icon = (ImageView)root.findViewById(R.id.icon);
        iconWl = (ImageView)root.findViewById(R.id.icon_wl);
        appStatus = (TextView)root.findViewById(R.id.app_status);

        middleLayout1 = root.findViewById(R.id.middle_layout1);
        middleLayout2 = root.findViewById(R.id.middle_layout2);
        name = (TextView)root.findViewById(R.id.name);
        downloadCount = (TextView)root.findViewById(R.id.download_count);
        appLevel = (ImageView)root.findViewById(R.id.app_level);
        softType = (TextView)root.findViewById(R.id.soft_type);
        appSize = (TextView)root.findViewById(R.id.app_size);
        appDescription = (TextView)root.findViewById(R.id.app_describtion);

        if (progressContainer == null) {
            ViewStub dstyle = (ViewStub)root.findViewById(R.id.info_body_style1);
            dstyle.inflate();
            progressText = (TextView)root.findViewById(R.id.progress_text);
            downloadProgress = (ProgressBar)root.findViewById(R.id.download_progress);
            progressContainer = (ViewGroup)root.findViewById(R.id.progerss_container);
            completeDownloadSize = (TextView)root.findViewById(R.id.complete_download_size);
        }
        // Rows start with the progress area hidden until bindData decides otherwise.
        setProgressVisible(false); // 不显示进度条
    }

    /**
     * 设置进度条可见
     * @param progress 是否显示进度条
     */
    private void setProgressVisible(boolean progress) {
        // The progress container and the two middle layouts share the same space, so exactly one
        // of the two groups is visible.
        if (progress) {
            show(progressContainer);
            hide(middleLayout1);
            hide(middleLayout2);
        } else {
            hide(progressContainer);
            show(middleLayout1);
            show(middleLayout2);
        }
    }

    /**
     * Tolerates null views and writes visibility only when it would change.
     */
    private static void show(View v) {
        if(null != v && View.VISIBLE != v.getVisibility()) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private static void hide(View v) {
        if(null != v && View.GONE != v.getVisibility()) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public final void clearObservers() {
        super.clearObservers();
    }

}
