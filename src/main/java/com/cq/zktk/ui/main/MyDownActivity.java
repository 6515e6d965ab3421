/*
 * Shows the files in the folder named by CommonTool.PDF_PATH as a list of plain names. Tapping a
 * name opens that file's URI in WebViewActivity, and the delete callback removes the file from
 * disk and its row from the list. onCreate sets the layout, then calls initView, initData and
 * initEvent in that order. A left-to-right bottom drag closes the screen.
 */
package com.cq.zktk.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.cq.zktk.R;
import com.cq.zktk.custom.listview.DeleteClickListener;
import com.cq.zktk.custom.listview.MyListView;
import com.cq.zktk.util.CommonTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.ui.WebViewActivity;

public class MyDownActivity extends BaseActivity implements OnBottomDragListener{
    private static final String TAG = "MyDownActivity";

    /**
     * Builds a plain intent with no extras, because the list comes from the folder and not from
     * the caller.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MyDownActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_down_activity, this);

        initView();
        initData();
        initEvent();
    }

    private MyListView mListView;
    private ArrayAdapter<String> mAdapter;

    /**
     * This is the same list the adapter holds, so mAdapter.remove also shortens it.
     */
    private List<String> mDatas;

    @Override
    public void initView() {
        mListView = (MyListView) findViewById(R.id.id_listview);

        // 列出已下载目录中的文件
        String filePath = CommonTool.PDF_PATH;
        File file = new File(filePath);
        // If the folder is missing, mDatas and mAdapter stay null and no listeners are set, so the
        // list stays empty.
        if (file.exists()){
            List<String> files = new ArrayList<String>();
            File[] tempList = file.listFiles();
            // null when the path cannot be listed (not a directory, or no storage permission): no files
            for (File tmp : tempList != null ? tempList : new File[0]){
                files.add(tmp.getName());
            }
            mDatas = files;
            mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDatas);
            mListView.setAdapter(mAdapter);
            mListView.setDelButtonClickListener(new DeleteClickListener() {
                @Override
                public void onClickDelete(int index) {
                    showShortToast(index+"");
                    Toast.makeText(MyDownActivity.this, index+" : " + mAdapter.getItem(index), Toast.LENGTH_SHORT).show();
                    // The path is built by plain joining, so PDF_PATH must end with a separator
                    // for the file name to resolve.
                    File file = new File(CommonTool.PDF_PATH + mAdapter.getItem(index));
                    if (file.exists()){
                        file.delete();
                        showShortToast("删除成功："+ mAdapter.getItem(index));
                    }
                    // The row is removed even when the file was already gone. It is read and
                    // removed only after the toasts, because once it is removed, getItem(index)
                    // returns the next entry.
                    mAdapter.remove(mAdapter.getItem(index));
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String filePath = CommonTool.PDF_PATH + mAdapter.getItem(position);
                    Uri uri = Uri.fromFile(new File(filePath));
                    toActivity(WebViewActivity.createIntent(context, mAdapter.getItem(position), uri.toString()));

                }
            });
        }
    }

    /**
     * 监听
     */
    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        // Keeps the launching intent in the field inherited from BaseActivity.
        intent = getIntent();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // A right-to-left drag is ignored, and only the other direction finishes the activity.
        if(rightToLeft){
            return;
        }
        finish();
    }

    /**点击监听器
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
