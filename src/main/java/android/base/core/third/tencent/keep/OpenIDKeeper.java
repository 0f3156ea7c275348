/*
 * Persists the login open id, access token and expiry in one SharedPreferences file so that they
 * survive restarts. Each keep method writes a single key with a synchronous commit, and each read
 * method returns a default when its key is absent. QQAPI writes through these methods at login,
 * and readExpiresin feeds its expiry check.
 */
package android.base.core.third.tencent.keep;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenIDKeeper {


	  /**
	   * Every key lives in this one preferences file, which every method opens with the same mode.
	   */
	  private static final String PREFERENCES_NAME="com_tencent_sdk_android";
	  public static void keepOpenID(Context context ,String openid) {
	   SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
	                    Context.MODE_APPEND);
	   SharedPreferences.Editor editor = pref.edit();
	     editor.putString("qq_openid", openid);
	      // commit writes synchronously, blocking the caller until the value is saved.
	      editor.commit();
	  }

	  public static String readOpenID(Context context) {
	   SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
	                    Context.MODE_APPEND);
	   // Falls back to an empty string when no id was saved, so a missing key never yields null.
	   return pref.getString("qq_openid", "");
	  }

      public static void keepAccessToken(Context context ,String accesstoken) {
       SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
       SharedPreferences.Editor editor = pref.edit();
         editor.putString("qq_accesstoken", accesstoken);
          editor.commit();
      }

      public static String readAccessToken(Context context) {
       SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
       return pref.getString("qq_accesstoken", "");
      }

      public static void keepExpiresin(Context context ,long expiresin) {
       SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
       SharedPreferences.Editor editor = pref.edit();
         // Stored as a long so that it can be compared directly with System.currentTimeMillis().
         editor.putLong("qq_expiresin", expiresin);
         editor.commit();
      }

      public static long readExpiresin(Context context) {
       SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_APPEND);
       // Returns 0 when nothing was stored; expiresInIsOutOfData treats 0 as not expired.
       return pref.getLong("qq_expiresin", 0);
      }

}
