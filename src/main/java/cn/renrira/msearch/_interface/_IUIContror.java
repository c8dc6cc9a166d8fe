/*
 * Declares one operation, GoHome, that returns a boolean result.
 */
package cn.renrira.msearch._interface;

public interface _IUIContror {	
	public boolean GoHome();
}
