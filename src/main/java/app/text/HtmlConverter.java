/*
 * Wraps HtmlCompat so all callers share one parsing mode.
 */
package app.text;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Turns the HTML of product and experience descriptions into styled text for a TextView.
 */
public class HtmlConverter {

    public Spanned convert(String html) {
        // Legacy mode separates block elements such as paragraphs with blank lines.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
