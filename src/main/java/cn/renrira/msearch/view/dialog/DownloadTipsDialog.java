/*
 * Builds and shows a dialog at the bottom of the screen saying a download has finished, with the
 * file name, a type icon and a button that opens the file. The Builder keeps a single dialog
 * across show calls. Each call dismisses the earlier content, inflates a fresh view and wires its
 * buttons to the current DownloadBean. setDownloadBean must come before show, because show reads
 * its fileName and filePath.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearchpublic.util.FileUtil;

public class DownloadTipsDialog extends Dialog {

    public DownloadTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private DownloadBean mDownloadBean;
        private View mDialogView;
        /**
         * Created on the first show and reused after that, so the buttons' dismiss calls close
         * whatever content is current.
         */
        private DownloadTipsDialog mDialog;

        public Builder(Context c){
            this.mContext = c;
        }

        public Builder setDownloadBean(DownloadBean download){
            this.mDownloadBean = download;
            return this;
        }

        public void show(){
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(mDialog == null) {
                mDialog = new DownloadTipsDialog(mContext,R.style.QihooDialog);
            }else{
                // A repeated show first closes the visible dialog, then its content view is
                // replaced below.
                mDialog.dismiss();
            }
            mDialogView = inflater.inflate(R.layout.dialog_download_compelete, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.setContentView(mDialogView, params);

            TextView titleTextView = (TextView) mDialogView.findViewById(R.id.download_filename);
            titleTextView.setText(mDownloadBean.fileName);

            Button viewButton = (Button) mDialogView.findViewById(R.id.download_view_button);
            viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tip closes once the file has been passed to FileUtil.openFile.
                    FileUtil.openFile(mContext, mDownloadBean.filePath);
                    mDialog.dismiss();
                }
            });
            ImageView closeImageView = (ImageView) mDialogView.findViewById(R.id.close_imageView);
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            NetImageView iconImageView = (NetImageView) mDialogView.findViewById(R.id.icon_imageview);
            // Package files get their icon from the package file itself and a setup label; any
            // other file gets an icon chosen by its type and a view label.
            if(mDownloadBean.filePath.endsWith(".apk")) {
                iconImageView.setImageDrawable(PackageQuery.loadUninstallApkIcon(mContext,mDownloadBean.filePath));
                viewButton.setText(R.string.setup);
            } else {
                try {
                    iconImageView.setImageUrl(StringUtils.getFileType(mContext, mDownloadBean.filePath));
                }catch(Exception e){
                    iconImageView.setImageResource(R.drawable.filetype_other);
                }
                viewButton.setText(R.string.view_it);
            }

            WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();

            // Anchors the dialog at the bottom of the screen.
            wl.gravity = Gravity.BOTTOM;
            mDialog.onWindowAttributesChanged(wl);
            // This listener does nothing, but it replaces any dismiss listener set earlier on the
            // reused dialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            mDialog.show();

        }
    }
}
