/*
 * Binds the list activity's images to rows. Each new row gets a square frame holding a
 * ScaleImageView and a checkbox overlay, its click listeners, and entries in the activity's
 * checkbox lookup maps. Every bind, new or recycled, loads the image, stores the position in the
 * holder and the checkbox tag, and shows or hides the checkbox by delete mode. The row inflated at
 * position 0 takes the shared render surface. Count and items are read directly from the
 * activity's images list, so changes to that list need notifyDataSetChanged.
 */
package cn.renrira.mshaking.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.tools.ScreenMetrics;
import cn.renrira.mshaking.sdk.view.ScaleImageView;

final class LocalImageAdapter extends BaseAdapter {
    final ShakingLocalListActivity listActivity;

    LocalImageAdapter(ShakingLocalListActivity activity) {
        this.listActivity = activity;
    }

    /**
     * get runs first, so images must be non-null and position in range; getCount reports 0 for a
     * null list, so no rows are requested then.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalBoboImage image = this.listActivity.images
                .get(position);
        ListViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(LayoutIds.s_local_list_item_layout, null);
            holder = new ListViewHolder(this.listActivity);
            holder.checkBoxContainer = ((FrameLayout) inflater
                    .inflate(LayoutIds.s_local_mycheckbox, null));
            holder.checkBox = ((CheckBox) holder.checkBoxContainer
                    .findViewById(ViewIds.s_local_mycheckbox));
            FrameLayout picFrame = (FrameLayout) convertView
                    .findViewById(ViewIds.local_pic);
            holder.container = new FrameLayout(this.listActivity);
            // The square's side is the screen short side less ScreenMetrics.dpToPx(15.0f); if that
            // returns 45 on a 1080-wide screen, the frame is 1035 by 1035.
            int mWidth = ScreenMetrics.getShortSide() - ScreenMetrics.dpToPx(15.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (mWidth, mWidth);
            holder.container.setLayoutParams(params);
            holder.image = new ScaleImageView(this.listActivity);
            // -1 is MATCH_PARENT, so the image fills the square; the checkbox overlay is added
            // after it and draws on top.
            FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(-1,
                    -1);
            holder.container.addView(holder.image, fillParams);
            holder.container
                    .addView(holder.checkBoxContainer);
            if (position == 0) {
                // the shared surface view lives in the first item
                ViewGroup surfaceParent = (ViewGroup) this.listActivity.surfaceView.getParent();
                if (surfaceParent != null) {
                    surfaceParent.removeView(this.listActivity.surfaceView);
                }
                holder.container.addView(this.listActivity.surfaceView, 0);
            }
            picFrame.addView(holder.container);
            convertView.setTag(holder);
            // These listeners are attached once per row and stay with it when it is recycled.
            convertView.setOnLongClickListener(new ItemLongClickListener(this));
            holder.checkBoxContainer.setOnClickListener(new ItemCheckClickListener(this));
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
            // These maps let ItemCheckClickListener and ItemLongClickListener find a row's
            // checkbox from the view they receive.
            this.listActivity.containerCheckBoxes.put(holder.checkBoxContainer, holder.checkBox);
            this.listActivity.itemCheckBoxes.put(convertView, holder.checkBox);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        holder.image.setImageWidth(100);
        holder.image.setImageHeight(100);
        holder.path = image.path;
        holder.param = image.getParam();
        this.listActivity.imageLoader.displayImage(image.path, holder.image);
        // CheckedChangeListener reads this tag to know which image's bCheck to update, so it is
        // reset on each bind as rows are recycled.
        holder.checkBox.setTag(Integer.valueOf(position));
        holder.position = position;
        // The row click listener carries the position, so it is set on every bind.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        if (this.listActivity.deleteMode)
            try {
                holder.image.setVisibility(View.VISIBLE);
                holder.checkBoxContainer.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                CheckBox checkBox = holder.checkBox;
                // Restoring from bCheck makes a recycled row show its new image's state;
                // setChecked fires CheckedChangeListener, which writes the same value back to the
                // image named by the tag set above.
                boolean checked = this.listActivity.images.get(position).bCheck;
                checkBox.setChecked(checked);
            }
            catch (IndexOutOfBoundsException e) {
                Logger.logError((Throwable) e);
            }
        else {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            holder.checkBoxContainer.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // holderViews keeps the first view seen for each holder; later binds of the same holder
        // leave it unchanged.
        if (this.listActivity.holderViews.get(holder) == null) {
            this.listActivity.holderViews.put(holder, convertView);
        }
        return convertView;
    }

    public final int getCount() {
        // A null list counts as empty.
        if (this.listActivity.images == null) {
            return 0;
        }
        return this.listActivity.images.size();
    }

    public final Object getItem(int position) {
        if (this.listActivity.images == null) {
            return null;
        }
        return (LocalBoboImage) this.listActivity.images.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
