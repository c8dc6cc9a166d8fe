/*
 * Pairs each boolean with its text label so a setting can move between the two forms; fromBoolean
 * always yields a constant.
 */
package cn.renrira.service.uisetting;

public enum BoolOption {
	BOOL_TRUE("true", true), BOOL_FALSE("false", false);

	public final String getLabel() {
		return this.label;
	}

	public final boolean getBoolValue() {
		return this.boolValue;
	}

	private BoolOption(String label, boolean boolValue) {
		this.label = label;
		this.boolValue = boolValue;
	}

	public static BoolOption fromBoolean(boolean b) {
		return b ? BOOL_TRUE : BOOL_FALSE;
	}

	/**
	 * Accepts "TRUE" or "False" alike; any other label, or null, returns null.
	 */
	public static BoolOption fromLabel(String label) {
		for (BoolOption item : BoolOption.values()) {
			if (item.label.equalsIgnoreCase(label)) {
				return item;
			}
		}

		return null;
	}

	private String label;
	private boolean boolValue;
}
