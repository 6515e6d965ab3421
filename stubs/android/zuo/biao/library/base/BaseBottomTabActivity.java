// Stand-in for ZBLibrary's BaseBottomTabActivity, written from this app's calls.
package zuo.biao.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**Bottom tabs: a click on tab i marks its views selected, calls selectTab(i) and shows
 * getFragment(i) in the container (created once, then shown / hidden; created again once the
 * subclass has removed it from the container).
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

	protected int currentPosition = 0;
	private View[] vTabClickViews;
	private View[][] vTabSelectViews;
	private Fragment[] fragments;

	/**ids of the views to click, one per tab
	 */
	protected abstract int[] getTabClickIds();

	/**ids of the views marked selected: [kind][tab]
	 */
	protected abstract int[][] getTabSelectIds();

	protected abstract Fragment getFragment(int position);

	/**called when tab position gets selected
	 */
	protected abstract void selectTab(int position);

	public abstract int getFragmentContainerResId();

	@Override
	public void initView() {
		int[] clickIds = getTabClickIds();
		vTabClickViews = new View[clickIds.length];
		for (int i = 0; i < clickIds.length; i++) {
			vTabClickViews[i] = findViewById(clickIds[i]);
		}
		int[][] selectIds = getTabSelectIds();
		vTabSelectViews = new View[selectIds.length][];
		for (int i = 0; i < selectIds.length; i++) {
			vTabSelectViews[i] = new View[selectIds[i].length];
			for (int j = 0; j < selectIds[i].length; j++) {
				vTabSelectViews[i][j] = findViewById(selectIds[i][j]);
			}
		}
		fragments = new Fragment[clickIds.length];
	}

	@Override
	public void initData() {
		selectFragment(currentPosition);
	}

	@Override
	public void initEvent() {
		for (int i = 0; i < vTabClickViews.length; i++) {
			final int position = i;
			vTabClickViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectFragment(position);
				}
			});
		}
	}

	public void selectFragment(int position) {
		for (View[] views : vTabSelectViews) {
			for (int j = 0; j < views.length; j++) {
				if (views[j] != null) {
					views[j].setSelected(j == position);
				}
			}
		}
		selectTab(position);

		if (fragments[position] == null || !fragments[position].isAdded()) {
			fragments[position] = getFragment(position);
		}
		Fragment fragment = fragments[position];
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fm.getFragments()) {//also hides one put in the container by the subclass
			if (f != fragment && f.getId() == getFragmentContainerResId()) {
				ft.hide(f);
			}
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(getFragmentContainerResId(), fragment);
		}
		ft.commitNow();
		currentPosition = position;
	}
}
