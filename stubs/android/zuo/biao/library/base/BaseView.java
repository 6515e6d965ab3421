// Stand-in for ZBLibrary's BaseView, written from this app's calls.
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**One list row: createView inflates convertView, bindView shows data in it.
 */
public abstract class BaseView<T> {

	/**click on a view of a row, with the row's BaseView
	 */
	public interface OnViewClickListener<T, BV extends BaseView<T>> {
		void onViewClick(View v, BV bv);
	}

	protected Activity context;
	protected Resources resources;
	protected View convertView;
	protected T data;
	protected int position;
	protected int viewType;

	public BaseView(Activity context, Resources resources) {
		this.context = context;
		this.resources = resources == null ? context.getResources() : resources;
	}

	public abstract View createView(LayoutInflater inflater);

	public View createView(LayoutInflater inflater, int position, int viewType) {
		this.position = position;
		this.viewType = viewType;
		return createView(inflater);
	}

	public abstract void bindView(T data);

	public void bindView(T data, int position, int viewType) {
		this.position = position;
		this.viewType = viewType;
		bindView(data);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(int id) {
		return (V) convertView.findViewById(id);
	}

	public <V extends View> V findViewById(int id, OnClickListener l) {
		V v = findViewById(id);
		v.setOnClickListener(l);
		return v;
	}

	/**click listener of the whole row
	 */
	public void setOnClickListener(OnClickListener l) {
		if (convertView != null) {
			convertView.setOnClickListener(l);
		}
	}

	public T getData() {
		return data;
	}

	public Resources getResources() {
		return resources;
	}

	public void showShortToast(String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	public void toActivity(Intent intent) {
		context.startActivity(intent);
	}
}
