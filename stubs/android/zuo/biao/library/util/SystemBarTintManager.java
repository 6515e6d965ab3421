// Stand-in for ZBLibrary's SystemBarTintManager, written from this app's calls.
package zuo.biao.library.util;

import android.app.Activity;

/**Status bar tint settings. The stand-in only keeps them: no tint view is drawn over the status bar.
 */
public class SystemBarTintManager {

	public boolean tintEnabled = true;
	public int tintResource;
	public float alpha = 1;

	public SystemBarTintManager(Activity activity) {
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintEnabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		tintResource = res;
	}

	public void setStatusBarAlpha(float alpha) {
		this.alpha = alpha;
	}
}
