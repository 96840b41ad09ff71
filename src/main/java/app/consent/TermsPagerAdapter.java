/*
 * Supplies the two pages of the consent pager. Position 0 is the cookie notice fragment and
 * position 1 is a LoyaltyFragment opened on the privacy URL that WebUrls builds. Every page gets
 * an empty title, and the context argument is not kept.
 */
package app.consent;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.webview.LoyaltyFragment;
import app.web.WebUrls;

public class TermsPagerAdapter extends FragmentPagerAdapter {
	public TermsPagerAdapter(@NonNull FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// getCount keeps positions at 0 and 1, the only cases this switch handles.
		switch (position) {
			case 0: {
				fragment = new CookieConsentFragment();
				break;
			}
			case 1: {
				fragment = new LoyaltyFragment("Privacidade e Segurança", WebUrls.getPrivacyUrl());
				break;
			}
		}
		return fragment;
	}
}
