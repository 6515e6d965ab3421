// Stand-in for the paging that ZBLibrary's BaseListActivity and BaseListFragment share, written from this app's calls.
package zuo.biao.library.base;

import java.util.ArrayList;
import java.util.List;

/**The items of the pages loaded so far: page 0 replaces them, later pages append to them.
 */
final class PagedList<T> {

	private List<T> list = new ArrayList<T>();
	/**the last page loaded
	 */
	int page;

	/**@return all items, with newList added as page
	 */
	List<T> add(int page, List<T> newList) {
		if (page <= 0) {
			list = new ArrayList<T>();
		}
		if (newList != null) {
			list.addAll(newList);
		}
		if (page <= 0 || (newList != null && newList.isEmpty() == false)) {
			this.page = page;
		}
		return list;
	}
}
