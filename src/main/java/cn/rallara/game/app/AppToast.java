/*
 * Lazily created singleton. It keeps the last Toast so show can cancel it before making a new one
 * with App's context.
 */
package cn.rallara.game.app;

import android.widget.Toast;

/**
 * 全局提示：新的提示取代仍在显示的上一条。
 */
public class AppToast {
	private static AppToast instance = null;
	private Toast toast = null;

	public static AppToast getToast() {
		if (instance == null)
			instance = new AppToast();
		return instance;
	}

	public void show(int resId) {
		show(App.getContext().getString(resId));
	}

	public void show(String text) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
