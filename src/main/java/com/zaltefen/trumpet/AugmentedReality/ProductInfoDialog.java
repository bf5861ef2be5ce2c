/*
 * Full-screen product detail page. It looks up the product named by the intent in ArDatabase, then
 * shows its image, its name, and its HTML description in a WebView. The description is first
 * placed into an HTML template read from the app's assets.
 */
package com.zaltefen.trumpet.AugmentedReality;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.R;

import app.core.AppUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import app.database.ArDatabase;

public class ProductInfoDialog extends AppCompatActivity {
    public ARProduct product;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Returning true consumes the long press, so the WebView's own long-press handling, such as
     * starting text selection, does not run.
     */
    public static boolean onDescriptionLongClicked(View view) {
        return true;
    }

    /**
     * If reading the asset fails, the trace is printed and an empty string is returned, so the
     * WebView shows a blank page.
     */
    public String loadHtml(String htmlcontent) {
        String html = "";
        AssetManager assetManager = getAssets();
        InputStream input;
        try {
            input = assetManager.open("my_html.html");
            byte[] buffer = IOUtils.toByteArray(input);
            input.close();

            html = new String(buffer);
            html = html.replace("MY_HTML_CONTENT", htmlcontent);
            // replaceAll takes a regex, but this pattern has no special characters, so each
            // literal copy of that font list becomes 'my_font'.
            html = html.replaceAll("tahoma,geneva,sans-serif", "'my_font'");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return html;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ar_product_info);

        findViewById(R.id.activity_main_back).setOnClickListener(this::onBackClicked);

        // The "ar_product" extra is the database key, and the "roomType" extra is stored as the
        // product's room type.
        product = ArDatabase.getInstance(this).getProduct(getIntent().getStringExtra("ar_product"));
        product.setRoomType(getIntent().getStringExtra("roomType"));

        // Loads the image at 512 dp on each side into the product image view.
        AppUtils.loadImageInActivity(this, product.getImage(), AppUtils.intDpToPx(this, 512), AppUtils.intDpToPx(this, 512), (ImageView) findViewById(R.id.product_image));
        ((TextView) findViewById(R.id.activity_main_title)).setText(product.getName());

        WebView webView = findViewById(R.id.txtdesc);
        webView.setFocusable(false);
        // With the asset base URL, relative links in the template, such as fonts or styles,
        // resolve to files in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", loadHtml(product.getDesc()), "text/html", "UTF-8", null);
        webView.setOnLongClickListener(ProductInfoDialog::onDescriptionLongClicked);
    }
}
