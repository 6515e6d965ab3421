// Stand-in for ZBLibrary's ImageLoaderUtil, written from this app's calls.
package zuo.biao.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**loads an image from its URL on a background thread and sets it on the main thread
 */
public class ImageLoaderUtil {
	private static final String TAG = "ImageLoaderUtil";

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void loadImage(final ImageView iv, String url) {
		if (iv == null || StringUtil.isNotEmpty(url, true) == false) {
			return;
		}
		url = url.trim();
		if (url.startsWith("http://") == false && url.startsWith("https://") == false) {
			url = SettingUtil.getCurrentServerAddress() + (url.startsWith("/") ? url.substring(1) : url);
		}
		final String path = url;
		iv.setTag(path);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
				} catch (Exception e) {
					Log.e(TAG, "loadImage " + path + ": " + e.getMessage());
				}
				final Bitmap bm = bitmap;
				if (bm != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(iv.getTag())) {//a recycled row may show another item by now
								iv.setImageBitmap(bm);
							}
						}
					});
				}
			}
		}, TAG).start();
	}
}
