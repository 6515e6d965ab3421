// Stand-in for ZBLibrary's CutPictureActivity, written from this app's calls.
package zuo.biao.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**Cuts the centre square of a picture, scales it to size x size and saves it as cutDir/cutName(.jpg);
 * the saved path comes back as extra "RESULT_PICTURE_PATH" with RESULT_OK.
 */
public class CutPictureActivity extends Activity {

	public static final String INTENT_ORIGINAL_PICTURE_PATH = "INTENT_ORIGINAL_PICTURE_PATH";
	public static final String INTENT_CUT_PICTURE_DIR = "INTENT_CUT_PICTURE_DIR";
	public static final String INTENT_CUT_PICTURE_NAME = "INTENT_CUT_PICTURE_NAME";
	public static final String INTENT_CUT_PICTURE_SIZE = "INTENT_CUT_PICTURE_SIZE";
	public static final String RESULT_PICTURE_PATH = "RESULT_PICTURE_PATH";

	public static Intent createIntent(Context context, String originalPath, String cutDir, String cutName, int size) {
		return new Intent(context, CutPictureActivity.class)
				.putExtra(INTENT_ORIGINAL_PICTURE_PATH, originalPath)
				.putExtra(INTENT_CUT_PICTURE_DIR, cutDir)
				.putExtra(INTENT_CUT_PICTURE_NAME, cutName)
				.putExtra(INTENT_CUT_PICTURE_SIZE, size);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = cut(intent.getStringExtra(INTENT_ORIGINAL_PICTURE_PATH), intent.getStringExtra(INTENT_CUT_PICTURE_DIR)
				, intent.getStringExtra(INTENT_CUT_PICTURE_NAME), intent.getIntExtra(INTENT_CUT_PICTURE_SIZE, 200));
		if (path == null) {
			Toast.makeText(this, "裁剪图片失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(RESULT_PICTURE_PATH, path));
		}
		finish();
	}

	private static String cut(String originalPath, String cutDir, String cutName, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(originalPath, options);
			int sample = 1;
			while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap original = BitmapFactory.decodeFile(originalPath, options);
			if (original == null) {
				return null;
			}
			int side = Math.min(original.getWidth(), original.getHeight());
			Bitmap square = Bitmap.createBitmap(original, (original.getWidth() - side) / 2, (original.getHeight() - side) / 2, side, side);
			Bitmap cut = Bitmap.createScaledBitmap(square, size, size, true);

			File dir = new File(cutDir);
			dir.mkdirs();
			File file = new File(dir, cutName.contains(".") ? cutName : cutName + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}
}
