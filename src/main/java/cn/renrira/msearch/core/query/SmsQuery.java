/*
 * Searches the SMS provider for messages whose body or address contains the typed text, newest
 * first, and looks up a contact name for a phone number. queryForSms copies the address, person,
 * body and id of each row into an SmsBean; the date column is selected only to order the rows.
 * getPersonName works on its own and falls back to the number itself.
 */
package cn.renrira.msearch.core.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.renrira.msearch.core.query.bean.SmsBean;

import java.util.ArrayList;
import java.util.List;

public class SmsQuery {
	private static final String SMS_PERSON = "person";
	private static final String SMS_BODY = "body";
	private static final String SMS_ADDRESS = "address";
	private static final String SMS_DATE = "date";
	private static final String SMS_ID = "_id";
	
	/**
	 * Shared by queryForSms; columns are read by name, so their order here does not matter.
	 */
	private static String[] projection = new String[] {SMS_DATE, SMS_ADDRESS, SMS_PERSON, SMS_BODY, SMS_ID};  
	
	public static List<SmsBean> queryForSms(Context context, String content) {
		List<SmsBean> contactItems = new ArrayList<SmsBean>();
		// Null or empty content returns an empty list without querying.
		if (!TextUtils.isEmpty(content)) {
			String selection = SMS_BODY + " like ?" + 
					" or " + SMS_ADDRESS + " like ?";
			String pattern = "%" + content + "%";
			Cursor cur = context.getContentResolver().query(Uri.parse("content://sms"), 
					projection, 
					selection, 
					new String[] {pattern, pattern}, 
					SMS_DATE + " desc");
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				// Rows are read by absolute position, so the moveToFirst above does not change
				// which rows are copied.
				for (int i = 0; i < cur.getCount(); i ++) {
					cur.moveToPosition(i);
					SmsBean sms = new SmsBean();
					sms.address =  cur.getString(cur.getColumnIndex(SMS_ADDRESS));
					sms.person = cur.getString(cur.getColumnIndex(SMS_PERSON));
					sms.body = cur.getString(cur.getColumnIndex(SMS_BODY));
					sms._id = cur.getLong(cur.getColumnIndex(SMS_ID));
					contactItems.add(sms);
				}
			}
			if (cur != null) {
				cur.close();
			}
		}
		return contactItems;
	}
	
	/**
	 * Matches the stored NUMBER column exactly. When several rows match, the last row's name is
	 * returned, and when none match, the phone string itself comes back.
	 */
	public static String getPersonName(Context context, String phone) {
		String[] projection = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
		String desc = phone;
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] {String.valueOf(phone)}, null);
		if(cursor != null){	
			for (int i = 0; i < cursor.getCount(); i ++) {
				cursor.moveToPosition(i);
				desc = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			}
			cursor.close();
		}
		return desc;
	}
}
