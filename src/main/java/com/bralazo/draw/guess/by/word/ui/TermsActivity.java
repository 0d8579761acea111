/*
 * Reuses PrivacyActivity's WebView screen and changes only the asset file it loads.
 */
package com.bralazo.draw.guess.by.word.ui;

/**
 * Shows the terms page from assets, like the privacy page.
 */
public class TermsActivity extends PrivacyActivity {

    @Override
    protected String getPage() {
        return "terms.html";
    }
}
