/*
 * Shows one of four settings screens, chosen by the integer "mode" extra. Mode 1 builds text rows
 * that open the privacy statement, user help and service agreement. Modes 2 (floating window), 3
 * (quick search bar) and 4 (push) build checkbox rows. Each checkbox change is sent to PushService
 * as an intent, and each tap on a box or its row is counted through UrlCount. For modes 2 to 4 the
 * boxes are filled from the IUISetting binder on every onResume, and again in onsuccess after the
 * bind registered in onCreate reports back; onDestroy drops that registration. Any other mode,
 * including the default 0, leaves the list empty.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.service.PushService;
import cn.renrira.service.binder.IUISetting;
import cn.renrira.service.binder.Interface_define;
import cn.renrira.service.uisetting.ActionCommand;

public class SettingMultiModeActivity extends BaseActivity implements BroadCastWrapper.BindListener{

	/**
	 * Row for the only-on-desktop box. Its visibility, and that of divider, follows
	 * displayOnDeskCheck, so it shows only while the display box is checked.
	 */
	RelativeLayout onlyOnDeskLayout;
	/**
	 * Each box is set only by the mode that builds it and stays null otherwise, which is why
	 * SetCheckboxStatus and initRemoteDataCtrl check them for null.
	 */
	CheckBox displayOnDeskCheck;
	CheckBox onlyOnDeskCheck;
	CheckBox pushCheck;
	CheckBox quickSearchCheck;
	
	View divider;
	
	private LinearLayout mLayout;
	/**
	 * Every checkbox row tags its box with this same value, so findViewWithTag must be called on
	 * the single row and not on mLayout, or it would return the first row's box.
	 */
	private final String checkBoxTag = "tag";
	/**
	 * Screen kind from the "mode" extra: 1 about, 2 floating window, 3 quick search bar, 4 push.
	 * It decides both which rows are built and which remote values are read.
	 */
	private int mMode;
	/**
	 * Registered with this activity as the listener in onCreate, only for modes above 1, and
	 * unregistered in onDestroy under the same test.
	 */
	private BroadCastWrapper._PushServiceBindMessage bindcallback = (new BroadCastWrapper()).new _PushServiceBindMessage();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_setting_multi_mode);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, which matches no case in initView and yields an
		// empty screen.
		mMode = intent.getIntExtra("mode", 0);
		int resStrId = intent.getIntExtra("title", 0);
		// A title of 0 keeps whatever text the layout gives the back label.
		if(resStrId != 0) {
			TextView backText = (TextView)findViewById(R.id.back);
			backText.setText(resStrId);
		}
		
		mLayout = (LinearLayout) findViewById(R.id.setting_about_layout);
		// mLayout must be found before this call, since every mode method adds its rows to it.
		initView(mMode);
		
		findViewById(R.id.back_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//如果mode 为2,3,4，则需要绑定
		if(mMode > 1 && bindcallback != null)
			bindcallback.RegisterWendaMsgReciver(this, this);
	}
	
	/**
	 * Builds the rows once per creation. It only creates views and attaches listeners, so the
	 * boxes start unchecked until initRemoteDataCtrl reads the real states.
	 */
	public void initView(int mode) {
		switch(mode) {
		case 1:
			modeAbout();
			break;
		case 2:
			modeFloatWin();
			break;
		case 3:
			modeQuickSearch();
			break;
		case 4:
			modePush();
			break;
		}
	}

	/**
	 * Styles a plain navigation row: full width, at least setting_item_height tall, with
	 * vertically centred 18sp text and a forward arrow drawn at its right end.
	 */
	private void initSettingTextView(TextView tv) {
		Resources res = getResources();
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		tv.setBackgroundDrawable(res.getDrawable(R.drawable.setting_item_selector));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setMinHeight(res.getDimensionPixelSize(R.dimen.setting_item_height));
		
		int leftPadding = res.getDimensionPixelSize(R.dimen.setting_item_margin_left);
		int rightPadding = res.getDimensionPixelSize(R.dimen.setting_item_padding_right);
		tv.setPadding(leftPadding, 0, rightPadding, 0);
		tv.setTextSize(18);
		tv.setTextColor(res.getColor(R.color.qihoo_text_normal));
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, res.getDrawable(R.drawable.menubar_forward_n), null);
	}
	
	/**
	 * Builds a full-width separator 0.6dp high, converted to pixels for the screen density through
	 * ResolutionUtil.
	 */
	private View getSettingDivider() {
		View divider = new View(this);
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				ResolutionUtil.dip2px(this, 0.6f)));
		divider.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider));
		return divider;
	}
	
	/**
	 * Builds a row with the label at the left, indented by setting_item_margin_left, and a
	 * CheckBox pinned to the right and centred vertically. Callers fetch the box back through
	 * checkBoxTag and wire both the box and the whole row.
	 */
	private RelativeLayout initCheckBoxLayout(int resId) {
		Resources res = getResources();
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setBackgroundDrawable(res.getDrawable(R.drawable.setting_item_selector));
		layout.setMinimumHeight(res.getDimensionPixelSize(R.dimen.setting_item_height));
		int rightPadding = res.getDimensionPixelSize(R.dimen.setting_item_padding_right);
		layout.setPadding(0, 0, rightPadding, 0);
		
		TextView textView = new TextView(this);
		textView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		int edge = res.getDimensionPixelSize(R.dimen.setting_item_margin_left);
		lp.leftMargin = edge;
		textView.setTextColor(res.getColor(R.color.qihoo_text_normal));
		textView.setTextSize(18);
		textView.setText(resId);
		layout.addView(textView);
		
		CheckBox box = new CheckBox(this);
		box.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		box.setTag(checkBoxTag);
		layout.addView(box);
		
		return layout;
	}
	
	@Override
	protected void onStart() {
		Intent intent = getIntent();
		if(intent != null) {
			// Only an extra equal to "quick_search" collapses the status bar; a missing or
			// different value leaves it alone.
			String action =  intent.getStringExtra("quick_search");
			if(!TextUtils.isEmpty(action) && action.equals("quick_search"))
				WidgetUtils.collapseStatusBar(this);
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so states changed elsewhere while this screen was hidden are
		// picked up again.
		initRemoteDataCtrl();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Uses the same test as the registration in onCreate, so only a receiver that was
		// registered gets unregistered.
		if(mMode > 1 && bindcallback != null)
			bindcallback.UnRegisterWendaRecier(this);
		super.onDestroy();
	}

	@Override
	public void onsuccess() {
		initRemoteDataCtrl();
	}
	
	private void initRemoteDataCtrl(){
		// Mode 1 has no checkboxes, so there is nothing to read.
		if(mMode == 1)
			return;
		
		if(mMode != 4){
			SetCheckboxStatus();
		}
		
		if(mMode == 4){
			// A stored push switch is a one-shot override. It is removed as soon as it is read, so
			// only the first resume after it was stored acts on it.
			if(Config.HasPushSwitch()){
				boolean IsStartPush = Config.getPushSwitch();
				Config.RemovePushSwitch();
				// A stored false sends ACT_CMD_SETPUSH directly, because setChecked(false) on a
				// box that is already unchecked fires no change listener and would send nothing. A
				// stored true falls back to the service's own state.
				if(!IsStartPush && pushCheck != null){
					pushCheck.setChecked(false);
					SendSwitchCmdToService(Interface_define.Cmd_Action.ACT_CMD_SETPUSH,false);
				}else{
					SetCheckboxStatus();
				}
			}else{
			    SetCheckboxStatus();
			}
		}
	}
	
	/**
	 * Copies the service's current values into this mode's boxes. setChecked fires the change
	 * listeners only when the state differs, so a differing value is also sent back to
	 * PushService, while the click listeners do not run and UrlCount counts nothing. If no binder
	 * is available yet, the boxes stay as they are.
	 */
	private void SetCheckboxStatus(){
		try {
			IUISetting uiseting = QihooApplication.getInstance().GetUiSetting();
			if(uiseting != null){
				boolean bSetcheck = false;
				switch(mMode){
				    case 2:
				    	// The display box is set first: its listener sets the visibility of the
				    	// only-on-desk row and divider before that row's own box is set.
				    	if(displayOnDeskCheck != null){
				    		bSetcheck = uiseting.IsFloatWinShow();
				    		displayOnDeskCheck.setChecked(bSetcheck);
				    	}
				    	if(onlyOnDeskCheck != null){
				    		bSetcheck = uiseting.IsFloatWinShowOnlyInDesk();
				    		onlyOnDeskCheck.setChecked(bSetcheck);
				    	}
				    	break;
				    case 3:
				    	if(quickSearchCheck != null){
				    		bSetcheck = uiseting.IsShowQuickSearchBar();
				    		quickSearchCheck.setChecked(bSetcheck);
				    	}
				    	break;
				    case 4:
				    	if(pushCheck != null){
				    	    bSetcheck = uiseting.IsPushOpen();
				    	    pushCheck.setChecked(bSetcheck);
				    	}
				    	break;
				}
			}
		} catch (RemoteException e) {
			// A failed remote call leaves the boxes as they were; the error is only logged.
			LogUtils.e(e);
		}
	}
	
	/**
	 * Encodes the command as the intent action and the boolean as the name of its BOOL_VALUE in
	 * the "switch" extra. startService hands it to PushService, starting the service if it is not
	 * running. A null action sends nothing.
	 */
	private void SendSwitchCmdToService(Interface_define.Cmd_Action act,boolean bcheck){
		if(act != null){
			Intent pushService = new Intent(this,PushService.class);
			pushService.setAction(act.getName());
			pushService.putExtra("switch", Interface_define.BOOL_VALUE.GetAction(bcheck).getName());
			startService(pushService);
		}
	}

	/** Sends a uisetting command the same way, through the Cmd_Action of the same wire string. */
	static void sendCommand(SettingMultiModeActivity activity, ActionCommand act, boolean bcheck){
		// The ActionCommand's command string is looked up as a Cmd_Action; if the lookup gives
		// null, nothing is sent.
		activity.SendSwitchCmdToService(Interface_define.Cmd_Action.GetAction(act.getCommand()), bcheck);
	}
	
	/**
	 * Three navigation rows, with a divider after the first two only, so no line sits under the
	 * last row.
	 */
	private void modeAbout() {
		TextView tv = new TextView(this);
		tv.setText(R.string.privacy_statement);
		initSettingTextView(tv);
		mLayout.addView(tv);
		mLayout.addView(getSettingDivider());
		
		TextView tvExper = new TextView(this);
		tvExper.setText(R.string.experience);
		initSettingTextView(tvExper);
		mLayout.addView(tvExper);
		mLayout.addView(getSettingDivider());
		
		TextView tvHTML = new TextView(this);
		tvHTML.setText(R.string.service_agreement);
		initSettingTextView(tvHTML);
		mLayout.addView(tvHTML);
		
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityBuilder builder = new ActivityBuilder(SettingMultiModeActivity.this);
				// The privacy statement and service agreement rows both open
				// SettingWebInfoActivity with a title and a page bundled in the app's assets; only
				// the title and URL differ.
				builder.setTargetClass(SettingWebInfoActivity.class)
				       .addParam("title", getResources().getString(R.string.privacy_statement))
				       .addParam("url", "file:///android_asset/html/privacy_statement.html")
				       .start();
			}
		});
		
		tvExper.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ActivityBuilder(SettingMultiModeActivity.this).setTargetClass(
						SettingUserHelpActivity.class).start();
			}
		});
		
		tvHTML.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityBuilder builder = new ActivityBuilder(SettingMultiModeActivity.this);
				builder.setTargetClass(SettingWebInfoActivity.class)
				       .addParam("title", getResources().getString(R.string.service_agreement))
				       .addParam("url", "file:///android_asset/html/software_statement.html")
				       .start();
			}
		});
	}
	
	private void modeQuickSearch(){
		RelativeLayout layout = initCheckBoxLayout(R.string.set_quick_search_switch);
		if(layout != null){
			quickSearchCheck = (CheckBox) layout.findViewWithTag(checkBoxTag);
			if(quickSearchCheck != null){
				quickSearchCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isCheck) {
						SendSwitchCmdToService(Interface_define.Cmd_Action.ACT_CMD_SET_QUICK_SEARCH_BAR,isCheck);
					}
				});
				
				// A tap on the box itself has already toggled it before this runs, so isChecked()
				// returns the new state being counted.
				quickSearchCheck.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = quickSearchCheck.isChecked();
						UrlCount.functionCount(UrlCount.FunctionCount.NotifyOn,check);
					}
				});
				
				// A tap elsewhere on the row toggles the box by hand. setChecked then fires the
				// change listener above, so the command is sent once and the new state is counted
				// here.
				layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = !quickSearchCheck.isChecked();
						quickSearchCheck.setChecked(check);
						UrlCount.functionCount(UrlCount.FunctionCount.NotifyOn,check);
					}
				});
				mLayout.addView(layout);
			}
		}
	}
	
	/**
	 * Floating-window rows: the display box, then a divider and the only-on-desk box. The divider
	 * and the only-on-desk box stay hidden unless the display box is checked.
	 */
	private void modeFloatWin() {
		RelativeLayout floatLayout = initCheckBoxLayout(R.string.notify_display_float_title);
		if(floatLayout != null) {
			displayOnDeskCheck = (CheckBox) floatLayout.findViewWithTag(checkBoxTag);
			if(displayOnDeskCheck != null) {
				displayOnDeskCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						SendSwitchCmdToService(Interface_define.Cmd_Action.ACT_CMD_SET_FLOAT_WIN_ON, isChecked);
						// For example, unchecking hides both the only-on-desk row and the divider
						// above it, so no stray separator is left under the display row.
						int visible = isChecked ? View.VISIBLE : View.GONE;
						// onlyOnDeskLayout is assigned further down; nothing toggles this box
						// before that happens.
						onlyOnDeskLayout.setVisibility(visible);
						if(divider != null)
							divider.setVisibility(visible);
					}
				});
				
				displayOnDeskCheck.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = displayOnDeskCheck.isChecked();
						UrlCount.functionCount(UrlCount.FunctionCount.WindowOn,check);
					}
				});
				
				floatLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = !displayOnDeskCheck.isChecked();
						displayOnDeskCheck.setChecked(check);
						UrlCount.functionCount(UrlCount.FunctionCount.WindowOn,check);
					}
				});
				
				onlyOnDeskLayout = initCheckBoxLayout(R.string.notify_only_desk_title);
				if(onlyOnDeskLayout != null) {
					onlyOnDeskCheck = (CheckBox) onlyOnDeskLayout.findViewWithTag(checkBoxTag);
					if(onlyOnDeskCheck != null) {
						onlyOnDeskCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								SendSwitchCmdToService(Interface_define.Cmd_Action.ACT_CMD_SET_FLOAT_WIN_ONLY_DESK,isChecked);
							}
						});
						
						onlyOnDeskCheck.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								boolean check = onlyOnDeskCheck.isChecked();
								UrlCount.functionCount(UrlCount.FunctionCount.TableOnlyOn,check);
							}
						});
						
						onlyOnDeskLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								boolean check = !onlyOnDeskCheck.isChecked();
								onlyOnDeskCheck.setChecked(check);
								UrlCount.functionCount(UrlCount.FunctionCount.TableOnlyOn,check);
							}
						});
						
						// A freshly built box is unchecked, so the row starts hidden. It appears
						// when SetCheckboxStatus checks the display box and that box's listener
						// runs.
						if(displayOnDeskCheck.isChecked()) {
							onlyOnDeskLayout.setVisibility(View.VISIBLE);
						} else {
							onlyOnDeskLayout.setVisibility(View.GONE);
						}
						
						// Rows are added only once all three views exist, in the order display
						// row, divider, only-on-desk row.
						mLayout.addView(floatLayout);
						
						divider = getSettingDivider();
						// The divider copies the row's visibility so the two start hidden or shown
						// together.
						divider.setVisibility(onlyOnDeskLayout.getVisibility());
						mLayout.addView(divider);
						mLayout.addView(onlyOnDeskLayout);
					}
				}
			}
		}
	}
	
	/**
	 * Push row, wired like the quick search row. Its state can also be forced off by a stored push
	 * switch in initRemoteDataCtrl.
	 */
	private void modePush() {
		RelativeLayout layout = initCheckBoxLayout(R.string.notify_push_title);
		if(layout != null) {
			pushCheck = (CheckBox) layout.findViewWithTag(checkBoxTag);
			if(pushCheck != null) {
				pushCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						SendSwitchCmdToService(Interface_define.Cmd_Action.ACT_CMD_SETPUSH,isCheck);
					}
				});
				
				pushCheck.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = pushCheck.isChecked();
						UrlCount.functionCount(UrlCount.FunctionCount.PushOn,check);
					}
				});
				
				layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						boolean check = !pushCheck.isChecked();
						pushCheck.setChecked(check);
						UrlCount.functionCount(UrlCount.FunctionCount.PushOn,check);
					}
				});
				mLayout.addView(layout);
			}
		}
	}
}
