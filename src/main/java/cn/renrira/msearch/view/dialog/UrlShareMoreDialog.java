/*
 * Shows a grid dialog of the apps that can receive plain-text shares, minus a fixed set excluded
 * by package prefix or activity class, and sends a title-plus-URL text to whichever one the user
 * taps. The constructor resolves the targets once and hands them to the inner adapter, which reads
 * the dialog's list and its title and URL fields when an item is clicked. setShareInfo has to be
 * called before an item is tapped; tapping launches the share and dismisses the dialog, while the
 * cancel button only dismisses it.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;

import java.util.ArrayList;
import java.util.List;

public class UrlShareMoreDialog extends Dialog implements View.OnClickListener{
    /**
     * Title and URL joined into the shared text; they stay null until setShareInfo runs.
     */
    private String mTitle;
    private String mUrl;
    private GridView xListView = null;
    private List<ResolveInfo> mResolveInfos = null;
    StaggeredAdapter adapter;
    public UrlShareMoreDialog(Context context) {
		super(context,R.style.DIALOG_TRANSPARENCY);
		setContentView(R.layout.s_dialog_more);
		xListView = (GridView) findViewById(R.id.s_dialog_more_xlist);
		// Targets are resolved once here, so the grid does not change for the life of this dialog;
		// the list must be set before the adapter is attached because getCount reads it.
		mResolveInfos = getShareTargets(context);
		adapter = new StaggeredAdapter(context);
		xListView.setAdapter(adapter);
		// The back control is hidden, so cancel is the only control in this layout that reaches
		// onClick.
		findViewById(R.id.s_dialog_more_back).setVisibility(View.GONE);
		findViewById(R.id.s_dialog_more_cancel).setOnClickListener(this);
	}

	public void setShareInfo(String title, String url) {
	    mTitle = title;
	    mUrl = url;
	}
	
	@Override
	public void show() {
		// Skipping super.show when already visible makes repeated show calls harmless.
		if (!isShowing()) {
			super.show();
		}
	}
	
	/**
	 * Asks the package manager for each activity that handles ACTION_SEND with text/plain, then
	 * drops entries whose package starts with one of three prefixes or whose activity class equals
	 * one of two names. Matches are gathered first and removed after the loop, because removing
	 * from a list while a for-each walks it throws ConcurrentModificationException; an entry
	 * matching two rules is collected twice, which removeAll tolerates.
	 */
	private  List<ResolveInfo> getShareTargets(Context activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
  
        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null) {
                List<ResolveInfo> removeInfos = new ArrayList<ResolveInfo>();
                for (ResolveInfo resolveInfo : resolveInfos) {
                        if (resolveInfo.activityInfo.packageName.startsWith("com.tencent.mm")) {
                                removeInfos.add(resolveInfo);
                        }
                        if (resolveInfo.activityInfo.packageName.startsWith("com.sina")) {
                                removeInfos.add(resolveInfo);
                        }
                        if (resolveInfo.activityInfo.packageName.startsWith("com.douban")) {
                                removeInfos.add(resolveInfo);
                        }
                        if (resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {
                                removeInfos.add(resolveInfo);
                        }
                        if (resolveInfo.activityInfo.name.equals("com.qihoo.appstore.activities.MainActivity")) {
                                removeInfos.add(resolveInfo);
                        }
                }
                resolveInfos.removeAll(removeInfos);
        }
        return resolveInfos;
	}
	
	@Override
    public void onClick(View v) {
        
        // The back case adds nothing, so every click that reaches this method ends in dismiss.
        switch (v.getId()) {
        case R.id.s_dialog_more_back:
                
                break;
        }
        dismiss();
	}
	/**
	 * Caches a row's icon and label views on the row through setTag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
        private ImageView icon;
        private TextView text;
	}
	public class StaggeredAdapter extends BaseAdapter {
	    private LayoutInflater inflater = null;
        public StaggeredAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the dialog's filtered list directly; the grid only asks for positions below
            // getCount.
            final ResolveInfo resolveInfo = mResolveInfos.get(position);
            ViewHolder holder;
            // A null convertView means a fresh row must be inflated; otherwise the holder stored
            // on the recycled row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.s_dialog_more_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.share_more_item_icon);
                holder.text = (TextView) convertView.findViewById(R.id.share_more_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.icon.setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
            holder.text.setText(resolveInfo.loadLabel(getContext().getPackageManager()));
            
            // The listener is replaced on every bind, so a recycled row launches the target it
            // currently shows, not the one it showed first.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("text/plain");
                    targeted.setPackage(resolveInfo.activityInfo.packageName);
                    // Naming both the package and the activity class makes the intent explicit, so
                    // only the tapped target receives it; the chooser wrapping it has no title.
                    targeted.setClassName(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    // With title A and URL B the text is "A    (   B   )    "; if setShareInfo was
                    // never called, both parts read null.
                    targeted.putExtra(Intent.EXTRA_TEXT, mTitle + "    (   " + mUrl + "   )    ");
                    Intent chooserIntent = Intent.createChooser(targeted, null);
                    getContext().startActivity(chooserIntent);
                    UrlShareMoreDialog.this.dismiss();
                }
            });
            return convertView;
        }
        
        @Override
        public int getCount() {
            // Null-guarded so the grid shows nothing instead of failing when no list was resolved.
            return mResolveInfos == null ? 0 : mResolveInfos.size();
        }
        @Override
        public Object getItem(int position) {
            return mResolveInfos == null ? null : mResolveInfos.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Row ids are just positions, which is enough because this list is never changed after
            // construction.
            return position;
        }
	}
}
