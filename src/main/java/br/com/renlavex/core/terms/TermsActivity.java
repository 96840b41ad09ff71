/*
 * Shows the terms in a ViewPager fed by TermsPagerAdapter. Accepting starts
 * AppConfig.mainActivityClass with accepted_terms set to true and finishes this screen, so back
 * does not return to it.
 */
package br.com.renlavex.core.terms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.consent.TermsPagerAdapter;
import app.ui.AppConfig;
import app.ui.R;

/**
 * Termos de uso: o aviso de cookies e a página de privacidade; aceitar abre a tela principal.
 */
public class TermsActivity extends AppCompatActivity {
    /**
     * Static, so it is shared across instances and replaced on each onCreate; it points at the
     * pager of the most recently created screen.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        viewPager = findViewById(R.id.terms_pager);
        viewPager.setAdapter(new TermsPagerAdapter(getSupportFragmentManager(), this));
        findViewById(R.id.accept_button).setOnClickListener(view -> {
            // The accepted_terms extra is what lets the launched main screen stay open rather than
            // redirecting here again.
            startActivity(new Intent(this, AppConfig.mainActivityClass).putExtra("accepted_terms", true));
            finish();
        });
    }
}
