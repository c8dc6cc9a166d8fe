/*
 * Names two action types by label; fromLabel matches case-insensitively and returns null for an
 * unknown or null label.
 */
package cn.renrira.service.uisetting;

public enum ActionType {
	ACT_START("NOINT"), ACT_UISETTING("UISETTING");

	private ActionType(String label) {
		this.label = label;
	}

	public static ActionType fromLabel(String label) {
		for (ActionType item : ActionType.values()) {
			if (item.label.equalsIgnoreCase(label)) {
				return item;
			}
		}

		return null;
	}

	private String label;

}
