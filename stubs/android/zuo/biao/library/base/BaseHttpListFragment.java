// Stand-in for ZBLibrary's BaseHttpListFragment, written from this app's calls.
package zuo.biao.library.base;

import android.widget.BaseAdapter;

import java.util.List;

import zuo.biao.library.manager.HttpManager.OnHttpResponseListener;
import zuo.biao.library.ui.xlistview.XListView;
import zuo.biao.library.ui.xlistview.XListView.IXListViewListener;

/**Paged list from HTTP in a fragment: getListAsync(page) sends requestCode -page with this as the listener.
 */
public abstract class BaseHttpListFragment<T, BA extends BaseAdapter> extends BaseListFragment<T, XListView, BA>
		implements OnHttpResponseListener, IXListViewListener {

	public abstract List<T> parseArray(String json);

	@Override
	public void initView() {
		super.initView();
		lvBaseList.setXListViewListener(this);
	}

	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		int page = -requestCode;
		lvBaseList.stopRefresh();
		lvBaseList.stopLoadMore();
		if (e != null || resultJson == null) {
			onLoadFailed(page, e);
		} else {
			onLoadSucceed(page, parseArray(resultJson));
		}
	}
}
