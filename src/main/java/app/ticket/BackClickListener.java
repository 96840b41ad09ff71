/*
 * Click handler that passes a tap to the host activity's back-press handling for the given ticket
 * fragment.
 */
package app.ticket;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final TicketFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }

    public BackClickListener(TicketFragment fragment) {
        this.fragment = fragment;
    }
}
