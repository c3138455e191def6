/*
 * Opens the URL given in the "EXTRA_URL_NAME" extra, as built by SingleItemView, in a WebView with
 * JavaScript enabled, and loads a banner ad.
 */
package norderel.co.in.indiapincodes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebSearchActivity extends AppCompatActivity {

    WebView webView = null;
    AdView adViewfun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_search);

        Intent i = getIntent();
        String strUrl = i.getStringExtra("EXTRA_URL_NAME");

        webView = findViewById(R.id.imagewebview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(strUrl);

        adViewfun = findViewById(R.id.adViewfunfacts);
        adViewfun.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adViewfun.loadAd(adRequest);
    }
}
