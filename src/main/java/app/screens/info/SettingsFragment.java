/*
 * Builds the settings screen from the activity's preferences and wires each switch to store its
 * value and pass it on to the services involved. The dark-theme row appears only once a session
 * has started; toggling it applies the theme and recreates the activity shortly after. The
 * notifications switch stores its flag, updates the push SDK subscription and reports the change
 * to the notify API. When debug settings are enabled, a debug section edits values saved through
 * DebugSettings and clears WebView cookies before posting CLEAR_CACHE.
 */
package app.screens.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.NonStupidSwitch;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.AppConfig;
import app.ui.DebugSettings;
import app.ui.R;
import app.screens.home.BackHandler;
import app.theme.ThemeManager;
import app.events.EventBus;
import app.events.EventType;
import app.web.api.ApiClient;
import app.session.UserSession;

import com.onesignal.OneSignal;

/**
 * Tab MAIS -> Configurações
 */
public class SettingsFragment extends Fragment implements BackHandler {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Activity-level preferences, the same store from which AreaCacheHolder reads pushid.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);

        if(!AppConfig.sessionStarted)
            view.findViewById(R.id.darkThemeRow).setVisibility(View.GONE);
        else {
            NonStupidSwitch darkThemeSwitch = view.findViewById(R.id.darkThemeSwitch);
            // The initial state comes from the stored darktheme flag, defaulting to off; the
            // listener is attached only after this value is set.
            darkThemeSwitch.setCheckedSilent(preferences.getBoolean("darktheme", false));
            darkThemeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onDarkThemeChanged(darkThemeSwitch, buttonView, isChecked);
            });
        }

        NonStupidSwitch notificationsSwitch = view.findViewById(R.id.notificationsSwitch);
        // The notifications flag also defaults to off when it has never been stored.
        notificationsSwitch.setCheckedSilent(preferences.getBoolean("notifications", false));

        view.findViewById(R.id.backButton).setOnClickListener(new BackNavListener(this));

        notificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNotificationsChanged(preferences, buttonView, isChecked);
        });

        // The location row is shown only when AppConfig.isActive. The "sharelocation" preference
        // is written before the push SDK (OneSignal) is called.
        if (AppConfig.isActive) {
            view.findViewById(R.id.shareLocationRow).setVisibility(View.VISIBLE);

            NonStupidSwitch gpsSwitch = view.findViewById(R.id.shareLocationSwitch);
            gpsSwitch.setCheckedSilent(preferences.getBoolean("sharelocation", false));
            gpsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                preferences.edit().putBoolean("sharelocation", isChecked).apply();
                // Switching on also has the SDK prompt for location and tags the user; switching
                // off removes that tag.
                OneSignal.setLocationShared(isChecked);
                if (isChecked) {
                    OneSignal.promptLocation();
                    OneSignal.sendTag("location", "true");
                } else {
                    OneSignal.deleteTag("location");
                }
            });
        }

        if (DebugSettings.enabled) {
            view.findViewById(R.id.debugSection).setVisibility(View.VISIBLE);

            NonStupidSwitch disableFilterSwitch = view.findViewById(R.id.disableFilterSwitch);
            TextInputEditText urlOverrideView = view.findViewById(R.id.urlOverrideInput);
            TextInputEditText azureBranchView = view.findViewById(R.id.azureBranchInput);
            Button saveDebugButton = view.findViewById(R.id.saveDebugButton);
            Button clearCacheButton = view.findViewById(R.id.clearCacheButton);
            Spinner forceApiSpinner = view.findViewById(R.id.forceApiSpinner);

            // The fields are prefilled from the current DebugSettings values, and nothing changes
            // until the save button is pressed.
            disableFilterSwitch.setCheckedSilent(DebugSettings.disableFilter);
            urlOverrideView.setText(DebugSettings.urlOverride);
            azureBranchView.setText(DebugSettings.azureBranch);
            forceApiSpinner.setSelection(DebugSettings.forceApi);

            saveDebugButton.setOnClickListener(v -> saveSettings(urlOverrideView, azureBranchView, disableFilterSwitch, forceApiSpinner, v));

            clearCacheButton.setOnClickListener(v -> {
                // Lollipop and newer use the asynchronous removal followed by flush to write the
                // change out; older releases only offer the synchronous call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                } else {
                    CookieManager.getInstance().removeAllCookie();
                }

                // CLEAR_CACHE is posted after the cookies are cleared, so subscribers see an empty
                // cookie store.
                EventBus.post(EventType.CLEAR_CACHE);
            });
        }

        return view;
    }

    @Override
    public void onReset() {

    }

    /**
     * Never consumes back, so the caller decides what to close.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

    public void onBackClick(View ignored) {
        getActivity().onBackPressed();
    }

    private void recreateActivity() {
        getActivity().recreate();
    }

    /**
     * The theme is stored first; the activity is then recreated 350 ms later through the switch
     * view's message queue, so the rebuild runs after the current toggle callback returns.
     */
    private void onDarkThemeChanged(NonStupidSwitch darkThemeSwitch, CompoundButton buttonView, boolean isChecked) {
        ThemeManager.setDarkMode(getActivity(), isChecked);
        darkThemeSwitch.postDelayed(this::recreateActivity, 350);
    }

    private void onCloseClick(View ignored) {
        getActivity().onBackPressed();
    }

    /**
     * The flag is saved before the SDK and API calls; the API's response and failure are both
     * ignored, so the stored preference stays as toggled whatever the server answers.
     */
    private void onNotificationsChanged(SharedPreferences preferences, CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean("notifications", isChecked).apply();

        // The stored push id, or the empty string if none is stored, fills both id parameters of
        // the update call.
        String pushId = preferences.getString("pushid", "");

        OneSignal.setSubscription(isChecked);

        ApiClient.notifyApi.updatePushAuth(AppConfig.loyaltyCode, pushId, pushId, isChecked, UserSession.getUserId()).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Copies all four debug fields from the inputs into DebugSettings, then persists them through
     * the activity; the spinner position is stored as forceApi, the same index used to preselect
     * it when the screen opens.
     */
    private void saveSettings(TextInputEditText urlOverrideView, TextInputEditText azureBranchView, NonStupidSwitch disableFilterSwitch, Spinner forceApiSpinner, View source) {
        DebugSettings.urlOverride = urlOverrideView.getText().toString();
        DebugSettings.azureBranch = azureBranchView.getText().toString();
        DebugSettings.disableFilter = disableFilterSwitch.isChecked();
        DebugSettings.forceApi = forceApiSpinner.getSelectedItemPosition();

        DebugSettings.save(getActivity());
    }

}
