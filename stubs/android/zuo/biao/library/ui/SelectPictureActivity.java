// Stand-in for ZBLibrary's SelectPictureActivity, written from this app's calls.
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**Lets the user pick an image; its file path comes back as extra "RESULT_PICTURE_PATH" with RESULT_OK.
 */
public class SelectPictureActivity extends Activity {

	public static final String RESULT_PICTURE_PATH = "RESULT_PICTURE_PATH";
	private static final int REQUEST_PICK = 1;

	public static Intent createIntent(Context context) {
		return new Intent(context, SelectPictureActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;//the picker is already open
		}
		try {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
					.addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			try {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			} catch (ActivityNotFoundException e1) {
				Toast.makeText(this, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = resultCode == RESULT_OK && data != null ? getPath(data.getData()) : null;
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(RESULT_PICTURE_PATH, path));
		}
		finish();
	}

	/**file path of uri: file:// path, the media DATA column, or else a copy in the cache folder
	 */
	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			//no DATA column: copy below
		}
		try {
			File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
