/*
 * Holds how the app was started, as one of two StartFromType values, through a plain getter and
 * setter.
 */
package com.qihoo.videomini.model;

public class ThirdExtraParams {
	
	StartFromType fromType;
	
	public StartFromType getStartFromType() {
		return fromType;
	}

	public void setStartFromType(StartFromType fromType) {
		this.fromType = fromType;
	}

	public enum StartFromType {
		FROM_HTML5, FORM_PLUGIN 
	}
}
