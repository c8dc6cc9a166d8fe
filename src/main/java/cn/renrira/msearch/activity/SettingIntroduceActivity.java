/*
 * Lists the app's feature introductions, one row per image with its title, under a back bar whose
 * image closes the activity. The inner adapter serves rows by position from introImages and
 * introTitles. It reuses row views through an IntroduceHolder stored as each view's tag.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.LogUtils;

/**
 * 功能介绍页
 */
public class SettingIntroduceActivity extends Activity {

    private ListView mListView;
    private TextView mBackButton;

    private SettingIntroduceAdapter mAdapter;

    /**
     * introImages and introTitles are paired by index. The row count comes from introImages.length, so introTitles
     * needs at least as many entries.
     */
    int[] introImages = {
            R.drawable.app_introduce1,
            R.drawable.app_introduce2,
            R.drawable.app_introduce3,
            R.drawable.app_introduce4
    };

    int[] introTitles = {
            R.string.setting_intro_wantu,
            R.string.setting_intro_card,
            R.string.setting_intro_novel,
            R.string.setting_intro_paiti
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_intro);

        mBackButton = (TextView) findViewById(R.id.back);
        // The back bar's text view also serves as the page title; only the image beside it has a
        // click listener that finishes the activity.
        mBackButton.setText(R.string.function_introduce);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.setting_intro_list);

        mAdapter = new SettingIntroduceAdapter(this);

        mListView.setAdapter(mAdapter);
    }

    private class SettingIntroduceAdapter extends BaseAdapter {

        private Context mContext;

        public SettingIntroduceAdapter(Context context) {

            mContext = context;
        }

        @Override
        public int getCount() {

            return introImages.length;
        }

        @Override
        public Object getItem(int position) {

            // Returns the drawable resource id for the row, not a Drawable.
            return introImages[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and given a holder only when no recycled view is passed in. A
            // recycled view brings its holder from the tag, which avoids repeated findViewById
            // calls.
            IntroduceHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the layout parameters on the item layout's root
                // are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_setting_intro_item, null);
                holder = new IntroduceHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.setting_intro_image);
                holder.textView = (TextView) convertView.findViewById(R.id.setting_intro_text);
                convertView.setTag(holder);
            } else {

                holder = (IntroduceHolder) convertView.getTag();
            }

            // If either resource fails to load, for example a title index past the end of
            // introTitles, the error is logged and the row is still returned. That row may still
            // show what a recycled view held before.
            try {

                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(introImages[position]));
                holder.textView.setText(mContext.getResources().getText(introTitles[position]));

            } catch (Exception e) {

                LogUtils.e(e);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's image and text views so getView can reuse them.
     */
    private class IntroduceHolder {
        ImageView imageView;
        TextView textView;
    }
}
