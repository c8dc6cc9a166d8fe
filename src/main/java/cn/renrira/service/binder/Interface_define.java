/*
 * Holds the string constants that map intent actions and the "switch" extra onto enums. Each
 * lookup compares names ignoring case and returns null when nothing matches, and PushService then
 * ignores the intent.
 */
package cn.renrira.service.binder;

public class Interface_define {
	/**
	 * Extra key read by PushService.onStartCommand for each command's true/false value.
	 */
	public static final String intent_Param_Switch = "switch";
	
	public enum  Cmd_Action {
		ACT_CMD_SETPUSH("SET_PUSH"),
		ACT_CMD_SET_QUICK_SEARCH_BAR("SET_QUICK_SEARCH_BAR"),
		ACT_CMD_SET_FLOAT_WIN_ON("SET_FLOAT_WIN_ON"),
		ACT_CMD_SET_FLOAT_WIN_ONLY_DESK("SET_FLOAT_WIN_ONLY_DESK"),
		/**
		 * Matched by the action text SET_START_DOWNLOAD_APK, not by the constant's own name.
		 */
		ACT_CMD_START_DOWNLOAD_APK("SET_START_DOWNLOAD_APK"),
		ACT_CMD_RECEIVE_USER_PRESENT("RECEIVE_USER_PRESENT")
		;
		private String name; 
		public String getName() {
			return name; 
		} 
		
		/**
		 * Enum constants are single shared instances, so setName changes the text GetAction
		 * matches for every user in the process.
		 */
		public void setName(String name){   
		  this.name = name; 
		}
		
		Cmd_Action(String name) {
			this.name = name;
		}
		
		/**
		 * Scans the values one by one. A null name matches nothing and gives null, because
		 * equalsIgnoreCase returns false for null.
		 */
		public static Cmd_Action GetAction (String name){
			for (Cmd_Action c : Cmd_Action.values()){
				if (c.getName().equalsIgnoreCase (name)){
					return c;
				}
			}
			return null;
		}
	}
	
	public enum  Binder_Action {
		ACT_START("NOINT"),
		
		ACT_UISETTING("UISETTING")
		;
		private String name; 
		public String getName() {
		  return name; 
		} 
		public void setName(String name){   
		  this.name = name; 
		}
		
		Binder_Action(String name) {
			this.name = name;
		}
		
		public static Binder_Action GetAction (String name){
			for (Binder_Action c : Binder_Action.values()){
				if (c.getName().equalsIgnoreCase (name)){
					return c;
				}
			}
			return null;
		}
	}
	
	
	public enum  BOOL_VALUE {
		BOOL_TRUE("true",true),
		BOOL_FALSE("false",false);
	
		private String name; 
		private boolean value;
		
		public String getName() {
		  return name; 
		} 
		public boolean getValue() {
			  return value; 
		}
		
		BOOL_VALUE(String name, boolean value) {
			this.name = name;
			this.value = value;
		}
		
		/**
		 * Maps a Java boolean to its constant and never returns null.
		 */
		public static BOOL_VALUE GetAction (boolean value){
			return value ? BOOL_TRUE : BOOL_FALSE;
		}
		
		/**
		 * Example: "True" and "TRUE" both give BOOL_TRUE, while "1" or "yes" give null.
		 */
		public static BOOL_VALUE GetAction (String name){
			for (BOOL_VALUE c : BOOL_VALUE.values()){
				if (c.getName().equalsIgnoreCase (name)){
					return c;
				}
			}
			return null;
		}
	}
	
	
	
}
