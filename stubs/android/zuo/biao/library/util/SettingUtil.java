// Stand-in for ZBLibrary's SettingUtil, written from this app's calls.
package zuo.biao.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**app settings; the server address is a setting that points at this machine by default
 */
public class SettingUtil {

	public static final String SETTING_NAME = "zktk_setting";
	public static final String KEY_SERVER_ADDRESS = "SERVER_ADDRESS";
	/**JVM system property that overrides the stored address (tests, README)
	 */
	public static final String PROPERTY_SERVER = "zktk.server";
	public static final String DEFAULT_SERVER_ADDRESS = "http://localhost:8080/";

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
	}

	/**@return the server base address, always ending in "/"
	 */
	public static String getCurrentServerAddress() {
		String address = System.getProperty(PROPERTY_SERVER);
		if (StringUtil.isNotEmpty(address, true) == false && sp != null) {
			address = sp.getString(KEY_SERVER_ADDRESS, null);
		}
		if (StringUtil.isNotEmpty(address, true) == false) {
			address = DEFAULT_SERVER_ADDRESS;
		}
		address = address.trim();
		return address.endsWith("/") ? address : address + "/";
	}
}
