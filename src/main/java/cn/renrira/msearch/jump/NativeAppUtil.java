/*
 * Creates a random numeric token once per process on first use and returns the same string on
 * every later call.
 */
package cn.renrira.msearch.jump;

import java.security.SecureRandom;
import java.util.Random;

public class NativeAppUtil {

    private static String mse_token = null;

    public static String getMseToken() {
        if (mse_token == null) {
            Random rand = new SecureRandom();
            mse_token = String.valueOf(Math.abs(rand.nextLong()));
            // Pads the right side with zeros up to 19 characters; for example 12345 becomes
            // 1234500000000000000.
            while(mse_token.length() < 19) {
                mse_token = mse_token + "0";
            }
        }
        return mse_token;
    }

}
