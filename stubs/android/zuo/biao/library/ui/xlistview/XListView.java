// Stand-in for ZBLibrary's XListView, written from this app's calls.
package zuo.biao.library.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**ListView with pull-down refresh (header) and pull-up / tap load-more (footer)
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 120;

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullLoadEnable = true;
	private String refreshTime;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newStateView(context);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = newStateView(context);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	private static TextView newStateView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**shows the refresh header and asks the listener for page 0
	 */
	public void onRefresh() {
		header.setText(refreshTime == null ? "正在刷新..." : "正在刷新...\n最近更新: " + refreshTime);
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**asks the listener for the next page
	 */
	public void onLoadMore() {
		if (pullLoadEnable == false) {
			return;
		}
		footer.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				float dy = ev.getRawY() - downY;
				if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
					onRefresh();
				} else if (pullLoadEnable && dy < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
					onLoadMore();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
