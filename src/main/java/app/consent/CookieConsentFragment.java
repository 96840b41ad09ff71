/*
 * Shows the first consent page. It inflates the layout, puts an HTML notice about cookie
 * collection and the privacy policy into the text view, and moves the shared terms pager on to the
 * next page when the button is tapped.
 */
package app.consent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.renlavex.core.terms.TermsActivity;

import app.ui.R;
import app.ui.UpdateHelper;

public class CookieConsentFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cookie_consent, container, false);
		TextView cookieText = view.findViewById(R.id.cookie_text);
		Button nextButton = view.findViewById(R.id.next_button);
		// The text carries HTML tags, so it goes through UpdateHelper.setHtmlText rather than a
		// plain setText.
		UpdateHelper.setHtmlText(cookieText, "Coletamos cookies para melhorar e personalizar sua experiência de navegação, bem como para análise de dados para apoiar nossos esforços de marketing.<br>" +
				"Ao continuar, você declara estar ciente e concorda com nossa <b>Política de Privacidade e Segurança</b>.");

		// Relies on the static TermsActivity.viewPager being set while this page is shown; in
		// TermsPagerAdapter's order, page 1 is the privacy page.
		nextButton.setOnClickListener(v -> TermsActivity.viewPager.setCurrentItem(1));

		return view;
	}
}
