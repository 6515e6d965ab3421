// Stand-in for ZBLibrary's MD5Util, written from this app's calls.
package zuo.biao.library.util;

import java.security.MessageDigest;

public class MD5Util {

	/**lower-case hex MD5 of the UTF-8 text; null for null
	 */
	public static String MD5(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
