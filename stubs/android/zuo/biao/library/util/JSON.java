// Stand-in for ZBLibrary's JSON, written from this app's calls.
package zuo.biao.library.util;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**fastjson wrapper: bad input gives null instead of an exception
 */
public class JSON {
	private static final String TAG = "JSON";

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return com.alibaba.fastjson.JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseObject: " + e.getMessage());
			return null;
		}
	}

	public static <T> T parseObject(String json, TypeReference<T> type) {
		try {
			return com.alibaba.fastjson.JSON.parseObject(json, type);
		} catch (Exception e) {
			Log.e(TAG, "parseObject: " + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		try {
			return com.alibaba.fastjson.JSON.parseArray(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseArray: " + e.getMessage());
			return null;
		}
	}

	public static String toJSONString(Object obj) {
		try {
			return com.alibaba.fastjson.JSON.toJSONString(obj);
		} catch (Exception e) {
			Log.e(TAG, "toJSONString: " + e.getMessage());
			return null;
		}
	}
}
