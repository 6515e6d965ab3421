// Stand-in for ZBLibrary's BaseListActivity, written from this app's calls.
package zuo.biao.library.base;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cq.zktk.R;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.interfaces.AdapterCallBack;

/**Activity around a paged list (@id/lvBaseList): page 0 replaces the list, later pages append to it.
 */
public abstract class BaseListActivity<T, LV extends AbsListView, BA extends BaseAdapter> extends BaseActivity {

	protected LV lvBaseList;
	protected BA adapter;
	private final PagedList<T> pages = new PagedList<T>();

	/**show list, through setList(AdapterCallBack)
	 */
	public abstract void setList(List<T> list);

	/**load the page; the answer goes to onLoadSucceed / onLoadFailed
	 */
	public abstract void getListAsync(int page);

	@Override
	public void initView() {
		lvBaseList = findViewById(R.id.lvBaseList);
	}

	/**creates the adapter with an empty list
	 */
	@Override
	public void initData() {
		setList(new ArrayList<T>());
	}

	@Override
	public void initEvent() {
	}

	/**creates the adapter on the first call, then refreshes it
	 */
	public void setList(AdapterCallBack<BA> callBack) {
		if (adapter == null) {
			adapter = callBack.createAdapter();
			lvBaseList.setAdapter(adapter);
		}
		callBack.refreshAdapter();
	}

	public void onRefresh() {
		getListAsync(0);
	}

	public void onLoadMore() {
		getListAsync(pages.page + 1);
	}

	public void onLoadSucceed(final int page, final List<T> newList) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				setList(pages.add(page, newList));
			}
		});
	}

	public void onLoadFailed(int page, Exception e) {
		showShortToast(e == null ? "加载失败" : "加载失败: " + e.getMessage());
	}
}
