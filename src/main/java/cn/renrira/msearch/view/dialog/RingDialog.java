/*
 * Offers three buttons that call SoundService.setRingByType with mPath and mName and then close
 * the dialog. The layout and listeners are set up in onCreate, which runs on first show or
 * create(). The phone view passes 101, the notify view 103 and the alarm view 102 as the type.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.SoundService;

public class RingDialog extends Dialog {
	String mPath = "";
	String mName = "";
	/**
	 * Path and name are stored and forwarded unchanged to every setRingByType call.
	 */
	public RingDialog(Context context, String path, String name) {
		super(context,R.style.QihooDialog);
		mPath = path;
		mName = name;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.dialog_ring_setting, null);
		
		View phone = v.findViewById(R.id.ring_setting_phone);
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundService.getInstance().setRingByType(getContext(), mPath
						, mName, 101);
				dismiss();
			}
		});
		
		View aldam = v.findViewById(R.id.ring_setting_notify);
		aldam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundService.getInstance().setRingByType(getContext(), mPath
						, mName, 103);
				dismiss();
			}
		});
		
		View notify = v.findViewById(R.id.ring_setting_alarm);
		notify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundService.getInstance().setRingByType(getContext(), mPath
						, mName, 102);
				dismiss();
			}
		});
		
		// The content is set after all listeners are attached, and the view is inflated with no
		// parent.
		setContentView(v);
	}

}
