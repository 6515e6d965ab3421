// Stand-in for ZBLibrary's CommonUtil, written from this app's calls.
package zuo.biao.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class CommonUtil {

	/**@param showToast true: tell the user when there is no network
	 */
	public static boolean isNetWorkConnected(Context context, boolean showToast) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (connected == false && showToast) {
			Toast.makeText(context, "没有网络，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		return connected;
	}

	/**share text through the system chooser
	 */
	public static void shareInfo(Activity context, String info) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, info);
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
