/*
 * Base class for on-screen controls held by JoyStickLayout. It keeps bounds (left, top, width,
 * height, with right and bottom derived from them), a touch margin, and key codes parsed from
 * event names. setTop and setLeft move an item and recursively reposition children attached to its
 * sides, so those children stay beside it. Subclasses override onDraw, onJoyStickTouch,
 * onJoyStickUnTouch and parserSrc. The bitmap helpers reach resources through
 * XiaogameControl.getContext, so they need the Application to have been created first.
 */
package com.alririx.control;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.BelvoLin.XiaogameControl;
import com.alririx.parser.FlashKeyEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JoyStickItem {
	public int width;
	public int height;
	public int top;
	public int left;
	public int type;
	public int id;
	public int[] event;
	public String src;
	public int controlOff;	// 手柄事件偏移
	public boolean supportCombo;// 是否支持连招

	public int bottomOf;
	public int topOf;
	public int leftOf;
	public int rightOf;

	public int paddingleft;
	public int paddingRight;
	public int paddingBottom;
	public int paddingTop;

	private String joyid;
	private String eventString;

	/**
	 * Must stay equal to left + width and top + height; hit tests and invalidate read these rather
	 * than recomputing them.
	 */
	protected int right;
	protected int bottom;
	/**
	 * Extra margin in pixels on every side for hit tests: range 10 makes a 100x100 item at (0,0)
	 * accept touches from -10 to 110.
	 */
	protected int range;
	protected Paint mPaint;
	protected int offdraw;

	private View father;

	private ArrayList<JoyStickItem> topChilds;
	private ArrayList<JoyStickItem> bottomChilds;
	private ArrayList<JoyStickItem> leftChilds;
	private ArrayList<JoyStickItem> rightChilds;

	public void onJoyStickTouch(float x, float y, int action) {

	}

	public void onJoyStickUnTouch() {

	}

	public void onDraw(Canvas canvas) {

	}

	public boolean parserSrc(String src) {
		return false;
	}

	public void setJoyid(String joyid) {
		this.joyid = joyid;
	}

	public void setFather(View father) {
		this.father = father;
	}

	/**
	 * Redraws only this item's rectangle of the parent, widened by offdraw on each side; does
	 * nothing before setFather.
	 */
	public void invalidate() {
		if (father != null) {
			if (offdraw == 0) {
				father.invalidate(left, top, right, bottom);
			} else {
				father.invalidate(left - offdraw, top - offdraw, right + offdraw,
						bottom + offdraw);
			}
		}
	}

	protected boolean isInMyBound(MotionEvent ev) {
		return isInRect(left - range, top - range, right + range, bottom
				+ range, ev.getX(), ev.getY());
	}

	public void setOffdraw(int offdraw) {
		this.offdraw = offdraw;
	}

	protected boolean isInMyBound(float x, float y) {
		return isInRect(left - range, top - range, right + range, bottom
				+ range, x, y);
	}

	public boolean isInRect(Rect rect, float x, float y) {
		// Edges are inclusive, so a point exactly on the border counts as inside.
		if (x < rect.left || x > rect.right || y < rect.top || y > rect.bottom) {
			return false;
		}
		return true;
	}

	public boolean isInRect(int left, int top, int right, int bottom, float x,
			float y) {
		if (x < left || x > right || y < top || y > bottom) {
			return false;
		}
		return true;
	}

	public void setRange(int range) {
		this.range = range;
	}

	/**
	 * Decodes the resource and stretches it to exactly width by height, scaling each axis on its
	 * own, so aspect ratio can change: a 50x25 image to 100x100 scales by 2 and 4. Returns null if
	 * decoding fails or createBitmap throws.
	 */
	public static Bitmap fetchHighDrawable(int resId, int width, int height) {
		Resources res = XiaogameControl.getContext().getResources();
		Bitmap pic = BitmapFactory.decodeResource(res, resId);
		Bitmap bitmap = null;
		// 得到新的图片
		if (pic != null) {
			float w = pic.getWidth();
			float h = pic.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(width / w, height / h);
			try {
				bitmap = Bitmap.createBitmap(pic, 0, 0, (int) w, (int) h,
						matrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Same stretch as above, for an already decoded bitmap; the source bitmap is not recycled.
	 */
	public static Bitmap fetchHighDrawable(Bitmap pic, int width, int height) {
		Bitmap bitmap = null;
		// 得到新的图片
		if (pic != null) {
			float w = pic.getWidth();
			float h = pic.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(width / w, height / h);
			try {
				bitmap = Bitmap.createBitmap(pic, 0, 0, (int) w, (int) h,
						matrix, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Reads only the source dimensions first, then decodes with a sample size when the source is
	 * at least 10 pixels larger than the target in either dimension, and finally stretches to the
	 * exact size. A width or height of 0 means keeping the source's own value.
	 */
	public Bitmap fetchLowDrawable(int resId, int width, int height) {
		Bitmap mBitmap;
		Resources res = XiaogameControl.getContext().getResources();

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = 0;
		opts.inJustDecodeBounds = true;
		// 获取到这个图片的原始宽度和高度
		BitmapFactory.decodeResource(res, resId, opts);

		final TypedValue tempValue = new TypedValue();
		try {
			// 读取资源的密度信息
			final InputStream is = res.openRawResource(resId, tempValue);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 目标密度取资源本身的密度
		opts.inTargetDensity = tempValue.density;
		opts.inScaled = true;

		if (width == 0) {
			width = opts.outWidth;
		}
		if (height == 0) {
			height = opts.outHeight;
		}

		if (opts.outHeight - height >= 10 || opts.outWidth - width >= 10) {
			// Example: a 400x400 source for a 100x100 target gives ceil(sqrt(160000 / 10000)) = 4,
			// so only every fourth pixel is decoded.
			opts.inSampleSize = computeInitialSampleSize(opts, -1, width
					* height);
			if (opts.inSampleSize > 1 && opts.inSampleSize >= 4) {
				opts.inSampleSize = 4;
			}
		}

		// 这里一定要将其设置回false，因为之前我们将其设置成了true
		// 设置成了true就不能解析图片了
		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true; // 允许可清除
		opts.inInputShareable = true; // 以上options的两个属性必须联合使用才会有效果
		// 解析图片内容 获得bitmap
		if (opts.inSampleSize > 1) {
			mBitmap = BitmapFactory.decodeResource(res, resId, opts);
		} else {
			mBitmap = BitmapFactory.decodeResource(res, resId);
		}
		if (width != mBitmap.getWidth() || height != mBitmap.getHeight()) {
			// 对Bitmap进行拉伸
			Bitmap mBitmapTemp = Bitmap.createScaledBitmap(mBitmap, width, height,
					false);
			// createScaledBitmap returns a new bitmap here because the size differs, so the
			// intermediate one is recycled.
			mBitmap.recycle();
			mBitmap = mBitmapTemp;
		}

		return mBitmap;
	}

	/**
	 * With minSideLength -1, as passed above, upperBound is 128 and the result is lowerBound: the
	 * smallest whole factor whose square brings w*h to at most maxNumOfPixels.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		final double w = options.outWidth;
		final double h = options.outHeight;

		final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		final int upperBound = (minSideLength == -1) ? 128 : Math.min(
				(int) Math.ceil(w / minSideLength),
				(int) Math.ceil(h / minSideLength));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Opens fileName relative to the assets root, while getImageFromAssets prefixes "pic/"; both
	 * return null when the file cannot be opened.
	 */
	public Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = XiaogameControl.getContext().getResources()
				.getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public Bitmap getImageFromAssets(String imagepath) {
		Bitmap image = null;
		AssetManager am = XiaogameControl.getContext().getResources()
				.getAssets();
		try {
			InputStream is = am.open("pic/" + imagepath,
					AssetManager.ACCESS_STREAMING);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
		this.right = left + width;
		this.bottom = top + height;
	}

	/**
	 * Recomputes right and bottom after left, top, width and height have been assigned directly,
	 * as parserSrc does.
	 */
	public void setPosition() {
		this.right = left + width;
		this.bottom = top + height;
	}

	public int getId() {
		return id;
	}

	/**
	 * A null or non-numeric id becomes -1.
	 */
	public void setId(String id) {
		try {
			this.id = Integer.parseInt(id.trim());
		} catch (Exception e) {
			this.id = -1;
		}
	}

	public int getType() {
		return type;
	}

	public void setType(String type) {
		try {
			this.type = Integer.parseInt(type.trim());
		} catch (Exception e) {
			this.type = -1;
		}
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public int[] getJoystickEvent() {
		return event;
	}

	/**
	 * A null or empty string still yields one entry, since splitting "" on commas gives a single
	 * empty name.
	 */
	public void setJoystickEvent(String joystick) {
		eventString = joystick == null ? "" : joystick.trim();
		String[] jsk = eventString.split(",");
		final int size = jsk.length;
		event = new int[size];
		for (int i = 0; i < size; i++) {
			event[i] = FlashKeyEvent.getKeyValue(jsk[i]);
		}
	}

	// 通过下标访问此数据
	public int getKey(int index) {
		// An out-of-range index or a null event array gives -1.
		int key = -1;
		try {
			key = event[index];
		} catch (Exception e) {
		}
		return key;
	}

	// 添加Top控件
	public void addTopChild(JoyStickItem item) {
		if (topChilds == null) {
			topChilds = new ArrayList<JoyStickItem>();
		}
		topChilds.add(item);
	}

	// 添加Bottom控件
	public void addBottomChild(JoyStickItem item) {
		if (bottomChilds == null) {
			bottomChilds = new ArrayList<JoyStickItem>();
		}
		bottomChilds.add(item);
	}

	// 添加Left控件
	public void addLeftChild(JoyStickItem item) {
		if (leftChilds == null) {
			leftChilds = new ArrayList<JoyStickItem>();
		}
		leftChilds.add(item);
	}

	// 添加Right控件
	public void addRightChild(JoyStickItem item) {
		if (rightChilds == null) {
			rightChilds = new ArrayList<JoyStickItem>();
		}
		rightChilds.add(item);
	}

	/**
	 * Top children are placed so their bottom sits paddingBottom above this top; bottom children
	 * start paddingTop below this bottom. Example: top 200, height 50; a 40-high top child with
	 * paddingBottom 10 gets top 150, and a bottom child with paddingTop 5 gets 255. Attachments
	 * must not form a cycle, or the recursion never ends.
	 */
	public void setTop(int top) {
		this.top = top;
		bottom = top + height;
		int size = 0;
		if (topChilds != null) {
			size = topChilds.size();
			for (int i = 0; i < size; i++) {
				JoyStickItem item = topChilds.get(i);
				item.setTop(top - item.paddingBottom - item.height);
			}
		}

		if (bottomChilds != null) {
			size = bottomChilds.size();
			for (int i = 0; i < size; i++) {
				JoyStickItem item = bottomChilds.get(i);
				item.setTop(top + item.paddingTop + height);
			}
		}
	}

	/**
	 * Mirrors setTop horizontally: left children end paddingRight before this left, and right
	 * children start paddingleft after this right.
	 */
	public void setLeft(int left) {
		this.left = left;
		right = left + width;
		int size = 0;
		if (leftChilds != null) {
			size = leftChilds.size();
			for (int i = 0; i < size; i++) {
				JoyStickItem item = leftChilds.get(i);
				item.setLeft(left - item.paddingRight - item.width);
			}
		}

		if (rightChilds != null) {
			size = rightChilds.size();
			for (int i = 0; i < size; i++) {
				JoyStickItem item = rightChilds.get(i);
				item.setLeft(left + item.paddingleft + width);
			}
		}
	}
}
