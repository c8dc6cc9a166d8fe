package cn.renrira.floatwin.utils;

/**
 * Text helpers for views that show pushed text.
 */
public class UIUtils {

	/**
	 * Turns half-width characters into full-width ones (a space becomes U+3000, '!'..'~' move by
	 * 0xFEE0), so mixed Chinese and Latin text wraps evenly in a TextView. Null stays null.
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\u007f') {
				c[i] = (char) (c[i] + 0xFEE0);
			}
		}
		return new String(c);
	}
}
