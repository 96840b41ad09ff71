/*
 * Collects static helpers for an activity: the update check, gzip conversion, immersive-mode
 * window flags, currency and device-name formatting, Custom Tabs browser lookup, store launching
 * and text setting. checkForUpdate is the main path. It reads the installed version code and asks
 * the server for version info with a blocking call. It then shows a forced-update dialog that
 * finishes the activity on dismiss, an optional-update dialog the user may skip for one version
 * pair, or nothing. Dialogs are built on the UI thread, and each successful answer is saved to the
 * activity's preferences so a later offline check can still enforce the minimum version.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.inbox.model.VersionInfo;
import app.web.api.ApiClient;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import retrofit2.Response;

public class UpdateHelper
{
    /**
     * Preference keys for the last check: the installed version at that time, the version pair the
     * user chose to skip, and the server's minimum, current and release-notes values.
     */
    private final static String LOCAL_VERSION_KEY = "LAST_CHECK_LOCAL_VERSION";
    private final static String LOCAL_IGNORE_VERSION_KEY = "LAST_CHECK_LOCAL_IGNORE_VERSION";
    private final static String REMOTE_IGNORE_VERSION_KEY = "LAST_CHECK_REMOTE_IGNORE_VERSION";
    private final static String REMOTE_MIN_VERSION_KEY = "LAST_CHECK_REMOTE_MIN_VERSION";
    private final static String REMOTE_CUR_VERSION_KEY = "LAST_CHECK_REMOTE_CUR_VERSION";
    private final static String REMOTE_CUR_VERSION_NOTES_KEY = "LAST_CHECK_REMOTE_CUR_VERSION_NOTES";

    /**
     * Preferred browsers for Custom Tabs, tried in this order; the first one found among the
     * installed Custom Tabs browsers is used.
     */
    private static String[] BROWSER_PACKAGES = new String[]{
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "org.mozilla.firefox",
    };

    /**
     * Upper-cases only the first character: 'abc def' becomes 'Abc def', and null or empty input
     * gives an empty string.
     */
    public static String capitalize(String s)
    {
        if (s == null || s.length() == 0)
            return "";
        char first = s.charAt(0);
        if (Character.isUpperCase(first))
            return s;
        else
            return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Must run off the main thread because execute() below blocks on the network; all dialog work
     * is posted back with runOnUiThread.
     */
    public static void checkForUpdate(Activity activity)
    {
        int versionCode;
        try
        {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    activity.getPackageName(), 0);
            // If the lookup fails, the check is abandoned before any preference is read or
            // written.
            versionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException nnfe)
        {
            nnfe.printStackTrace();
            return;
        }

        final SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);

        // -1 stands for a value never stored; every comparison below then needs a first saved
        // answer or skip before it can match.
        int localVerIgnore = prefs.getInt(LOCAL_IGNORE_VERSION_KEY, -1);
        int remoteVerIgnore = prefs.getInt(REMOTE_IGNORE_VERSION_KEY, -1);

        int savedLocalVer = prefs.getInt(LOCAL_VERSION_KEY, -1);
        int savedRemoteMinVer = prefs.getInt(REMOTE_MIN_VERSION_KEY, -1);
        String savedRemoteCurVerNotes = prefs.getString(REMOTE_CUR_VERSION_NOTES_KEY, "");

        // Stays null if the call throws IOException. Every branch below treats null the same as a
        // result whose isSuccessful() is false.
        Response<VersionInfo> response = null;
        try
        {
            response = ApiClient.accountApi.getVersion(AppConfig.appToken, versionCode).execute();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Both dialog branches and the save at the end test this same condition, so an IOException
        // and an unsuccessful HTTP status lead to the same result.
        if (response != null && response.isSuccessful())
        {
            // Prefer the release notes from the fresh server answer.
            savedRemoteCurVerNotes = response.body().getCurrentReleaseNotes();
        }

        // Without an answer, fall back to the minimum version saved for this install.
        if (((response == null || !response.isSuccessful()) && savedRemoteMinVer > versionCode && savedLocalVer == versionCode)
                || (response != null && response.isSuccessful() && response.body().getMinVersion() > versionCode)) // Need update
        {
            // The forced path fires on a fresh answer whose minimum exceeds the installed code,
            // or, offline, on a saved minimum taken while this same version was installed.
            // Installed 40, saved minimum 42 and saved local 40 force an update; after updating to
            // 42, saved local is still 40, so the stale minimum no longer applies. Offline, the
            // notes shown are the last saved ones.
            final String releaseNotes = savedRemoteCurVerNotes;
            // Any dismissal, including the back key, finishes the activity, so the forced dialog
            // cannot be left with the app still usable.
            DialogInterface.OnDismissListener dismissListener = dialog -> activity.finish();
            activity.runOnUiThread(() ->
            {
                View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);

                TextView releaseNotesView = popupView.findViewById(R.id.update_notes);
                setHtmlText(releaseNotesView, releaseNotes);

                TextView storeButton = popupView.findViewById(R.id.update_button);
                TextView closeButton = popupView.findViewById(R.id.update_close);
                View skipVersionButton = popupView.findViewById(R.id.update_skip);

                View contentView = popupView.findViewById(R.id.update_content);
                View buttonsRow = popupView.findViewById(R.id.update_buttons);

                // Overrides the layout's bottom padding and the button row's height with
                // dimensions specific to this forced dialog, with the row pinned to the bottom.
                contentView.setPadding(contentView.getPaddingLeft(),
                        contentView.getPaddingTop(),
                        contentView.getPaddingRight(),
                        (int)activity.getResources().getDimension(R.dimen.update_content_padding_bottom));

                buttonsRow.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int)activity.getResources().getDimension(R.dimen.update_buttons_height),
                        Gravity.BOTTOM));

                // No skip option here: a version below the server's minimum cannot be ignored.
                skipVersionButton.setVisibility(View.GONE);
                storeButton.setText("Atualizar");
                closeButton.setText("Sair");

                AlertDialog dialog = new AlertDialog
                        .Builder(activity)
                        .setTitle("Atualização Necessária")
                        .setOnDismissListener(dismissListener)
                        .setView(popupView)
                        .create();

                storeButton.setOnClickListener(new FinishActivityClickListener(activity));
                // Leaving through the close button also finishes the activity.
                closeButton.setOnClickListener(v -> activity.finish());

                dialog.show();
            });
        }
        // Should we ask for update?
        else if (response != null && response.isSuccessful() && response.body().getCurrentVersion() > versionCode)
        {
            // We have a new version, but can be skipped.

            VersionInfo info = response.body();

            // A skip holds only for the exact pair it was saved with: skipped at installed 40 for
            // remote 45, either a new remote 46 or an installed 41 brings the dialog back.
            boolean hasSkipped = (localVerIgnore == versionCode && remoteVerIgnore == info.getCurrentVersion());

            if (!hasSkipped)
            {
                // No dismiss listener here, so closing the optional dialog leaves the activity
                // running.
                activity.runOnUiThread(() -> {
                    View popupView = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);

                    TextView releaseNotesView = popupView.findViewById(R.id.update_notes);
                    setHtmlText(releaseNotesView, info.getCurrentReleaseNotes());

                    View storeButton = popupView.findViewById(R.id.update_button);
                    View closeButton = popupView.findViewById(R.id.update_close);
                    View skipVersionButton = popupView.findViewById(R.id.update_skip);

                    AlertDialog dialog = new AlertDialog
                            .Builder(activity)
                            .setTitle("Atualização Opcional")
                            .setView(popupView)
                            .create();

                    storeButton.setOnClickListener(new StoreDialogClickListener(activity, dialog));
                    skipVersionButton.setOnClickListener(v ->
                    {
                        // Saves the installed and offered versions as the skipped pair that is
                        // read back at the top of the next check.
                        prefs.edit()
                                .putInt(LOCAL_IGNORE_VERSION_KEY, versionCode)
                                .putInt(REMOTE_IGNORE_VERSION_KEY, info.getCurrentVersion()).apply();

                        dialog.dismiss();
                    });
                    closeButton.setOnClickListener(v -> dialog.dismiss());

                    dialog.show();
                });
            }
        }

        // Remember the latest server answer
        if (response != null && response.isSuccessful()) // We have a valid answer
        {
            // Saved after any dialog is posted, whether or not one was shown; the next offline
            // check needs LOCAL_VERSION_KEY to equal the installed code before it uses the saved
            // minimum.
            VersionInfo info = response.body();
            prefs.edit()
                    .putInt(LOCAL_VERSION_KEY, versionCode)
                    .putInt(REMOTE_CUR_VERSION_KEY, info.getCurrentVersion())
                    .putInt(REMOTE_MIN_VERSION_KEY, info.getMinVersion())
                    .putString(REMOTE_CUR_VERSION_NOTES_KEY, info.getCurrentReleaseNotes())
                    .apply();
        }
    }

    /**
     * Encodes with the platform default charset, matching decompressGzip, and presizes the buffer
     * to the string length. Closing the gzip stream before toByteArray writes the gzip trailer;
     * reading the bytes first would give truncated output.
     */
    public static byte[] compressGzip(String data) throws IOException
    {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream(data.length()); //estimate
        GZIPOutputStream gzipstream = new GZIPOutputStream(ostream);
        gzipstream.write(data.getBytes());
        gzipstream.close();
        byte[] compressed = ostream.toByteArray();
        ostream.close();
        return compressed;
    }

    /**
     * Reads in 10240-byte chunks and decodes the whole with the platform default charset. Input
     * that is not gzip throws IOException.
     */
    public static String decompressGzip(byte[] compressed) throws IOException
    {
        ByteArrayInputStream istream = new ByteArrayInputStream(compressed);
        GZIPInputStream gzipstream = new GZIPInputStream(istream, 10240);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        int count = 0;
        // read returns -1 only at end of stream; each chunk is copied up to the count actually
        // read.
        while ((count = gzipstream.read(buffer)) != -1)
            output.write(buffer, 0, count);
        gzipstream.close();
        istream.close();
        return output.toString();
    }

    /**
     * Undoes enterImmersiveMode: drops the no-limits window flag and leaves only the layout-stable
     * UI flag, which brings the system bars back.
     */
    public static void resetImmersiveMode(Activity activity)
    {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setLayoutStableUi(activity);
    }

    public static String formatCurrency(double value)
    {
        // Always two decimals with a comma separator and no thousands grouping: 1234.5 gives 'R$
        // 1234,50'. Locale.US keeps the separator a dot before it is swapped.
        return "R$ " + String.format(Locale.US, "%.2f", value).replace('.', ',');
    }

    public static ArrayList<ResolveInfo> queryCustomTabBrowsers(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Matches any activity that can view an http URL from a browsable link, which lists the
        // installed browsers.
        Intent activityIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null));

        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        ArrayList<ResolveInfo> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList)
        {
            Intent serviceIntent = new Intent();
            // Keeps only packages that also provide the Custom Tabs service; resolveService
            // returns null for those that do not.
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null)
            {
                packagesSupportingCustomTabs.add(info);
            }
        }
        return packagesSupportingCustomTabs;
    }

    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // 'Acme' with model 'acme x1' gives 'Acme x1', and with model 'X1' gives 'Acme X1'.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Lets the window draw under the system bars, then hides them with the immersive UI flags.
     */
    public static void enterImmersiveMode(Activity activity)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        applyImmersiveFlags(activity);
    }

    public static void applyImmersiveFlags(Activity activity)
    {
        int uiOptions;
        // IMMERSIVE_STICKY is available from KitKat; older releases get the same flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        else
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;

        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * True only on the first call for this activity's preferences; the flag is written before
     * returning, so later calls return false.
     */
    public static boolean checkFirstLaunch(Activity activity)
    {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        boolean openedBefore = prefs.getBoolean("opened_before", false);
        if (!openedBefore)
        {
            prefs.edit().putBoolean("opened_before", true).apply();
            return true;
        }

        return false;
    }

    public static void openStoreAndFinish(Activity activity, android.view.View view)
    {
        openPlayStore(activity);
        activity.finish();
    }

    public static void openStoreAndDismiss(Activity activity, AlertDialog dialog, View view)
    {
        openPlayStore(activity);
        dialog.dismiss();
    }

    public static void openInCustomTab(Activity activity, Uri uri)
    {
        // A null activity or URI does nothing.
        if (activity == null || uri == null) return;

        final CustomTabsIntent customTab = new CustomTabsIntent.Builder().build();

        ArrayList<ResolveInfo> browsers = queryCustomTabBrowsers(activity);

        // Pins the intent to the first preferred browser, in BROWSER_PACKAGES order, that supports
        // Custom Tabs; if none matches, no package is set and the system chooses the handler.
        OUTER:
        for (String pack : BROWSER_PACKAGES)
        {
            for (ResolveInfo info : browsers)
            {
                if (pack.equals(info.activityInfo.packageName))
                {
                    customTab.intent.setPackage(pack);
                    break OUTER;
                }
            }
        }

        // Launched on the UI thread, so this method can be called from a background thread.
        activity.runOnUiThread(() -> customTab.launchUrl(activity, uri));
    }

    public static void openPlayStore(Activity activity)
    {
        String appPackageName = activity.getPackageName();
        try
        {
            // Tries the store app's market scheme first; if no activity handles it, opens the
            // store's web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void setTextOrHide(TextView textView, String text)
    {
        // Sets plain text; null or empty text hides the view.
        setTextMaybeHtml(textView, text, false);
    }

    public static void setTextMaybeHtml(TextView textView, String text, boolean maybeHtml)
    {
        // A null view is ignored; null or empty text hides it, and any other text shows it, parsed
        // as HTML when maybeHtml is true.
        if (textView == null) return;

        if (text != null && !text.isEmpty())
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(maybeHtml ? Html.fromHtml(text) : text);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setHtmlText(TextView textView, String text)
    {
        setTextMaybeHtml(textView, text, true);
    }

    public static void setLayoutStableUi(Activity activity)
    {
        // Replaces all UI visibility flags with layout-stable alone, clearing the immersive flags
        // set by applyImmersiveFlags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
