// Stand-in for ZBLibrary's BaseAdapter, written from this app's calls.
package zuo.biao.library.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**Adapter over a list of T; subclasses build the row in getView and return super.getView(...)
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	public List<T> list;
	protected Activity context;
	protected LayoutInflater inflater;
	protected Resources resources;

	public BaseAdapter(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.resources = context.getResources();
	}

	/**shows a copy of list (null: empty)
	 */
	public synchronized void refresh(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	/**returns the row the subclass built
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
