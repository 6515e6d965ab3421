// Stand-in for ZBLibrary's StringUtil, written from this app's calls.
package zuo.biao.library.util;

import android.widget.TextView;

import java.io.File;

public class StringUtil {

	/**@param trim true: a blank string counts as empty
	 */
	public static boolean isNotEmpty(Object obj, boolean trim) {
		if (obj == null) {
			return false;
		}
		String s = obj.toString();
		return (trim ? s.trim() : s).length() > 0;
	}

	/**null becomes "", otherwise the trimmed text
	 */
	public static String getTrimedString(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}

	/**the text with every blank removed
	 */
	public static String getNoBlankString(Object obj) {
		return obj == null ? "" : obj.toString().replaceAll("\\s", "");
	}

	public static int getLength(TextView tv, boolean trim) {
		if (tv == null || tv.getText() == null) {
			return 0;
		}
		String s = tv.getText().toString();
		return (trim ? s.trim() : s).length();
	}

	/**whether path names an existing file
	 */
	public static boolean isFilePath(String path) {
		return isNotEmpty(path, true) && new File(path.trim()).isFile();
	}
}
