// Stand-in for ZBLibrary's TopTabView, written from this app's calls.
package zuo.biao.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**A row of tabs; a tap selects one and tells the listener.
 */
public class TopTabView extends LinearLayout {

	public interface OnTabSelectedListener {
		void onTabSelected(TextView tvTab, int position, int id);
	}

	/**the first tab of the last TopTabView given tab names
	 */
	public static TextView tvTopTabViewTabFirst;

	private static final int COLOR_SELECTED = Color.parseColor("#1e88e5");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private OnTabSelectedListener onTabSelectedListener;
	private TextView[] tvTabs = new TextView[0];
	private int currentPosition = 0;

	public TopTabView(Context context) {
		this(context, null);
	}

	public TopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		onTabSelectedListener = listener;
	}

	public void setTabNames(String[] names) {
		removeAllViews();
		tvTabs = new TextView[names == null ? 0 : names.length];
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tvTabs.length; i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setId(View.generateViewId());
			tv.setText(names[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding, padding, padding);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tvTabs[i] = tv;
		}
		if (tvTabs.length > 0) {
			tvTopTabViewTabFirst = tvTabs[0];
		}
		showSelected(currentPosition);
	}

	/**marks the tab selected, without telling the listener
	 */
	public void showSelected(int position) {
		currentPosition = position;
		for (int i = 0; i < tvTabs.length; i++) {
			tvTabs[i].setSelected(i == position);
			tvTabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	public void select(int position) {
		if (position < 0 || position >= tvTabs.length) {
			return;
		}
		showSelected(position);
		if (onTabSelectedListener != null) {
			onTabSelectedListener.onTabSelected(tvTabs[position], position, tvTabs[position].getId());
		}
	}
}
