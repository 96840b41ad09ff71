/*
 * Launches LauncherActivity under Robolectric and checks the tab bar's titles and icons in order,
 * the labels of the MORE menu entries, and which tab is selected at start. The second test sets
 * the static AppConfig.loyaltyEnabled before launch, and tearDown clears it so later tests build
 * the usual tabs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pager.TabItem;
import app.screens.info.AreaCacheHolder;
import app.screens.info.AreaRegistry;
import app.ui.AppConfig;
import app.ui.R;
import br.com.renlavex.core.LauncherActivity;

/** J1: the launcher builds the tabs and the MORE list. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @After
    public void tearDown() {
        // Static flag shared by every test in the run, so it is reset after each one.
        AppConfig.loyaltyEnabled = false;
    }

    /**
     * Reads each tab's custom view in order. The title text goes to the returned list and the
     * icon's resource id is appended to icons, so both lists share the tab order.
     */
    private static List<String> tabs(LauncherActivity activity, List<Integer> icons) {
        TabLayout bar = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            titles.add(((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).getText().toString());
            // getCreatedFromResId gives the drawable resource the ImageView was set from, which
            // can be compared where drawables cannot.
            icons.add(shadowOf(((ImageView) bar.getTabAt(i).getCustomView().findViewById(R.id.tabIcon)).getDrawable()).getCreatedFromResId());
        }
        return titles;
    }

    @Test
    public void startBuildsTabsAndMoreList() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        List<Integer> icons = new ArrayList<>();
        assertEquals(Arrays.asList("Comprar", "Minha Conta", "Compras", "Mais"), tabs(activity, icons));
        assertEquals(Arrays.asList(R.drawable.ic_buy_tab, R.drawable.ic_account_tab, R.drawable.ic_purchases_tab, R.drawable.ic_more_tab), icons);
        List<String> labels = new ArrayList<>();
        // Only non-section entries are collected; section entries are skipped, so the expected
        // list holds row labels alone.
        for (AreaRegistry entry : AreaCacheHolder.menuItems) {
            if (!entry.isSection) labels.add(entry.label);
        }
        assertEquals(Arrays.asList("Home", "Filmes", "Cinemas", "Fidelidade", "Meus Cupons", "Condições Contratuais", "Notificações",
                "Novidades", "Promoções", "Ajuda & Contato", "Privacidade e Segurança", "Meia-Entrada", "Sobre o App",
                "Avalie nosso aplicativo", "Configurações"), labels);
        // the partner's start opens HOME on the MORE tab
        assertEquals(TabItem.indexOfTag("MORE"), activity.viewPager.getCurrentItem());
    }

    @Test
    public void loyaltyFlagPutsItsTabFirst() {
        // Set before setupActivity because the tabs are built while the activity starts.
        AppConfig.loyaltyEnabled = true;
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        List<Integer> icons = new ArrayList<>();
        assertEquals(Arrays.asList("Fidelidade", "Comprar", "Minha Conta", "Compras", "Mais"), tabs(activity, icons));
        // Unboxed to int so both arguments are ints and the comparison is by value.
        assertEquals(R.drawable.ic_loyalty_tab, (int) icons.get(0));
    }
}
