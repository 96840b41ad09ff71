/*
 * Runs the intro slides in immersive mode from the static slideImageIds list. On removal it leaves
 * immersive mode, clears MainActivity's popup state and runs any pending start action before the
 * base removal.
 */
package app.screens.home;

import android.view.View;

import br.com.renlavex.core.MainActivity;

import app.ui.UpdateHelper;

import java.util.ArrayList;

public class LandscapeVideoFragment extends IntroFragment {
    public static ArrayList<Integer> slideImageIds = new ArrayList<>();

    @Override
    public void removeSelf() {
        UpdateHelper.resetImmersiveMode(getActivity());
        MainActivity.currentPopup = null;
        MainActivity.popupShowing = false;
        if (MainActivity.pendingStartAction != null) {
            MainActivity.pendingStartAction.run();
        }
        super.removeSelf();
    }

    @Override
    public void setupViews(View view) {
        UpdateHelper.enterImmersiveMode(getActivity());
        showOverlayIcon = true;

        // Each id becomes one slide, in list order, before the base setup runs.
        for (Integer id : slideImageIds) {
            slides.add(new SlideItem(id));
        }
        super.setupViews(view);
    }
}
