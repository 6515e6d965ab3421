// Stand-in for ZBLibrary's OnBottomDragListener, written from this app's calls.
package zuo.biao.library.interfaces;

public interface OnBottomDragListener {
	void onDragBottom(boolean rightToLeft);
}
