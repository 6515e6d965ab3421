// Stand-in for the Banner library (com.sivin): written from this app's calls; not the library's code.
package com.sivin;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The banner's items; a subclass binds each item's tip text and image. */
public abstract class BannerAdapter<T> {

    private final List<T> data;

    public BannerAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void bindTips(TextView tv, T t);

    public abstract void bindImage(ImageView imageView, T t);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }
}
