/*
 * Lists the image files of one folder, sorted, and shows them in a ViewPager with a
 * "position/count" label. Each page decodes its file when it is created, scaled down to at most
 * the screen's pixel count, and drops the picture when the pager destroys the page. A missing,
 * unreadable or empty folder shows a message and closes the screen.
 */
package com.qihoo.mobile.xuebahelp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * 按文件名顺序翻看作业目录（extra GALLERY_DIR_PARAM）中的图片
 */
public class GalleryActivity extends BaseActivity {
	private static final String TAG = "GalleryActivity";
	public static final String GALLERY_DIR_PARAM = "GALLERY_DIR_PARAM";

	private File[] mImages = new File[0];
	private TextView mStatus;
	private int mMaxPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueba_activity_gallery_view_pager);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pixel budget for decoding: a 1080 x 1920 screen allows 2,073,600 pixels per picture.
		mMaxPixels = dm.widthPixels * dm.heightPixels;

		String dir = getIntent().getStringExtra(GALLERY_DIR_PARAM);
		// listFiles returns null when the path is not a readable folder; that case and an empty
		// result are handled the same way below.
		File[] files = dir == null ? null : new File(dir).listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();
				return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
						|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"));
			}
		});
		if (files == null || files.length == 0) {
			Toast.makeText(this, R.string.xueba_homework_error_deleted, Toast.LENGTH_SHORT).show();
			finish();
			// Returns before the views are looked up, so mStatus stays null; showStatus checks for
			// that.
			return;
		}
		// Sorted by path; all files share one folder, so this gives name order.
		Arrays.sort(files);
		mImages = files;

		mStatus = (TextView) findViewById(R.id.view_pager_status);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showStatus(position);
			}
		});
		showStatus(0);
	}

	private void showStatus(int position) {
		if (mStatus != null) {
			// Counts from one, so page 0 of 5 reads "1/5".
			mStatus.setText((position + 1) + "/" + mImages.length);
		}
	}

	private Bitmap decode(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		// Example: a 4000 x 3000 photo on that screen gets a sample size of 4 and decodes at 1000
		// x 750.
		opts.inSampleSize = RecognitionService.computeSampleSize(opts, -1, mMaxPixels);
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "decode " + file + ": " + e);
			// The page is still added, just without a picture.
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.xueba_activity_slide_in_left, R.anim.xueba_activity_slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity is the test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Bitmap bm = decode(mImages[position]);
			if (bm != null) {
				image.setImageBitmap(bm);
			}
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView image = (ImageView) object;
			container.removeView(image);
			// Drops the reference so the decoded bitmap can be freed.
			image.setImageDrawable(null);
		}
	}
}
