/*
 * Click handler that opens the wallpaper detail screen for a tapped item, together with every
 * wallpaper held in the rows of mPapers. onClick reads the tapped Wallpaper from the view's tag,
 * flattens the rows into one list, and passes that list and the item's index in the intent.
 */
package cn.renrira.msearch.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.renrira.msearch.activity.WallpaperDetailsActivity;

import java.util.ArrayList;

public class WallpaperHolder implements View.OnClickListener {

    public static final int VIEW_TYPE_BIG_LEFT = 0;
    public static final int VIEW_TYPE_BIG_RIGHT = 1;
    Context mContext;
    public Wallpaper[] wallpaper;

    public View mConvertView;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public String mSearchWord = "";
    public String mInput = "";

    public ArrayList<Wallpaper[]> mPapers;

    public WallpaperHolder(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (mPapers != null) {
            // The tag must hold a Wallpaper or the cast fails. A view with no tag does nothing.
            Wallpaper clickItem = (Wallpaper) v.getTag();
            if (clickItem != null) {
                int size = mPapers.size();
                ArrayList<Wallpaper> list = new ArrayList<Wallpaper>();
                for (int i = 0; i < size; i++) {
                    Wallpaper[] wapers = mPapers.get(i);
                    for (Wallpaper paper : wapers) {
                        // A null entry ends that row, so later entries in the same array are
                        // skipped.
                        if (paper == null) {
                            break;
                        }
                        list.add(paper);
                    }
                }
                // indexOf gives -1 if the tapped item is not in the flattened list.
                startWallpaperDetail(list, list.indexOf(clickItem));
            }
        }
    }

    private void startWallpaperDetail(ArrayList<Wallpaper> list, int index) {
        Intent wallpaperDetaiL = new Intent(mContext, WallpaperDetailsActivity.class);
        wallpaperDetaiL.putExtra("source", 0);
        wallpaperDetaiL.putExtra("data", list);
        wallpaperDetaiL.putExtra("openMore", true);
        wallpaperDetaiL.putExtra("index", index);
        mContext.startActivity(wallpaperDetaiL);
    }
}
