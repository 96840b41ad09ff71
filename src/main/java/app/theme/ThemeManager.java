/*
 * Keeps the chosen theme in static state. setThemeResources must supply the light and dark style
 * ids before first use. On its first call, applyTheme picks the style from the stored dark-mode
 * flag, applies it to the activity and keeps the activity's Theme, so that getThemeColor can
 * resolve color attributes from it.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;

import app.ui.AppConfig;

public class ThemeManager {
	public static int lightThemeRes;
	public static int darkThemeRes;
	public static int currentTheme = 0;
	public static Resources.Theme theme;

	public static void applyTheme(Activity activity) {

		// 0 means no style has been chosen yet. setDarkMode both picks one and stores the flag, so
		// later calls skip the preference read.
		if (currentTheme == 0) {
			setDarkMode(activity, activity.getPreferences(Context.MODE_PRIVATE).getBoolean("darktheme", false));
		}

		activity.setTheme(currentTheme);
		theme = activity.getTheme();
	}

	public static int getThemeColor(int attribute) {
		// theme is null until applyTheme has run. An attribute that does not resolve to a color
		// gives 0.
		TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attribute});
		int color = typedArray.getColor(0, 0);
		typedArray.recycle();
		return color;
	}

	public static void setDarkMode(Activity activity, boolean darkMode) {
		currentTheme = darkMode ? darkThemeRes : lightThemeRes;
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		preferences.edit().putBoolean("darktheme", darkMode).apply();
		// AppConfig.darkTheme mirrors the flag, and WebUrls sends it to web pages as
		// alternate_theme.
		AppConfig.darkTheme = darkMode;
	}

	public static void setThemeResources(int light, int dark) {
		lightThemeRes = light;
		darkThemeRes = dark;
	}
}
