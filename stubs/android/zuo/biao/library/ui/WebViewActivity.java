// Stand-in for ZBLibrary's WebViewActivity, written from this app's calls.
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**Shows a web page (http(s):// or file://) with a title bar.
 */
public class WebViewActivity extends Activity {

	public static final String INTENT_TITLE = "INTENT_TITLE";
	public static final String INTENT_URL = "INTENT_URL";

	public static Intent createIntent(Context context, String title, String url) {
		return new Intent(context, WebViewActivity.class)
				.putExtra(INTENT_TITLE, title)
				.putExtra(INTENT_URL, url);
	}

	private WebView wvWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		TextView tvTitle = new TextView(this);
		tvTitle.setText("< " + (getIntent().getStringExtra(INTENT_TITLE) == null ? "" : getIntent().getStringExtra(INTENT_TITLE)));
		tvTitle.setTextSize(17);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setBackgroundColor(Color.parseColor("#1e88e5"));
		tvTitle.setPadding(padding, padding, padding, padding);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		wvWebView = new WebView(this);
		wvWebView.getSettings().setJavaScriptEnabled(true);
		wvWebView.getSettings().setAllowFileAccess(true);
		wvWebView.setWebViewClient(new WebViewClient());//links open in this page
		root.addView(wvWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);

		String url = getIntent().getStringExtra(INTENT_URL);
		if (url != null) {
			wvWebView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (wvWebView != null && wvWebView.canGoBack()) {
			wvWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (wvWebView != null) {
			wvWebView.destroy();
		}
		super.onDestroy();
	}
}
