/*
 * Sets Activity windows to edge-to-edge or fullscreen, picks the status-bar icon colour and tracks
 * system-bar insets as a shared SafeArea. computeSafeArea measures the insets and updates the
 * static density as a side effect. applySafeArea passes that result to updateSafeArea, which
 * merges nonzero edges into the static safeArea and notifies the listeners. getSafeArea returns
 * whatever updateSafeArea last stored, which is (0, 0) before any nonzero update.
 */
package app.archive;

import app.compat.CutoutModeHelper;

import app.logging.AppLogger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ThemeUtil {

	public interface SafeAreaListener {
		void onSafeAreaChanged(SafeArea safeArea);
	}

	/**
	 * Immutable pair of pixel insets: top is the status-bar height and bottom the navigation-bar
	 * height.
	 */
	public static class SafeArea {
		private final int top;
		private final int bottom;

		public SafeArea(int top, int bottom) {
			this.top = top;
			this.bottom = bottom;
		}

		public int getStatusBarHeight() {
			return top;
		}

		static int topOf(SafeArea sa) {return sa.top;}

		public int getNavigationBarHeight() {
			return bottom;
		}

		static int bottomOf(SafeArea sa) {
			return sa.bottom;
		}
	}

	/**
	 * Display density from the last computeSafeArea call; it stays 1.0 until that method runs.
	 */
	public static float density = 1.0f;
	private static SafeArea safeArea = new SafeArea(0, 0);
	/**
	 * A copy-on-write set lets listeners change while updateSafeArea iterates over them, and it
	 * ignores duplicate registrations.
	 */
	private static final CopyOnWriteArraySet<SafeAreaListener> listeners = new CopyOnWriteArraySet<>();

	public static void setFullscreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		enableEdgeToEdge(activity);
	}

	/**
	 * 智能适配的全面屏设置
	 */
	public static void enableEdgeToEdge(Activity activity) {
		Window window = activity.getWindow();

		// 核心：启用内容延伸到系统栏区域
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			// API 35 and later only turn off decor fitting. API 30 to 34 also add LAYOUT_STABLE,
			// and older versions rely only on the layout flags in the else branch.
			window.setDecorFitsSystemWindows(false);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.setDecorFitsSystemWindows(false);

			// 关键：仅当系统支持时才添加这个标志
			View decorView = window.getDecorView();
			int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(flags);

			// 确保功能启用
			window.setDecorFitsSystemWindows(false);
		} else {
			// 对于旧版本使用兼容性标志
			View decorView = window.getDecorView();
			int uiFlags = decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(uiFlags);
		}

		// 由窗口绘制系统栏背景
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// 清除阻止全面屏的标志
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// 设置刘海屏模式 - 适配不同版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// The params are fetched, changed and written back, because changes to the returned
			// object take effect only through setAttributes.
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			CutoutModeHelper.setCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
			window.setAttributes(layoutParams);
		}

		// 通过反射禁用半透明导航栏
		try {
			View decorView = window.getDecorView();
			// The field is looked up by name on the decor view's runtime class; if it is absent or
			// inaccessible, the exception is swallowed and the colour steps below still run.
			Field field = decorView.getClass().getDeclaredField("mSemiTransparentNavigationBarColor");
			field.setAccessible(true);
			field.setInt(decorView, 0x00000000);  // 设置为完全透明
		} catch (Exception ignored) {
		}

		// 设置颜色为透明
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
	}

	/**
	 * 设置状态栏图标为亮色或暗色
	 *
	 * @param lightIcons true 表示使用浅色图标，适用于深色背景；
	 *                   false 表示使用深色图标，适用于浅色背景。
	 */
	public static void setLightStatusBar(Activity activity, boolean lightIcons) {
		View decorView = activity.getWindow().getDecorView();
		// setSystemUiVisibility assigns the whole flag word instead of OR-ing it in, so other
		// visibility flags on the decor view, such as the layout flags from enableEdgeToEdge, are
		// replaced. On API 30 and later the mask limits the insets-controller change to the
		// light-status-bar bit.
		if (!lightIcons) {
			// 使用浅色背景（深色图标）
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				activity.getWindow().getInsetsController()
						.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
								WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
			}
		} else {
			// 使用深色背景（浅色图标）
			decorView.setSystemUiVisibility(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				activity.getWindow().getInsetsController()
						.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
			}
		}
	}

	@SuppressLint("DiscouragedApi")
	public static SafeArea computeSafeArea(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		density = dm.density;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
			// Ignoring visibility returns the bar sizes even while the bars are hidden, so a
			// fullscreen window still gets the real insets.
			Insets insets = windowMetrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			return new SafeArea(insets.top, insets.bottom);
		}
		// Android 11之前的实现
		int statusBarHeight = 0;

		// 方法1：通过资源ID获取状态栏高度
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		} else {
			// 方法2：通过反射获取系统资源
			try {
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(height);
			} catch (Exception ignored) {
			}
		}

		if (statusBarHeight == 0) {
			Rect rectangle = new Rect();
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
		}

		// When every lookup gave 0, the default works out to 50 px at density 2.0.
		if (statusBarHeight == 0) {
			// 如果上述方法都失败，使用默认值 25dp
			statusBarHeight = (int) (25 * activity.getResources().getDisplayMetrics().density);
		}

		// A bottom of 0 makes updateSafeArea keep the navigation height it already holds.
		return new SafeArea(statusBarHeight, 0);
	}

	public static void applySafeArea(Activity activity) {
		SafeArea sa = computeSafeArea(activity);
		updateSafeArea(SafeArea.topOf(sa), SafeArea.bottomOf(sa));
	}

	public static void updateSafeArea(int statusBarPadding, int navBottomBarPadding) {
		AppLogger.info("ThemeUtil",
				"updateSafeArea: statusBarPadding=" + statusBarPadding + ", navBottomBarPadding=" + navBottomBarPadding);
		// Zero on an edge means unchanged: if both are zero the method returns without notifying,
		// and a stored (80, 0) updated with (0, 120) becomes (80, 120) before the listeners are
		// called.
		if (statusBarPadding == 0 && navBottomBarPadding == 0) {
			return;
		}

		// Always rebuild safe-area from current fields, then override edges that changed.
		if (statusBarPadding != 0) {
			safeArea = new SafeArea(statusBarPadding, SafeArea.bottomOf(safeArea));
		}
		if (navBottomBarPadding != 0) {
			safeArea = new SafeArea(SafeArea.topOf(safeArea), navBottomBarPadding);
		}

		for (SafeAreaListener l : listeners) {
			l.onSafeAreaChanged(safeArea);
		}
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5, which yields 5.
		return (int) (dp * scale + 0.5f);
	}

	public static SafeArea getSafeArea() {
		return safeArea;
	}
}
