// Stand-in for ZBLibrary's CacheCallBack, written from this app's calls.
package zuo.biao.library.interfaces;

public interface CacheCallBack<T> {
	Class<T> getCacheClass();
	String getCacheGroup();
	String getCacheId(T data);
	int getCacheCount();
}
