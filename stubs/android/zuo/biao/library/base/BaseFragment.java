// Stand-in for ZBLibrary's BaseFragment, written from this app's calls.
package zuo.biao.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**Base of the app's fragments, hosted by a BaseActivity: the subclass calls super.onCreateView(...),
 * then setContentView(layout), and returns view.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected BaseActivity context;
	protected Intent intent;
	protected LayoutInflater inflater;
	protected ViewGroup container;

	public abstract void initView();
	public abstract void initData();
	public abstract void initEvent();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		context = (BaseActivity) getActivity();
		return view;
	}

	public void setContentView(int layoutResID) {
		view = inflater.inflate(layoutResID, container, false);
	}

	public Intent getIntent() {
		return context.getIntent();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findViewById(int id) {
		return (V) view.findViewById(id);
	}

	public <V extends View> V findViewById(int id, OnClickListener l) {
		V v = findViewById(id);
		v.setOnClickListener(l);
		return v;
	}

	public void showProgressDialog(String message) {
		context.showProgressDialog(message);
	}

	public void showProgressDialog(int stringResId) {
		context.showProgressDialog(context.getString(stringResId));
	}

	public void dismissProgressDialog() {
		context.dismissProgressDialog();
	}

	public void showShortToast(String s) {
		context.showShortToast(s);
	}

	public void showShortToast(int stringResId) {
		context.showShortToast(stringResId);
	}

	public void runThread(String name, Runnable runnable) {
		context.runThread(name, runnable);
	}

	public void runUiThread(Runnable runnable) {
		context.runUiThread(runnable);
	}

	public void toActivity(Intent intent) {
		toActivity(intent, -1, true);
	}

	public void toActivity(Intent intent, int requestCode) {
		toActivity(intent, requestCode, true);
	}

	/**@param requestCode < 0: no result wanted; otherwise the result comes to this fragment
	 */
	public void toActivity(Intent intent, int requestCode, boolean showAnimation) {
		context.toActivity(this, intent, requestCode, showAnimation);
	}
}
