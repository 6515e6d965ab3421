// Stand-in for ZBLibrary's TextClearSuit, written from this app's calls.
package zuo.biao.library.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**Shows clearView while tv has text; a click on clearView empties tv.
 */
public class TextClearSuit {

	public void addClearListener(final TextView tv, final View clearView) {
		if (tv == null || clearView == null) {
			return;
		}
		clearView.setVisibility(tv.length() > 0 ? View.VISIBLE : View.GONE);
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText("");
				tv.requestFocus();
			}
		});
		tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
