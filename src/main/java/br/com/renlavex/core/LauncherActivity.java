/*
 * Sets the static AppConfig values, the two tabs, the intro slides and the theme resources, then
 * applies the theme. All of it happens before the inherited onCreate runs, so the main screen is
 * built with these values in place.
 */
package br.com.renlavex.core;

import android.os.Bundle;

import app.screens.home.LandscapeVideoFragment;
import app.theme.ThemeManager;
import app.ui.AppConfig;
import app.ui.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A atividade que o launcher abre: define os valores do parceiro e o tema antes de criar a tela
 * principal.
 */
public class LauncherActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppConfig.appToken = "PARCEIRO";
        AppConfig.loyaltyCode = "PARCEIRO";
        AppConfig.appScheme = "parceiro";
        AppConfig.mainActivityClass = LauncherActivity.class;
        AppConfig.tabsLoaded = true;
        AppConfig.tabList = new ArrayList<>(Arrays.asList(
                new AppConfig.Tab("NOVIDADES", "Novidades", R.drawable.ic_home),
                new AppConfig.Tab("PROMOCOES", "Promoções", R.drawable.ic_coupons)));
        // Two slides, so the first-launch intro pager and its dot row each have two entries, as
        // FirstStartTest checks.
        LandscapeVideoFragment.slideImageIds = new ArrayList<>(Arrays.asList(R.drawable.intro_slide_1, R.drawable.intro_slide_2));
        ThemeManager.setThemeResources(R.style.AppTheme, R.style.AppTheme_Dark);
        ThemeManager.applyTheme(this);
        // Called last, after the configuration and the theme above are in place.
        super.onCreate(savedInstanceState);
    }
}
