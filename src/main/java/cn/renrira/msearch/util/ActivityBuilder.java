/*
 * Gathers a target class, string extras, intent flags, transition animations and an optional
 * request code through chained setters, then launches in a single start or startForResult call.
 * Both paths run buildActivity, which needs the target class set first.
 */
package cn.renrira.msearch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActivityBuilder {
	private int enId = -1, outId = -1;
	private Context context;
	private Class<?> targetClass;
	
	private Map<String, String> paramMap;
	/**
	 * Defaults to clearing activities above the target; setFlag(0) adds no flags at all.
	 */
	private int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
	private int requestCode = -1;
	
	public ActivityBuilder(Context ac){
		this.context = ac;
	}
	public ActivityBuilder setTargetClass(Class<?> targetClass){
		this.targetClass = targetClass;
		return this;
	}
	public ActivityBuilder setAnimtion(int enter, int outer){
		enId = enter;
		outId = outer;
		return this;
	}
	/**
	 * Keeps the caller's map itself, so a later addParam writes into that same map.
	 */
	public ActivityBuilder setParam(Map<String, String> map){
		this.paramMap = map;
		return this;
	}
	public ActivityBuilder setFlag(int flag){
		this.flag = flag;
		return this;
	}
	public ActivityBuilder addParam(String key, String value){
		if(paramMap == null) paramMap = new HashMap<String, String>();
		paramMap.put(key, value);
		return this;
	}
	
	private void buildActivity() {
		Intent intent = new Intent(context, targetClass);
		if (paramMap != null) {
			Set<String> set = paramMap.keySet();
			Iterator<String> iterator = set.iterator();
			for (; iterator.hasNext();) {
				String key = iterator.next();
				intent.putExtra(key, paramMap.get(key));
			}
		}
		if (flag != 0)
			intent.addFlags(flag);
		// A zero or negative code falls through to plain startActivity; a positive code requires
		// the context to be an Activity because of the cast.
		if (requestCode > 0) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
		
		// Transitions apply only when both ids were set, and are requested right after the start
		// call.
		if(!(context instanceof Activity)) return;
		if(enId != -1 && outId != -1)
			((Activity) context).overridePendingTransition(enId, outId);
		
	}
	
	public void start(){
		buildActivity();
	}
	public void startForResult(int requestCode){
		this.requestCode = requestCode;
		buildActivity();
	}
}
