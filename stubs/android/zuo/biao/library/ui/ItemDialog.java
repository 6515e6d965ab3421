// Stand-in for ZBLibrary's ItemDialog, written from this app's calls.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**A titled list of items; the chosen one goes to the listener with requestCode.
 */
public class ItemDialog {

	public interface OnDialogItemClickListener {
		void onDialogItemClick(int requestCode, int position, String item);
	}

	private final android.app.AlertDialog dialog;

	public ItemDialog(Context context, final String[] items, String title, final int requestCode
			, final OnDialogItemClickListener listener) {
		dialog = new android.app.AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onDialogItemClick(requestCode, which, items[which]);
						}
					}
				})
				.create();
	}

	public void show() {
		dialog.show();
	}
}
