// Stand-in for ZBLibrary's DataKeeper, written from this app's calls.
package zuo.biao.library.util;

import android.content.Context;

import java.io.File;

/**where the app keeps its files
 */
public class DataKeeper {

	/**folder for cut pictures
	 */
	public static String imagePath;

	public static void init(Context context) {
		File dir = context.getExternalFilesDir("image");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "image");
		}
		dir.mkdirs();
		imagePath = dir.getAbsolutePath() + "/";
	}
}
