/*
 * WebView configured for showing plugin content filling the view. Each constructor calls init.
 * init hides scroll bars, enables JavaScript, plugins, file access and the app cache, turns off
 * zoom, and turns off saving passwords and form data. Below API 14 it also installs a
 * WebViewClient that, after each page load, pushes the plugin's paint surface back below other
 * windows. playFlash only loads the given URL.
 */
package com.alririx.control;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 底板控件
 * 
 */
public class FlashWebView extends WebView {

	public FlashWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FlashWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlashWebView(Context context) {
		super(context);
		init();
	}

	public void init() {
		this.setSaveEnabled(true);
		// 旧版本上不让Flash绘制层置于顶层
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setWebViewClient(new WebViewClient() {
				@Override
				public final void onPageFinished(WebView view, String url) {
					// Scans the children for the plugin surface by class name; if none matches, i
					// ends equal to childCount and the page is left as is.
					int i = 0;
					final int childCount = view.getChildCount();
					while (i < childCount) {
						if (view.getChildAt(i).getClass().getName()
								.equalsIgnoreCase(
										"com.adobe.flashplayer.FlashPaintSurface"))
							break;
						i++;
					}
					if (i >= childCount) {
						return;
					}
					final SurfaceView surface = (SurfaceView) view.getChildAt(i);

					// Clearing both z-order flags keeps the surface from being layered above other
					// views in the window.
					surface.setZOrderMediaOverlay(false);
					surface.setZOrderOnTop(false);
				}
			});
		}

		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		// A scale of 0 leaves the initial zoom to the WebView default, which with overview mode
		// below fits the page to the view width.
		this.setInitialScale(0);
		WebSettings websettings = this.getSettings();
		websettings.setNeedInitialFocus(true);
		websettings.setJavaScriptEnabled(true);
		// 开启插件支持才能播放Flash
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setBuiltInZoomControls(false);// 不显示缩放按钮
		websettings.setSupportZoom(false);// 不支持缩放
		websettings.setAllowFileAccess(true);// 允许访问文件
		websettings.setAppCacheEnabled(true); // 开启应用程序缓存
		websettings.setLoadWithOverviewMode(true);
		websettings.setDefaultTextEncodingName("utf-8");// 设置文本编码

		// Lets scripts open new windows without a user gesture and allows more than one window.
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setSupportMultipleWindows(true);
		websettings.setSavePassword(false);
		websettings.setSaveFormData(false);
	}

	public void playFlash(String swf) {
		this.loadUrl(swf);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Builds a page with a single embed element at a fixed 750x450 size; swf is placed between
	 * single quotes exactly as passed.
	 */
	private String getHtml(String swf) {
		String rtn = "<html><head><title></title><head>";
		rtn += "<body bgcolor='#000000' align='center' style='margin:0px;'>";
		rtn += "<div class='movie'>";
		rtn += "<embed src='"
				+ swf
				+ "' width='750' height='450' scale='Noborder' salign='t' quality='low' "
				+ "type='application/x-shockwave-flash' ";
		rtn += "pluginspage='https://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash' ";
		rtn += "fullScreenOnSelection='false' allowscriptaccess='always' menu='true' play='true'>";
		rtn += "</embed>";
		rtn += "</div><img scr='http://www.gamesite.example/gamepv.asp' width='0' height='0'></body></html>";
		return rtn;
	}
}
