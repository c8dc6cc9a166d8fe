/*
 * Shows visit history from SearchHistoryDBHelper in an expandable list whose group count comes
 * from the title array, and lets the user open an entry, delete one or clear all. refreshData
 * posts the three date groups as message 0 to historyLoader. historyLoader stores them in the
 * three group fields and builds a new HistoryAdapter. The adapter reads those fields through
 * getGroupItems on every call, so each reload replaces what it shows. Clearing and a successful
 * delete both end with refreshData.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.handler.WeakRefHandler;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists visit history in three groups: today, yesterday and earlier. The data is loaded off the
 * main thread and handed to the list through historyLoader.
 */
public class HistoryActivity extends BaseActivity {
    ExpandableListView historyListView;

    /**
     * Assigned on the main thread when historyLoader gets message 0 from refreshData or
     * HistoryLoadThread, just before the adapter is created.
     */
    List<HistorySearchBean> firstGroupItems;
    List<HistorySearchBean> secondGroupItems;
    List<HistorySearchBean> thirdGroupItems;

    SearchHistoryDBHelper dbHelper;

    Button cleanButton;

    /**
     * Set by the last arrow tap and cleared after a successful delete; it only decides whether the
     * delete button opens its dialog.
     */
    HistorySearchBean selectedBean;

    /**
     * Loaded in onCreate from a string array. Each title is a format pattern that takes its
     * group's item count, and the array length decides how many groups the list has.
     */
    String[] groupTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        TextView backTextView = (TextView) findViewById(R.id.back);
        backTextView.setText(R.string.history);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化控件
        historyListView = (ExpandableListView) findViewById(R.id.history_expandableListView);

        cleanButton = (Button) findViewById(R.id.clean_his_btn);
        // Clearing asks for confirmation first. On confirm, the whole visit history is deleted and
        // the list reloads, which also hides this button once all groups are empty.
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QihooDialog.Builder(HistoryActivity.this).setTitle(R.string.alert)
                        .setMessage(R.string.ensure_clean_all)
                        .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dbHelper.cleanVisitHistory();
                                refreshData();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });

        groupTitles = getResources().getStringArray(R.array.search_history_title_items);
        // The helper must exist before refreshData starts its thread, which queries through it.
        dbHelper = new SearchHistoryDBHelper(HistoryActivity.this);

        refreshData();
    }

    /**
     * Message 0 carries the three group lists; any other what value skips the switch and only
     * reaches the super call.
     */
    WeakRefHandler historyLoader = new WeakRefHandler(this) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // If obj is null, the previous lists are kept and the adapter is rebuilt from
                    // them.
                    if (msg.obj != null) {
                        @SuppressWarnings("unchecked")
                        List<List<HistorySearchBean>> groups = (List<List<HistorySearchBean>>) msg.obj;
                        firstGroupItems = groups.get(0);
                        secondGroupItems = groups.get(1);
                        thirdGroupItems = groups.get(2);
                    }
                    // A new adapter is set on every load rather than notifying the old one, and
                    // group 0, today, is expanded each time.
                    historyListView.setAdapter(new HistoryAdapter());
                    historyListView.expandGroup(0);
                    // Hides the clean button only when all three groups are empty, as with sizes
                    // 0, 0, 0; one item in any group shows it.
                    if (firstGroupItems.size() == 0 && secondGroupItems.size() == 0
                            && thirdGroupItems.size() == 0) {
                        cleanButton.setVisibility(View.GONE);
                    } else {
                        cleanButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // super.dispatchMessage still runs after the switch, so the handler's normal handling
            // also receives the message.
            super.dispatchMessage(msg);
        }
    };

    /**
     * Each call starts a new thread that makes three queries in a fixed order and posts one
     * message. onCreate and onResume both call it, so the first launch loads twice.
     */
    private void refreshData() {
        new Thread() {
            @Override
            public void run() {
                // The add order must match the indexes historyLoader reads: 0 is today, 1 is
                // yesterday and 2 is earlier.
                List<List<HistorySearchBean>> groups = new ArrayList<List<HistorySearchBean>>();
                groups.add(dbHelper.queryHistoryByDate(SearchHistoryDBHelper.HistoryDate.Today));
                groups.add(dbHelper.queryHistoryByDate(SearchHistoryDBHelper.HistoryDate.Yesterday));
                groups.add(dbHelper.queryHistoryByDate(SearchHistoryDBHelper.HistoryDate.Earlier));
                historyLoader.obtainMessage(0, groups).sendToTarget();
            }

        }.start();
    }

    /**
     * Reloads on a new HistoryLoadThread; with remove set it first deletes bean, or all history
     * when bean is null.
     */
    static void loadHistory(HistoryActivity activity, boolean remove, HistorySearchBean bean) {
        new HistoryLoadThread(activity).reload(remove, bean);
    }

    @Override
    public void onResume() {
        refreshData();
        super.onResume();
    }

    /**
     * Maps group positions 0, 1 and 2 to the three stored lists. Any other position gets a new
     * empty list, so extra titles in the array show as empty groups.
     */
    List<HistorySearchBean> getGroupItems(int groupPosition) {
        List<HistorySearchBean> list;
        switch (groupPosition) {
            case 0:
                list = firstGroupItems;
                break;
            case 1:
                list = secondGroupItems;
                break;
            case 2:
                list = thirdGroupItems;
                break;
            default:
                list = new ArrayList<HistorySearchBean>();
                break;
        }
        return list;
    }

    class HistoryAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupTitles.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty group still reports one child so the empty placeholder row from
            // getChildView is shown; for example, 0 items gives 1 and 4 items gives 4.
            int count = getGroupItems(groupPosition).size();
            return count == 0 ? 1 : count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getGroupItems(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // For an empty group the placeholder id is its position, 0; otherwise it is the bean's
            // id field.
            return getGroupItems(groupPosition).size() == 0 ? childPosition : getGroupItems(groupPosition)
                    .get(childPosition).id;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(HistoryActivity.this)
                        .inflate(R.layout.fragment_history_list_group, null);
            }
            TextView titleTextView = (TextView) convertView.findViewById(R.id.history_item_group_title);

            // The real list size goes into the title's format pattern, so the header shows the
            // group's true count even when getChildrenCount reports 1 for the placeholder.
            titleTextView.setText(String.format(groupTitles[groupPosition], getGroupItems(groupPosition).size()));

            ImageView arrImageView = (ImageView) convertView.findViewById(R.id.imageview_arrow);
            if (isExpanded) {
                arrImageView.setImageResource(R.drawable.arrow_up);
            } else {
                arrImageView.setImageResource(R.drawable.arrow_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {

            // Rows are inflated anew on every call and convertView is not reused, so each bound
            // row starts with the layout's own footer visibility and fresh listeners.
            convertView = LayoutInflater.from(HistoryActivity.this).inflate(R.layout.history_list_item, null);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.search_his_title);
            ImageView arrowImageView = (ImageView) convertView.findViewById(R.id.arrow_down);
            TextView urlTextView = (TextView) convertView.findViewById(R.id.search_his_url);
            // An empty group swaps in the empty-item layout and returns it without listeners.
            if (getGroupItems(groupPosition).size() == 0) {
                convertView = LayoutInflater.from(HistoryActivity.this).inflate(
                        R.layout.fragment_history_list_empty_item, null);
            } else {
                titleTextView.setText(getGroupItems(groupPosition).get(childPosition).displayName);
                urlTextView.setText(getGroupItems(groupPosition).get(childPosition).url);

                // The footer holds the delete action and is shown or hidden by the arrow below.
                final View footerView = convertView.findViewById(R.id.popdown_menu_view);

                // 设置底部view的点击事件
                footerView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bean is looked up when the button is tapped, using the positions
                        // captured when the row was bound.
                        final HistorySearchBean rowBean = getGroupItems(groupPosition).get(childPosition);
                        // selectedBean is set only by an arrow tap. Delete acts on this row's
                        // bean and does nothing before any arrow tap.
                        if (selectedBean != null) {
                            // 删除操作
                            new QihooDialog.Builder(HistoryActivity.this).setTitle(R.string.alert)
                                    .setMessage(R.string.ensure_delete_history)
                                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On success, selectedBean is cleared and the list
                                            // reloads; on failure, only a toast is shown and
                                            // nothing reloads.
                                            if (dbHelper.remove(rowBean)) {
                                                Toast.makeText(HistoryActivity.this, R.string.delete_success,
                                                        Toast.LENGTH_SHORT).show();
                                                selectedBean = null;
                                                refreshData();
                                            } else {
                                                Toast.makeText(HistoryActivity.this, R.string.delete_faile,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();

                        }
                    }
                });

                arrowImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records this row as selected before toggling, so the delete button in
                        // this row's footer will open its dialog.
                        selectedBean = getGroupItems(groupPosition).get(childPosition);
                        // Toggles the footer, then has the list measured again with measure(0, 0)
                        // after the row's height changes.
                        if (footerView.getVisibility() == View.VISIBLE) {
                            // 隐藏view
                            footerView.setVisibility(View.GONE);
                        } else {
                            // 显示view
                            footerView.setVisibility(View.VISIBLE);
                        }
                        // 重新计算
                        historyListView.measure(0, 0);

                    }
                });

                // Tapping the row body opens BrowserActivity. isChildSelectable returns false, so
                // row taps are handled by this listener on the row view.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<HistorySearchBean> list = getGroupItems(groupPosition);
                        if (list != null) {
                            HistorySearchBean bean = list.get(childPosition);
                            if (bean != null) {
                                String url = bean.url;
                                String src = "";
                                // Decodes the stored URL as UTF-8 and reads its query pairs to
                                // pick out the src parameter; for example, a url whose query holds
                                // src=abc gives src "abc". A malformed escape makes URLDecoder
                                // throw IllegalArgumentException, which is logged and leaves src
                                // empty.
                                if (!TextUtils.isEmpty(url)) {
                                    try {
                                        String decodeUrl = URLDecoder.decode(url, "utf-8");
                                        Map<String, String> kvmap = UrlUtils.getUrlKvMap(decodeUrl);
                                        if (kvmap.containsKey("src")) {
                                            src = kvmap.get("src");
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        LogUtils.e(e);
                                    } catch (IllegalArgumentException e) {
                                        LogUtils.e(e);
                                    }
                                }

                                ActivityBuilder activityBuilder = new ActivityBuilder(HistoryActivity.this);
                                // The undecoded url is passed on, and src is added only when one
                                // was found.
                                activityBuilder.addParam("url", url);
                                if (!TextUtils.isEmpty(src)) {
                                    activityBuilder.addParam("src", src);
                                }
                                activityBuilder.setTargetClass(BrowserActivity.class).start();
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
