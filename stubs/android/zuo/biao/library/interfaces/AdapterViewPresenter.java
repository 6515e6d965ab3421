// Stand-in for ZBLibrary's AdapterViewPresenter, written from this app's calls.
package zuo.biao.library.interfaces;

import android.view.ViewGroup;

public interface AdapterViewPresenter<T, BV> {
	BV createView(int position, ViewGroup parent);
	void bindView(int position, BV bv);
}
