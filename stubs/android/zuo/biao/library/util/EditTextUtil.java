// Stand-in for ZBLibrary's EditTextUtil, written from this app's calls.
package zuo.biao.library.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class EditTextUtil {

	public static void hideKeyboard(Context context, View v) {
		if (context == null || v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
