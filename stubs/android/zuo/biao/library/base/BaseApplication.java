// Stand-in for ZBLibrary's BaseApplication, written from this app's calls.
package zuo.biao.library.base;

import android.app.Application;

import zuo.biao.library.util.DataKeeper;
import zuo.biao.library.util.SettingUtil;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SettingUtil.init(this);
		DataKeeper.init(this);
	}
}
