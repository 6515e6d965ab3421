// Stand-in for ZBLibrary's EditTextInfoWindow, written from this app's calls.
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**Window to edit one value: the edited text comes back as extra "RESULT_VALUE" with RESULT_OK.
 */
public class EditTextInfoWindow extends Activity {

	public static final String INTENT_TYPE = "INTENT_TYPE";
	public static final String INTENT_KEY = "INTENT_KEY";
	public static final String INTENT_VALUE = "INTENT_VALUE";
	public static final String INTENT_PACKAGE_NAME = "INTENT_PACKAGE_NAME";
	public static final String RESULT_VALUE = "RESULT_VALUE";

	/**@param key shown as the title and the hint
	 * @param value the text to start with
	 */
	public static Intent createIntent(Context context, int type, String key, String value, String packageName) {
		return new Intent(context, EditTextInfoWindow.class)
				.putExtra(INTENT_TYPE, type)
				.putExtra(INTENT_KEY, key)
				.putExtra(INTENT_VALUE, value)
				.putExtra(INTENT_PACKAGE_NAME, packageName);
	}

	private EditText etEditTextInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		String key = getIntent().getStringExtra(INTENT_KEY);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView tvTitle = new TextView(this);
		tvTitle.setText(key);
		tvTitle.setTextSize(18);
		root.addView(tvTitle);

		etEditTextInfo = new EditText(this);
		etEditTextInfo.setHint(key);
		String value = getIntent().getStringExtra(INTENT_VALUE);
		if (value != null) {
			etEditTextInfo.setText(value);
			etEditTextInfo.setSelection(value.length());
		}
		root.addView(etEditTextInfo);

		LinearLayout buttons = new LinearLayout(this);
		Button btnCancel = new Button(this);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(RESULT_VALUE, etEditTextInfo.getText().toString()));
				finish();
			}
		});
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
	}
}
