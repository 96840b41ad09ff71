/*
 * Shows a YouTube player for one video id with a back control. onCreateView reads the id, records
 * the player's side margins, loads the video once the player is ready and registers the player as
 * a lifecycle observer. Entering full screen drops the margins, applies immersive flags and asks
 * for sensor landscape; leaving restores the margins, stable layout and portrait, and onResume
 * reapplies whichever state is current. Back leaves full screen first or, with a popup showing,
 * clears MainActivity's popup flags and fades the player out before removing the fragment.
 */
package app.screens.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.MainActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.ui.R;
import app.ui.UpdateHelper;

/**
 * Plays a single video id, kept in the arguments so that a recreated fragment plays it too.
 */
public class VideoPlayerFragment extends Fragment implements BackHandler {
    private String videoId;
    public YouTubePlayerView player;
    /**
     * Left and right margins from the layout, captured in onCreateView and restored whenever the
     * player is out of full screen.
     */
    public int marginLeft;
    public int marginRight;

    /**
     * Used when the framework recreates the fragment; the id then comes from the arguments.
     */
    public VideoPlayerFragment() {
    }

    public VideoPlayerFragment(String videoId) {
        this.videoId = videoId;
        Bundle arguments = new Bundle();
        arguments.putString("videoId", videoId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_player, container, false);
        // The arguments take precedence; with no arguments, the field set by the one-argument
        // constructor is kept.
        videoId = getArguments() != null ? getArguments().getString("videoId") : videoId;
        View backNav = root.findViewById(R.id.player_back_button);
        backNav.setOnClickListener(new DelegateClickListener(this));
        player = root.findViewById(R.id.youtube_player_view);
        player.getPlayerUiController().E(false);

        // get margins for toggle fullscreen later
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
        // Taken before any full-screen change, so these are the layout's own values; top and
        // bottom are not kept and are set to 0 on restore.
        marginLeft = params.leftMargin;
        marginRight = params.rightMargin;

        player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // Playback starts at 0 seconds, and the id is read only when the player reports
                // ready, after onCreateView has set it.
                youTubePlayer.loadVideo(VideoPlayerFragment.this.videoId, 0f);
            }
        });

        player.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
                params.setMargins(marginLeft, 0, marginRight, 0);

                UpdateHelper.setLayoutStableUi(VideoPlayerFragment.this.getActivity());
                // Forcing portrait on exit undoes the sensor landscape requested on entry.
                VideoPlayerFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
                params.setMargins(0, 0, 0, 0);

                UpdateHelper.applyImmersiveFlags(VideoPlayerFragment.this.getActivity());
                VideoPlayerFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });

        // Lets the player follow the fragment's lifecycle events.
        getLifecycle().addObserver(player);
        return root;
    }

    @Override
    public void onResume() {
        // Margins and system UI flags are set again from the player's current full-screen state
        // each time the fragment resumes, so they match the player when the screen comes back.
        if (player.isFullScreen()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            UpdateHelper.applyImmersiveFlags(getActivity());
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
            params.setMargins(marginLeft, 0, marginRight, 0);

            UpdateHelper.setLayoutStableUi(getActivity());
        }
        super.onResume();
    }

    /**
     * The back control and the close handler both go through handleBack and ignore its result.
     */
    public void onBackClick(View view) {
        handleBack();
    }

    private void onCloseClick(View view) {
        handleBack();
    }

    @Override
    public void onReset() {
    }

    /**
     * Plain removal without animation, run as the end action of the fade-out.
     */
    private void removeFragment() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public boolean handleBack() {
        // When the player is in full screen, back leaves full screen. Otherwise, if a popup is
        // showing, its flags are cleared and the player fades out. Always returns true, so back
        // never propagates past this screen.
        if (player.isFullScreen()) {
            player.exitFullScreen();
        } else if (MainActivity.popupShowing) {
            MainActivity.currentPopup = null;
            MainActivity.popupShowing = false;
            // The fragment is removed only after the fade to transparent has finished.
            player.animate().alpha(0.0f).withEndAction(() -> removeFragment()).start();
        }
        return true;
    }
}
