// Stand-in for ZBLibrary's BaseTabActivity, written from this app's calls.
package zuo.biao.library.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.ui.TopTabView;

/**Screen built in code: title bar (return, title, forward), a TopTabView bar, and a container
 * showing the fragment of the selected tab.
 */
public abstract class BaseTabActivity extends BaseActivity implements TopTabView.OnTabSelectedListener, View.OnClickListener {

	protected TextView tvBaseTabReturn;
	protected TextView tvBaseTabForward;
	/**the "choose" control at the end of the tab row (its click is set by the subclass)
	 */
	protected TextView BaseTabChooseJubjectBar;
	protected TopTabView topTabView;
	/**true: selecting a tab creates its fragment again
	 */
	protected boolean needReload = false;
	protected int currentPosition = 0;

	private int containerId;
	private Fragment[] fragments;

	protected abstract String[] getTabNames();

	protected abstract Fragment getFragment(int position);

	public String getTitleName() {
		return null;
	}

	public String getReturnName() {
		return null;
	}

	public String getForwardName() {
		return null;
	}

	protected void onCreate(Bundle savedInstanceState, OnBottomDragListener listener) {
		super.onCreate(savedInstanceState);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.parseColor("#1e88e5"));
		tvBaseTabReturn = newBarText("< " + (getReturnName() == null ? "" : getReturnName()), padding);
		tvBaseTabReturn.setOnClickListener(this);
		tvBaseTitle = newBarText(getTitleName(), padding);
		tvBaseTitle.setGravity(Gravity.CENTER);
		tvBaseTabForward = newBarText(getForwardName(), padding);
		tvBaseTabForward.setOnClickListener(this);
		titleBar.addView(tvBaseTabReturn);
		titleBar.addView(tvBaseTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleBar.addView(tvBaseTabForward);
		root.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout tabBar = new LinearLayout(this);
		tabBar.setGravity(Gravity.CENTER_VERTICAL);
		topTabView = new TopTabView(this);
		tabBar.addView(topTabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		BaseTabChooseJubjectBar = newBarText("筛选", padding);
		BaseTabChooseJubjectBar.setTextColor(Color.parseColor("#1e88e5"));
		tabBar.addView(BaseTabChooseJubjectBar);
		root.addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout container = new FrameLayout(this);
		containerId = View.generateViewId();
		container.setId(containerId);
		root.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(root);
		setOnBottomDragListener(listener);
	}

	private TextView newBarText(String text, int padding) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(17);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	/**title bar clicks: return / forward
	 */
	@Override
	public void onClick(View v) {
		if (v == tvBaseTabReturn) {
			onReturnClick(v);
		} else if (v == tvBaseTabForward) {
			onForwardClick(v);
		}
	}

	@Override
	public void initView() {
	}

	/**shows the tabs and the fragment of the current one
	 */
	@Override
	public void initData() {
		String[] names = getTabNames();
		fragments = new Fragment[names.length];
		topTabView.setTabNames(names);
		selectFragment(currentPosition);
	}

	@Override
	public void initEvent() {
		topTabView.setOnTabSelectedListener(this);
	}

	@Override
	public void onTabSelected(TextView tvTab, int position, int id) {
		selectFragment(position);
	}

	/**shows the fragment of position (created on first use, or again when needReload) and hides the others
	 */
	public void selectFragment(int position) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragments[position] != null && needReload) {
			ft.remove(fragments[position]);
			fragments[position] = null;
		}
		if (fragments[position] == null) {
			fragments[position] = getFragment(position);
			ft.add(containerId, fragments[position]);
		}
		for (int i = 0; i < fragments.length; i++) {
			if (i != position && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		ft.show(fragments[position]);
		ft.commitNow();
		currentPosition = position;
		topTabView.showSelected(position);
	}
}
