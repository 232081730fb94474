/*
 * Application subclass that, on creation, stores itself in a static field and copies the default
 * display's pixel width, height and density into static fields. Other classes can then reach a
 * Context and the screen size without having one passed in. Until onCreate runs, the screen fields
 * keep their 320x480, density 1 defaults. getContext returns null before onCreate and again after
 * onTerminate.
 */
package com.BelvoLin;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class XiaogameControl extends Application {
	private static XiaogameControl mContext = null;
	public static float mScreenDensity = 1;
	public static int mScreenWidthPixels = 320;
	public static int mScreenHeightPixels = 480;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		setScreenInfomation(mContext);
	}

	/**
	 * Can be called again with any Context to overwrite the three static screen fields from the
	 * default display.
	 */
	public static void setScreenInfomation(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		mScreenHeightPixels = dm.heightPixels;
		mScreenWidthPixels = dm.widthPixels;
		mScreenDensity = dm.density;
	}

	@Override
	public void onTerminate() {
		mContext = null;
		super.onTerminate();
	}

	public static XiaogameControl getContext() {
		return mContext;
	}

	// 获取Android SDK的版本
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
