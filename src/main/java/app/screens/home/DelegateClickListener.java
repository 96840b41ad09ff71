/*
 * Forwards each click to handleBack on the VideoPlayerFragment passed in at construction; the
 * clicked view itself is not used.
 */
package app.screens.home;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    public final VideoPlayerFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.handleBack();
    }

    public DelegateClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }
}
