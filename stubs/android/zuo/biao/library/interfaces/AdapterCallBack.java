// Stand-in for ZBLibrary's AdapterCallBack, written from this app's calls.
package zuo.biao.library.interfaces;

public interface AdapterCallBack<A> {
	A createAdapter();
	void refreshAdapter();
}
