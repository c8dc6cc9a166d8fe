/*
 * Shows the locally downloaded homework as a list built from download records in a
 * DatabaseManager, and lets the user open or delete each one. onCreate loads the records into
 * mListInfos and copies their names into mListItems, which the HomeworkLocalListAdapter displays;
 * the two lists share indices and must change together. A top-bar icon toggles an edit mode that
 * the adapter uses to show per-row delete buttons, which call back into onItemDelClick. Opening an
 * item passes its folder under external storage to GalleryActivity, while the back key and the
 * empty-state button finish with a reverse slide animation.
 */
package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public final class HomeworkLocalListActivity extends BaseActivity{
	private static final String TAG = "HomeworkLocalListActivity";

    /**
     * Root view inflated once in onCreate and handed to initTopBar so the top bar is set up inside
     * it.
     */
    private View mLocalView;
    
	HomeworkLocalListAdapter mAdapter;
	ListView mListView;
  /**
   * Names shown by the adapter; the adapter holds this same list object, so index i here matches
   * index i in mListInfos and any change must be made to both.
   */
  List<String> mListItems = new ArrayList<String>();
  /**
   * True while rows show delete buttons; item taps are refused in this mode.
   */
  boolean bEditMode = false;
  
  /**
   * Stays null if construction fails, in which case onCreate finishes before anything uses it.
   */
  private DatabaseManager mDb = null;	
  List<DatabaseManager.DataInfoDownload> mListInfos = null;

    /**
     * Called when the activity is first created. 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
    	Log.v(TAG, "onCreate()");
    	
        super.onCreate(savedInstanceState);                
        
        // A non-null bundle means the activity is being recreated; the shared recognition context
        // is restored from it only when RecognitionContext reports its instance empty, otherwise
        // the existing state is kept.
        if (savedInstanceState != null)
        {
          if(RecognitionContext.isInstanceEmpty())
          {
            Log.v(TAG, ">> savedInstanceState Empty Mode");
            RecognitionContext.onRestoreInstanceState(this.getApplicationContext(), savedInstanceState);
            Log.v(TAG, "<< savedInstanceState Empty Mode");
          }else{
            Log.v(TAG, ">> savedInstanceState Mode");
            Log.v(TAG, "<< savedInstanceState Mode"); 
          }
        } 

        // If the database cannot be opened the user is told to check the SD card and the activity
        // finishes; the early return keeps the rest of onCreate from touching a null mDb.
        try{
          mDb = new DatabaseManager(this);
        }catch(Exception e)
        {
          Toast.makeText(this, "初始化数据库失败，请检查SD卡状态!", Toast.LENGTH_SHORT).show();
          LogUtils.e(e);
          finish();
          return;
        }
		    mLocalView = LayoutInflater.from(this).inflate(R.layout.xueba_homework_list, null);
		    setContentView(mLocalView);
		    
        // 设置title的title。
        initTopBar(mLocalView, "下载管理");
        findViewById(R.id.imageView_topBarIcon).setVisibility(View.VISIBLE);
        ((ImageView)(findViewById(R.id.imageView_topBarIcon))).setImageDrawable(getResources().getDrawable(R.drawable.xueba_homework_delete_img_normal));
        // Flipping the flag, pushing it into the adapter and refreshing redraws every row with or
        // without its close button, and the icon shows its pressed drawable while edit mode is on.
        findViewById(R.id.imageView_topBarIcon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bEditMode = !bEditMode;
                mAdapter.setEditMode(bEditMode);
               	mAdapter.notifyDataSetChanged();

                ((ImageView)(findViewById(R.id.imageView_topBarIcon))).setImageDrawable(
                	getResources().getDrawable(
                		bEditMode ? R.drawable.xueba_homework_delete_img_pressed : R.drawable.xueba_homework_delete_img_normal));
            }
        });  
		
        // Each record's strName is copied in the order returned, which fixes the row positions
        // later used by item clicks and deletes.
        mListInfos = mDb.getDownloadList();     
        for(int i = 0; i < mListInfos.size(); i++)
        {
           mListItems.add(mListInfos.get(i).strName);  
        }
			      
         mListView = (ListView)findViewById(R.id.result_list);
         mAdapter = new HomeworkLocalListAdapter(getLayoutInflater(), this);
         mAdapter.setListItems(mListItems);
         mListView.setAdapter(mAdapter);        


         mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              if(bEditMode)
              {
                Toast.makeText(HomeworkLocalListActivity.this, "删除模式下不可打开作业!", Toast.LENGTH_SHORT).show();
              }else{
                DatabaseManager.DataInfoDownload info = mListInfos.get(position);
                // The folder is external storage + "/.xueba/Homework/" + strLocal + "/", so a
                // record with strLocal "abc" opens ".../.xueba/Homework/abc/".
                String strDir = Environment.getExternalStorageDirectory().toString() + "/.xueba/Homework/" + info.strLocal + "/";
                
                File folder = new File(strDir);
                // list() returns null when the path is not a readable directory and an empty array
                // when it holds no files; both are reported as deleted content, and only a
                // non-empty folder opens the gallery.
                String [] strs = folder.list();  
                if(strs != null)
                {
                    if(strs.length <= 0)
                    {
                        Toast.makeText(HomeworkLocalListActivity.this, getResources().getString(R.string.xueba_homework_error_deleted), Toast.LENGTH_SHORT).show();
                    }else{
                      Intent intent = new Intent(HomeworkLocalListActivity.this, GalleryActivity.class);
                      intent.putExtra("GALLERY_DIR_PARAM", strDir);
                      startActivity(intent);
                      overridePendingTransition(R.anim.xueba_activity_slide_in_right, R.anim.xueba_activity_slide_out_left);
                    }
                }else{
                    Toast.makeText(HomeworkLocalListActivity.this, getResources().getString(R.string.xueba_homework_error_deleted), Toast.LENGTH_SHORT).show();
                }
              }
            }
          });
         
         // With no records the empty-state view appears and the edit toggle is hidden, since there
         // is nothing to delete.
         if(mListInfos.size() == 0)
         {
           findViewById(R.id.homework_empty).setVisibility(View.VISIBLE);
           findViewById(R.id.imageView_topBarIcon_layout).setVisibility(View.INVISIBLE);
         }
         // The empty-state button leaves the screen with the same reverse slide used by the back
         // key.
         findViewById(R.id.homework_list_empty_btn).setOnClickListener(new View.OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                     finish();
                     overridePendingTransition(R.anim.xueba_activity_slide_in_left, R.anim.xueba_activity_slide_out_right);
                 }
             });
    }
        
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean bRes = false;
    	// Back is consumed here by returning true, so the custom slide animation replaces the
    	// default exit; other keys go to the base class.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
          finish();
          overridePendingTransition(R.anim.xueba_activity_slide_in_left, R.anim.xueba_activity_slide_out_right);
          bRes = true;
      } else {
          bRes = super.onKeyDown(keyCode, event);
      }
    	
    	return bRes;
  }

  /**
   * Called by the adapter's close button with the row position; only a database result of 1 counts
   * as success.
   */
  public void onItemDelClick(int pos)
  {
    DatabaseManager.DataInfoDownload info = mListInfos.get(pos);
    int res = mDb.delteProject(info.iId);
    if(1 == res)
    {
      // Files are deleted after the record; a failure here is only logged, so the row still
      // disappears even if some files remain.
      try{
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/.xueba/Homework/" + info.strLocal);
        Utils.RecursionDeleteFile(f);
      }catch(Exception e)
      {
        LogUtils.e(e);
      }
      
      // Both lists drop the same index so they stay aligned, and the adapter sees the change
      // because it shares mListItems.
      mListInfos.remove(pos);
      mListItems.remove(pos);
      mAdapter.notifyDataSetChanged();
      if(mListInfos.size() == 0)
      {
        findViewById(R.id.homework_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.imageView_topBarIcon_layout).setVisibility(View.INVISIBLE);
      }
      Toast.makeText(HomeworkLocalListActivity.this, getResources().getString(R.string.xueba_homework_delete_ok), Toast.LENGTH_SHORT).show();
    }else{
      // On failure nothing is removed and the list stays as it was.
      Toast.makeText(HomeworkLocalListActivity.this, getResources().getString(R.string.xueba_homework_delete_fail), Toast.LENGTH_SHORT).show();
    }
    
  }

}
