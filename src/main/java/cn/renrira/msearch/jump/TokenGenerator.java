/*
 * Lazily creates one random decimal token and reuses it, right-padded with zeros to at least 19
 * characters, e.g. 12345 becomes 1234500000000000000.
 */
package cn.renrira.msearch.jump;

import java.security.SecureRandom;

/**
 * Token 生成器
 */
public final class TokenGenerator {
	
	private static String token;
	
	public static String getToken () {
		if (token == null) {
			SecureRandom r = new SecureRandom();
			token = Math.abs(r.nextLong())+"";
			while(token.length() < 19){
				token += "0";
			}
		}
		return token;
	}

}
