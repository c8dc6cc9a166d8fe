/*
 * Decodes HTML character entities, named ones from a fixed table and decimal or hex numeric ones,
 * and copies anything it does not recognize unchanged.
 */
package com.qihoo.videomini.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML字符实体的解码
 */
public class HTMLUtils {

	/**
	 * Lookup is case-sensitive, so &AMP; is left as it is.
	 */
	private static final Map<String, Character> ENTITIES = new HashMap<String, Character>();

	static {
		ENTITIES.put("amp", '&');
		ENTITIES.put("lt", '<');
		ENTITIES.put("gt", '>');
		ENTITIES.put("quot", '"');
		ENTITIES.put("apos", '\'');
		ENTITIES.put("nbsp", '\u00a0');
		ENTITIES.put("middot", '\u00b7');
		ENTITIES.put("hellip", '\u2026');
		ENTITIES.put("mdash", '\u2014');
		ENTITIES.put("ndash", '\u2013');
		ENTITIES.put("lsquo", '\u2018');
		ENTITIES.put("rsquo", '\u2019');
		ENTITIES.put("ldquo", '\u201c');
		ENTITIES.put("rdquo", '\u201d');
		ENTITIES.put("copy", '\u00a9');
		ENTITIES.put("reg", '\u00ae');
		ENTITIES.put("times", '\u00d7');
	}

	/**
	 * 把 &amp;amp; &amp;#39; &amp;#x4e2d; 之类的实体换回字符；不认识的实体原样保留，null返回null
	 */
	public static String unentityify(String s) {
		// A string with no '&' is returned as the same object, without copying.
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		int len = s.length();
		while (i < len) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i + 1) : -1;
			// A candidate needs a non-empty name and its ';' within 10 characters of the '&', so
			// names run to at most 9 characters; for &amp; the gap semi - i is 4.
			if (semi > i + 1 && semi - i <= 10) {
				String name = s.substring(i + 1, semi);
				Character decoded = null;
				if (name.charAt(0) == '#') {
					try {
						// An x or X after '#' selects hex, so "#x4e2d" parses "4e2d" in base 16
						// and "#39" parses 39 in decimal; a bare "#" or "#x" throws and is kept.
						int code = (name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X'))
								? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
						// Negative or too-large codes fall through and are copied literally.
						if (Character.isValidCodePoint(code)) {
							sb.appendCodePoint(code);
							i = semi + 1;
							continue;
						}
					} catch (NumberFormatException e) {
						// not a numeric entity, keep it as it is
					}
				} else {
					decoded = ENTITIES.get(name);
				}
				if (decoded != null) {
					sb.append(decoded.charValue());
					i = semi + 1;
					continue;
				}
			}
			// On a miss only the '&' is copied, and scanning resumes at the next character.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
