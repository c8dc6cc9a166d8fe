/*
 * Finds phone contacts that match typed text and scores each hit with a sort weight before
 * ordering the hits with ContactComparator. The contacts come either straight from the contacts
 * provider through a LIKE filter or from a static in-memory list. queryContactByCursor turns each
 * phone row into a ContactBean with full pinyin and the StringUtil.toFirstHanziPinyin form. It may
 * emit several beans for one row when the name starts with, or contains, a character listed in the
 * homophone tables. queryAllContact fills the static list and clears sIsQuerying, and until it has
 * finished, queryForContact sends every search to the provider.
 */
package cn.renrira.msearch.core.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.renrira.msearch.core.query.bean.ContactBean;
import cn.renrira.msearch.core.util.StringUtil;

import com.qihoo360.launcher.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactQuery {
	
	//中文的重名姓氏
	private static String[][] sDuplicateFistName = {
													{"曾", "増"},
													{"单", "扇"},
													{"覃", "琴", "谭"},
													{"茜", "西", "欠"},
													{"解", "姐", "谢"},
													{"朴", "嫖", "普"},
													{"查", "渣", "茶"},
													{"盖", "哥", "概"},
													{"区", "欧", "曲"},
													{"乐", "月", "勒"},
													{"繁", "婆", "烦"},
													{"召", "糟", "少"},
													{"种", "虫", "重"},
													{"折", "蛇", "哲"},
													};
	
	/**
	 * Same layout as the first-name table above, where column 0 is the character looked for and
	 * every later column is a replacement used only to produce pinyin. This table is tested with
	 * contains, so the character may sit anywhere in the name, and it is only consulted when no
	 * first-name row matched.
	 */
	private static String[][] sDuplicateSecondName = {
		{"茜", "西", "欠"},
	};
	
	/**
	 * Filled by queryAllContact and returned by getAllContact(Context). queryForContact writes
	 * sortWeight straight into these shared beans, so a weight from one search stays on the bean
	 * until a later search overwrites it.
	 */
	public static List<ContactBean> sContactBeans;
	/**
	 * Starts true, so searches go to the provider until the first queryAllContact call ends. That
	 * method sets it true while its query runs and false afterwards.
	 */
	private static boolean sIsQuerying = true;
	
	static {
		sContactBeans = new ArrayList<ContactBean>();
	}
	
	/**
	 * Reads the PHOTO blob of the Data row whose _id equals photo_id. Returns null when the id is
	 * zero or negative, when no row matches, or when the resolver gives no cursor.
	 */
	public static byte[] getPhoto(Context context, Long photo_id) {
		byte[] bs = null;
		if (photo_id > 0) {
			// 如果photo_id > 0, 说明有头像,显示头像
			String selection = "_id = " + photo_id;
			String[] projection = new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO};

			Cursor cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, null, null);
			byte[] contactIcon = null;
			if (cur != null) {
				if (cur.moveToFirst()) {
					contactIcon = cur.getBlob(0);
				}
				cur.close();
			}

			if (contactIcon != null) {
				bs = contactIcon;
			}
		}
		return bs;
	}

	/**
	 * Builds one bean from the first phone row of the given contact id, in display-name order, and
	 * returns null when there is no cursor or no row. A null name, number or sort key becomes an
	 * empty string, so the pinyin calls below always get a non-null name.
	 */
	public static ContactBean queryContactById(Context context, String id) {
		ContactBean contactBean = null;
		//构建查询游标的参数
		String[] projection = new String[] { 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 0 联系人 id
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 1 显示名称
				ContactsContract.CommonDataKinds.Phone.NUMBER,// 2 电话号码
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 3 头像
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY //4 sort_key
				};
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
		// 查询所有联系人,并按自然顺序升序输出
		Cursor cur = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				projection, 
				selection, 
				new String[] {String.valueOf(id)}, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

		if(cur != null){
			if (cur.moveToFirst()) {
				int contactIdString = cur.getInt(cur// 联系人 id
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				String phoneNum = cur// 联系人电话
						.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String contactName = cur.getString(cur// 联系人 显示名称
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				Long contactid = cur.getLong(cur// 联系人头像Id
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
				String sort_key = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
				if (null == phoneNum) {
					phoneNum = "";
				}
				if (null == contactName) {
					contactName = "";
				}
				if (null == sort_key) {
					sort_key = "";
				}
				contactBean = new ContactBean();
				contactBean.contactId = contactIdString;
				contactBean.displayName = contactName;
				contactBean.phoneNum = phoneNum;
				contactBean.sortKey = sort_key;
				contactBean.photoId = contactid;
				// Spaces are stripped from the pinyin so a typed run of letters can match across
				// syllables.
				contactBean.pinyin = PinyinUtil.toPinyin(context, contactName);
				contactBean.pinyin = contactBean.pinyin.replace(" ", "");
				contactBean.formattedPy = StringUtil.toFirstHanziPinyin(context, contactName);
				cur.close();
			} else {
				cur.close();
			}
		}
		return contactBean;
	}
	
	/**
	 * Picks the candidate list according to sIsQuerying, filters it by the kind of input, and
	 * returns the hits sorted. Empty content passes the digits test and every name contains "", so
	 * every candidate comes back with weight 5.
	 */
	public static List<ContactBean> queryForContact(Context context, String content) {
		List<ContactBean> contactItems = new ArrayList<ContactBean>();
		List<ContactBean> tmpContactBeans;
		if (sIsQuerying) {
			tmpContactBeans = getAllContact(context, content); // 直接查询数据库
		} else {
			tmpContactBeans = getAllContact(context); //查询内部数据	
		}
		// matches must cover the whole string: "138" is both digits-only and chars-only, while
		// "li" is only chars-only.
		boolean isDigitsOnly = content.matches("^[0-9]*"); // 输入是否全是数字
		boolean isCharsOnly = content.matches("^[0-9a-zA-Z]*"); // 输入是否全是字符
		boolean isLengthOne = false;
		if (content.length() == 1) { // 输入是否单个字符
			isLengthOne = true;
		}
				
		for (ContactBean contactBean : tmpContactBeans) {
			boolean need2add = false;
			// Digit input is first tried against the display name. A digit string not found in the
			// name falls through to the letters-and-digits branch below, because it also passes
			// isCharsOnly.
			if (isDigitsOnly && contactBean.displayName.contains(content)) { //全是数字尝试直接匹配
				contactBean.sortWeight = 5;
				need2add = true;
			} else if (isCharsOnly) { //输入全是字符
				// A single letter matches only at the start of either pinyin form; weight 1 is
				// written even when the bean is not added.
				if (isLengthOne) { //单个字符
					if (contactBean.formattedPy.startsWith(content) || contactBean.pinyin.startsWith(content)) {
						need2add = true;
					}
					contactBean.sortWeight = 1;
				} else { //多个字符开头+包含
					// When neither pinyin form contains the input, the only second chance is
					// collapsing ch, sh and zh to c, s and z. For example, formattedPy "zhang" and
					// input "zang" match after the collapse, with weight 3.
					if (!contactBean.pinyin.contains(content) && !contactBean.formattedPy.contains(content)) { // 判断拼音
						if (contactBean.formattedPy.contains("ch")
								|| contactBean.formattedPy.contains("sh")
								|| contactBean.formattedPy.contains("zh")) { 
							//需要把 ch sh zh 修改为 c s z 再匹配一次
							if (contactBean.formattedPy.replace("ch", "c").replace("sh", "s").replace("zh", "z").contains(content)) {
								need2add = true;
							}
							contactBean.sortWeight = 3;
						}
					} else if(( contactBean.formattedPy.indexOf(content) > 0)
							&& contactBean.formattedPy.charAt(contactBean.formattedPy.indexOf(content) - 1) == 'z'
							&& content.charAt(0) == 'h'){
						//zhao 匹配，如果也忽略 h ,就会匹配 朝阳区， 以z 结束 前面一个字符 为 z   则排除
					} else if( (contactBean.formattedPy.indexOf(content) > 0)
							&& contactBean.formattedPy.charAt(contactBean.formattedPy.indexOf(content) - 1) == 'c'
							&& content.charAt(0) == 'h'){
						//chao 匹配，如果也忽略 h ,就会匹配 夕阳区， 以c 结束 前面一个字符 为 c   则排除
					} else if( (contactBean.formattedPy.indexOf(content) > 0)
							&& contactBean.formattedPy.charAt(contactBean.formattedPy.indexOf(content) - 1) == 's'
							&& content.charAt(0) == 'h'){
						//shao 匹配，如果也忽略 h ,就会匹配 烧啊， 以s 结束 前面一个字符 为 s   则不匹配
					}else if(contactBean.pinyin.contains(content)) {
						// Reached when either pinyin form contains the input and no exclusion
						// applied. A hit in pinyin ranks weight 2, and a hit only in formattedPy
						// gets weight 3 below.
						contactBean.sortWeight = 2;
						need2add = true;
					} else {
						contactBean.sortWeight = 3;
						need2add = true;
					}
				}
			} else if (contactBean.compareName.contains(StringUtil.removeAllBlank(content).toLowerCase())) { //英语匹配包含
					// 特殊符号，特殊字母
					need2add = true;
					contactBean.sortWeight = 4;
			}
				
				
			if (need2add) {
				contactItems.add(contactBean);
			}
		} //end contact loop
					
		// The ordering itself belongs to ContactComparator, which receives the raw input.
		Collections.sort(contactItems, new ContactComparator(content));
		
		return contactItems;
	}
	
	/**
	 * 获取缓存的所有联系人, 如果缓存为空,则查询
	 * @param context
	 * @return
	 */
	public static List<ContactBean> getAllContact(Context context) {
		// Lazy fill: an empty cache triggers a full provider read, so with no contacts the read
		// repeats on every call.
		if (sContactBeans.size() == 0) {
			queryAllContact(context);
		}
		return sContactBeans;
	}
	
	/**
	 * 使用游标获取联系人
	 * @param context
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	private static List<ContactBean> queryContactByCursor(Context context, String selection, String[] selectionArgs) {
		// Turns every phone row matching selection into one or more ContactBeans. Returns null
		// rather than an empty list when the resolver gives no cursor.
		List<ContactBean> contactBeans = new ArrayList<ContactBean>();
		//构建查询游标的参数
		String[] projection = new String[] { 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 0 联系人 id
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 1 显示名称
				ContactsContract.CommonDataKinds.Phone.NUMBER,// 2 电话号码
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,// 3 头像
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY //4 sort_key
				};
		// 查询所有联系人,并按自然顺序升序输出
		Cursor cur = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				projection, 
				selection, 
				selectionArgs, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

		if(cur == null){
			contactBeans = null;
		} else {
			// Every path through the loop body must advance the cursor exactly once before the
			// next test, or the same row would be read again. The empty-row skip, both duplicate
			// paths and the normal path each call moveToNext.
			cur.moveToFirst();
			// 遍历查询结果
			while (cur.getCount() > cur.getPosition()) {
				int contactIdString = cur.getInt(cur// 联系人 id
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				String phoneNum = cur// 联系人电话
						.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String dName = cur.getString(cur// 联系人 显示名称
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				
				
				if (null == phoneNum) {
					phoneNum = "";
				}
				if (null == dName) {
					dName = "";
				}
				// Blanks are removed before the empty check below, so a name made only of spaces
				// counts as empty.
				dName = StringUtil.removeAllBlank(dName); //删除空格
				phoneNum = StringUtil.removeAllBlank(phoneNum);
				Long photoId = cur// 联系人头像Id
						.getLong(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
				String sort_key = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
				if (null == sort_key) {
					sort_key = "";
				}
				//  部分手机号码为空过滤
				if (
						TextUtils.isEmpty(phoneNum)
						&& TextUtils.isEmpty(dName)
						) {
					// Rows with neither a number nor a name produce no bean.
					cur.moveToNext();
					continue;
				}
				
				ContactBean contactBean = new ContactBean();
				contactBean.contactId = contactIdString;
				contactBean.displayName = dName;
				// Lower-cased copy used by queryForContact when the input holds characters other
				// than letters and digits.
				contactBean.compareName = dName.toLowerCase();
				contactBean.phoneNum = phoneNum;
				contactBean.sortKey = sort_key;
				contactBean.photoId = photoId;
							
				// A Chinese name that starts with a listed surname yields one bean per replacement
				// character and no bean for the unchanged spelling, so a three-entry row gives two
				// beans. replaceAll swaps every occurrence of that character, not only the first,
				// while displayName keeps the real name.
				if(StringUtil.isContainChinese(dName)){
					String pyNameString = dName;
					boolean isDuplicate = false;
					
					//重复姓名处理 (名字开头匹配)
					for (int i = 0 ; i < sDuplicateFistName.length; i++) {
						boolean isBreak = false;
						if (dName.startsWith(sDuplicateFistName[i][0])) {
							for (int j = 1; j < sDuplicateFistName[i].length; j++) {
								pyNameString = dName.replaceAll(
										sDuplicateFistName[i][0],
										sDuplicateFistName[i][j]);
								contactBeans.add(buildContactBean(contactBean, context, pyNameString));
								// After the last replacement of the row the cursor is advanced
								// here, because the continue that follows skips the moveToNext at
								// the end of the loop.
								if (j == sDuplicateFistName[i].length - 1) {
									cur.moveToNext();
									isDuplicate = true;
									isBreak = true;
									break;
								}
							}
						}
						if (isBreak) {
							break;
						}
					}
					
					// A surname hit skips the second table, so each row expands through at most
					// one table row.
					if (isDuplicate){
						continue;
					}
					
					//重复姓名处理(名字包含)
					for (int i = 0 ; i < sDuplicateSecondName.length; i++) {
						boolean isBreak = false;
						if (dName.contains(sDuplicateSecondName[i][0])) {
							for (int j = 1; j < sDuplicateSecondName[i].length; j++) {
								pyNameString = dName.replaceAll(sDuplicateSecondName[i][0],
										sDuplicateSecondName[i][j]);
								contactBeans.add(buildContactBean(contactBean, context, pyNameString));
								if (j == sDuplicateSecondName[i].length - 1) {
									cur.moveToNext();
									isBreak = true;
									isDuplicate = true;
									break;
								}
							}
						}
						if (isBreak) {
							break;
						}
					}
					if (isDuplicate){
						continue;
					}
					//正常的匹配
					contactBean = buildContactBean(contactBean, context, pyNameString);
				} else {
					//英文联系人
					contactBean.pinyin = dName.toLowerCase();
					// Names without Chinese characters use the lower-cased name for both pinyin
					// fields, so typed letters match them directly.
					contactBean.formattedPy = dName.toLowerCase();
				}
				contactBeans.add(contactBean);
				cur.moveToNext();
			}

			cur.close();
			
		}
		return contactBeans;
	}
	
	/**
	 * 查询所有联系人
	 * @param context
	 */
	public static void queryAllContact(Context context) {
		// While this read runs, queryForContact queries the provider instead of the cache. The
		// result replaces the cache object, so a list handed out earlier is left unchanged.
		sIsQuerying = true;
		sContactBeans = queryContactByCursor(context, null, null);
		sIsQuerying = false;
	}
	
	
	/**
	 * 根据搜索内容检索联系人
	 * @param context
	 * @param content
	 * @return
	 */
	private static List<ContactBean> getAllContact(Context context, String content) {
		// Both placeholders get the same %content% pattern, so a row matches when the input
		// appears anywhere in the display name or the primary sort key.
		String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?"
		 	+ " or "+  ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " like ?";
		String pattern = "%" + content + "%";
        return queryContactByCursor(context, selection, new String[] {pattern, pattern});
	}
	
	/***
	 * 构建contactBean bean
	 */
	private static ContactBean buildContactBean(ContactBean contactBean,	Context context, String pyNameString) {
		// Writes the pinyin fields onto the bean passed in and then returns a fresh copy. The copy
		// lets each homophone variant enter the list as its own object; one shared bean would
		// leave every entry carrying the last variant's pinyin.
		contactBean.pinyin = PinyinUtil.toPinyin(context, pyNameString);
		contactBean.pinyin = contactBean.pinyin.replace(" ", "");
		contactBean.formattedPy = StringUtil.toFirstHanziPinyin(context, pyNameString);
		
		//深拷贝，使用同一个bean 会导致重复内容
		ContactBean tmpBean = new ContactBean();
		tmpBean.contactId = contactBean.contactId;
		tmpBean.displayName = contactBean.displayName;
		tmpBean.phoneNum = contactBean.phoneNum;
		tmpBean.sortKey = contactBean.sortKey;
		tmpBean.photoId = contactBean.photoId;
		tmpBean.pinyin = contactBean.pinyin;
		tmpBean.compareName = contactBean.compareName;
		tmpBean.formattedPy = contactBean.formattedPy;
		
		return tmpBean;
	}
	
}
