/*
 * Maps command strings to action constants and back; getCommand returns the string a constant was
 * built with.
 */
package cn.renrira.service.uisetting;

public enum ActionCommand {
	ACT_CMD_SETPUSH("SET_PUSH"),
	ACT_CMD_SET_QUICK_SEARCH_BAR("SET_QUICK_SEARCH_BAR"),
	ACT_CMD_SET_FLOAT_WIN_ON("SET_FLOAT_WIN_ON"),
	ACT_CMD_SET_FLOAT_WIN_ONLY_DESK("SET_FLOAT_WIN_ONLY_DESK"),
	ACT_CMD_START_DOWNLOAD_APK("SET_START_DOWNLOAD_APK"),
	ACT_CMD_RECEIVE_USER_PRESENT("RECEIVE_USER_PRESENT");
	
	private ActionCommand(String command) {
		this.command = command;
	}

	public final String getCommand() {
		return this.command;
	}

	/**
	 * Matches case-insensitively, e.g. "set_push" gives ACT_CMD_SETPUSH; unknown or null input
	 * returns null.
	 */
	public static ActionCommand fromCommand(String command) {
		for (ActionCommand item : ActionCommand.values()) {
			if(item.command.equalsIgnoreCase(command)){
				return item;
			}
		}
		
		return null;
	}
	private String command;
}
