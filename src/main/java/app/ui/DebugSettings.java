package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Test mode settings stored in the activity preferences. */
public class DebugSettings {
    public static boolean enabled;
    public static int forceApi;
    public static String azureBranch = "";
    public static String urlOverride = "";
    public static boolean disableFilter;

    public static String getBaseUrl() {
        if (!urlOverride.isEmpty()) {
            // The missing slash is written back into urlOverride, so later calls and save() see
            // the slashed form.
            if (!urlOverride.endsWith("/")) urlOverride = urlOverride + "/";
            return urlOverride;
        }
        if (!azureBranch.isEmpty()) return "https://teste-" + azureBranch + ".stagingsite.example/";
        // An empty result means neither an override nor a branch is set.
        return "";
    }

    public static void load(Activity activity) {
        // Cleared first, so the early return below leaves test mode off.
        enabled = false;
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean stored = prefs.getBoolean(PREF_ENABLED, false);
        // outside debug mode, only a test mode enabled before is restored
        if (!AppConfig.debugMode && !stored) return;
        // In debug mode, load always ends with test mode on and stores the flag, so later loads
        // pass the check above.
        if (!stored) prefs.edit().putBoolean(PREF_ENABLED, true).apply();
        enabled = true;
        azureBranch = prefs.getString(PREF_AZURE_BRANCH, "");
        urlOverride = prefs.getString(PREF_URL_OVERRIDE, "");
        disableFilter = prefs.getBoolean(PREF_DISABLE_FILTER, false);
        forceApi = prefs.getInt(PREF_FORCE_API, 0);
    }

    /**
     * The enabled flag is not written here; only load stores it.
     */
    public static void save(Activity activity) {
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putString(PREF_AZURE_BRANCH, azureBranch)
                .putString(PREF_URL_OVERRIDE, urlOverride)
                .putBoolean(PREF_DISABLE_FILTER, disableFilter)
                .putInt(PREF_FORCE_API, forceApi)
                .apply();
    }

    private static final String PREF_ENABLED = "t_enabled",
            PREF_AZURE_BRANCH = "t_azure_branch",
            PREF_URL_OVERRIDE = "t_url_override",
            PREF_DISABLE_FILTER = "t_disable_filter",
            PREF_FORCE_API = "t_force_api";
}
