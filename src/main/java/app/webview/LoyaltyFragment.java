/*
 * WebView screen with an optional title header and close button, built on BuyFragment.
 * Constructors fill url, pageTitle and the mode flags before the view exists. onCreateView
 * restores the title and loyalty flag from saved state, lets the base class load the page, then
 * shows the header when a title is set. The close button and onBackButtonClick set closeRequested
 * before asking the activity to go back; BuyFragment.handleBack then stops keeping the press
 * inside the WebView.
 */
package app.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.R;

public class LoyaltyFragment extends BuyFragment {

	public boolean hideCloseButton;
	public String pageTitle;

	/**
	 * Same effect as BackClickListener: with hasHeader true, handleBack returns false for this
	 * press unless a non-closeable popup is handled first.
	 */
	public void onBackButtonClick( View view ) {
		closeRequested = true;
		getActivity().onBackPressed();
	}

	/**
	 * Every constructor sets hasHeader, which handleBack pairs with closeRequested.
	 */
	public LoyaltyFragment() {
		hasHeader = true;
	}

	public LoyaltyFragment( String pageTitle, String url ) {
		hasHeader = true;
		this.pageTitle = pageTitle;
		this.url = url;
	}

	public LoyaltyFragment( String pageTitle, String url, boolean isLoyalty ) {
		// Only the six-argument form sets backDisabled.
		loyaltyMode = isLoyalty;
		hasHeader = true;
		this.pageTitle = pageTitle;
		this.url = url;
	}

	public LoyaltyFragment( String pageTitle, String url, boolean isLoyalty, boolean isPopup ) {
		loyaltyMode = isLoyalty;
		hasHeader = true;
		this.pageTitle = pageTitle;
		this.url = url;
		popup = isPopup;
	}

	public LoyaltyFragment( String pageTitle, String url, boolean isLoyalty, boolean isPopup, boolean isPopupCloseable ) {
		loyaltyMode = isLoyalty;
		hasHeader = true;
		this.pageTitle = pageTitle;
		this.url = url;
		popup = isPopup;
		popupCloseable = isPopupCloseable;
	}

	public LoyaltyFragment( String pageTitle, String url, boolean isLoyalty, boolean isPopup, boolean isPopupCloseable, boolean disableBack ) {
		loyaltyMode = isLoyalty;
		hasHeader = true;
		this.pageTitle = pageTitle;
		this.url = url;
		popup = isPopup;
		popupCloseable = isPopupCloseable;
		backDisabled = disableBack;
	}

	private void onCloseClick( View view ) {
		closeRequested = true;
		getActivity().onBackPressed();
	}

	@Override
	public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState ) {

		hasHeader = true;

		// Restored before super.onCreateView so that later refreshes see the saved loyaltyMode; a
		// missing key keeps the value set by the constructor.
		if( savedInstanceState != null ) {
			if( savedInstanceState.containsKey( "page_title" ) ) {
				pageTitle = savedInstanceState.getString( "page_title" );
			}

			if( savedInstanceState.containsKey( "loyalty" ) ) {
				loyaltyMode = savedInstanceState.getBoolean( "loyalty" );
			}
		}

		View view = super.onCreateView( inflater, container, savedInstanceState );

		// A null or empty title leaves the header hidden and the close button without a listener.
		if( pageTitle != null && !pageTitle.isEmpty() ) {
			View headerHolder = view.findViewById( R.id.header_holder );
			TextView titleLabel = headerHolder.findViewById( R.id.header_title );
			View closeButton = view.findViewById( R.id.close_button );

			headerHolder.setVisibility( View.VISIBLE );
			titleLabel.setText( pageTitle );

			if( hideCloseButton ) {
				closeButton.setVisibility( View.GONE );
			} else {
				closeButton.setOnClickListener( new BackClickListener( this ) );
			}

			webView.clearView();
		}

		return view;
	}

	@Override
	public void onSaveInstanceState( @NonNull Bundle outState ) {
		// These keys must match the ones read back in onCreateView.
		super.onSaveInstanceState( outState );
		// BuyFragment.onSaveInstanceState has already written the WebView history into this
		// bundle; these keys are stored alongside it.
		outState.putString( "page_title", pageTitle );
		outState.putBoolean( "loyalty", loyaltyMode );
		outState.putBoolean( "popup", popup );
	}
}
