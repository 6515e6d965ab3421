// Stand-in for ZBLibrary's AlertDialog, written from this app's calls.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**Title, message and one or two buttons; the click goes to the listener with requestCode.
 */
public class AlertDialog {

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(int requestCode, boolean isPositive);
	}

	private final android.app.AlertDialog dialog;

	/**@param strNegative null: no negative button
	 */
	public AlertDialog(Context context, String title, String message, String strPositive, String strNegative
			, final int requestCode, final OnDialogButtonClickListener listener) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(strPositive == null ? "确定" : strPositive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onDialogButtonClick(requestCode, true);
						}
					}
				});
		if (strNegative != null) {
			builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onDialogButtonClick(requestCode, false);
					}
				}
			});
		}
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
