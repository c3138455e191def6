/*
 * Shows one post office whose fields arrive as launch intent extras, and offers actions on it.
 * onCreate fills four TextViews; findmore, onmoredetails, searchFood, searchHotels and
 * searchTravel each read those views back, check connectivity with isOnline, and open
 * WebSearchActivity with a maps or search URL. speakname reads the pincode aloud through a
 * TextToSpeech engine made in onCreate and shut down in onDestroy. A banner ad is loaded at
 * creation.
 */
package norderel.co.in.indiapincodes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.InetAddress;
import java.util.Locale;

// Declare Variables
public class SingleItemView extends Activity {
    String pincode;
    String officename;
    String districtname;
    AdView mAdView;
    private InterstitialAd mInterstitialAd;
    String state;
    TextToSpeech tts;
    /**
     * These views are the source for every URL builder, so they must be filled in onCreate before
     * any action runs.
     */
    TextView txtpincode;
    TextView txtofficename;
    TextView txtdistrictname;
    TextView txtstate;
    /**
     * Joins office name, pincode and district with "+" into a maps place URL, each text
     * URL-encoded.
     */
    public void findmore(View view) {
        // isOnline already shows its own toast, so the action just stops here.
        if (!isOnline())
            return;
        try {
            StringBuilder sbuf = new StringBuilder();
            sbuf.append(txtofficename.getText().toString()).append("+");
            sbuf.append(txtpincode.getText()).append("+");
            sbuf.append(txtdistrictname.getText());
            // Spaces become %20 while the "+" joiners stay: "Connaught Place", "110001", "New
            // Delhi" gives place/Connaught%20Place+110001+New%20Delhi.
            String strPlaceUrl = "https://www.google.com/maps/place/" + Uri.encode(sbuf.toString(), "+");
            Intent intent = new Intent(SingleItemView.this, WebSearchActivity.class);
            intent.putExtra("EXTRA_URL_NAME", strPlaceUrl);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            // Any failure is only logged; no page opens.
            ex.printStackTrace();
        }
    }

    // Check if internet is present
    public boolean isInternetAvailable() {
        try {
            // permitAll keeps StrictMode from flagging network access on this thread; the policy
            // stays in place after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        } catch (Throwable t) {
            return false;
        }

    }

    /**
     * method to verify if the mobile device has an active network connection at this moment
     *
     * @return true if a network connection is available
     */
    public boolean isOnline() {

        boolean isOnline;
        // check if we have a connection object
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // if no connection, notify user and return false
        if (networkInfo == null) {
            isOnline = false;
        } else
            isOnline = networkInfo.isConnected() && networkInfo.isAvailable();

        if (!isOnline)
            Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();

        return isOnline;

    }

    public void loadadv(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the view from singleitemview.xml
        setContentView(R.layout.singleitemview);

        // Built with the application context; the init listener takes no action, and onDestroy
        // releases the engine.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });

        // Load Advertisements
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Load Custom font
        Typeface tfCandaral = Typeface.createFromAsset(getAssets(), "fonts/candlfontbold.ttf");
        Typeface tfTimesBold = Typeface.createFromAsset(getAssets(), "fonts/timesbd.ttf");

        // The extra keys map as "Common Name" to office name, "Family" to district, "Botanical
        // Name" to pincode and "Synonyms" to state; the launching code must use these keys.
        Intent i = getIntent();
        // Get the result of office name
        officename = i.getStringExtra("Common Name");
        // Get the result of district
        districtname = i.getStringExtra("Family");
        // Get the result of pincode
        pincode = i.getStringExtra("Botanical Name");
        // Get the result of state
        state = i.getStringExtra("Synonyms");

        // Locate the TextView in singleitemview.xml
        txtofficename = findViewById(R.id.commonname);
        txtofficename.setTypeface(tfCandaral);
        // The size is in sp. The pincode is shown larger, at 22.
        txtofficename.setTextSize(18);

        txtdistrictname = findViewById(R.id.family);
        txtdistrictname.setTypeface(tfTimesBold);
        txtdistrictname.setTextSize(18);

        txtpincode = findViewById(R.id.botanicalname);
        txtpincode.setTypeface(tfCandaral);
        txtpincode.setTextSize(22);

        txtstate = findViewById(R.id.synonyms);
        txtstate.setTypeface(tfTimesBold);
        txtstate.setTextSize(18);

        // populate views
        txtofficename.setText(officename);
        txtdistrictname.setText(districtname);
        txtpincode.setText(pincode);
        txtstate.setText(state);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Builds the same office, pincode and district query as findmore but for a web search URL; for
     * example "GPO", "110001", "Delhi" gives q=GPO+110001+Delhi.
     */
    public void onmoredetails(View view) {
        if (!isOnline())
            return;
        try {
            String strQuery = txtofficename.getText().toString() + "+";
            strQuery = strQuery + txtpincode.getText().toString() + "+";
            strQuery = strQuery + txtdistrictname.getText().toString();
            String strMoreDetails = "https://www.google.com/search?&q=" + Uri.encode(strQuery, "+");
            Intent intent = new Intent(SingleItemView.this, WebSearchActivity.class);
            intent.putExtra("EXTRA_URL_NAME", strMoreDetails);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefixes the query with "Restaurants Near ", whose spaces are encoded as %20 like any
     * others.
     */
    public void searchFood(View view) {
        if (!isOnline())
            return;
        try {
            // The query is URL-encoded, all but its "+" joiners.
            String strQuery = "Restaurants Near " + txtofficename.getText().toString() + "+";
            strQuery = strQuery + txtpincode.getText().toString() + "+";
            strQuery = strQuery + txtdistrictname.getText().toString();
            String strMoreDetails = "https://www.google.com/search?&q=" + Uri.encode(strQuery, "+");
            Intent intent = new Intent(SingleItemView.this, WebSearchActivity.class);
            intent.putExtra("EXTRA_URL_NAME", strMoreDetails);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as searchFood with the prefix "Hotel Stay Near ".
     */
    public void searchHotels(View view) {
        if (!isOnline())
            return;
        try {
            String strQuery = "Hotel Stay Near " + txtofficename.getText().toString() + "+";
            strQuery = strQuery + txtpincode.getText().toString() + "+";
            strQuery = strQuery + txtdistrictname.getText().toString();
            String strMoreDetails = "https://www.google.com/search?&q=" + Uri.encode(strQuery, "+");
            Intent intent = new Intent(SingleItemView.this, WebSearchActivity.class);
            intent.putExtra("EXTRA_URL_NAME", strMoreDetails);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as searchFood with the prefix "Travel to ".
     */
    public void searchTravel(View view) {
        if (!isOnline())
            return;
        try {
            String strQuery = "Travel to " + txtofficename.getText().toString() + "+";
            strQuery = strQuery + txtpincode.getText().toString() + "+";
            strQuery = strQuery + txtdistrictname.getText().toString();
            String strMoreDetails = "https://www.google.com/search?&q=" + Uri.encode(strQuery, "+");
            Intent intent = new Intent(SingleItemView.this, WebSearchActivity.class);
            intent.putExtra("EXTRA_URL_NAME", strMoreDetails);
            startActivityForResult(intent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Speaks only the pincode from the intent, in UK English; QUEUE_FLUSH drops anything still
     * being spoken. Errors are logged and ignored.
     */
    public void speakname(View view) {
        try {
            tts.setLanguage(Locale.UK);
            tts.speak(pincode, TextToSpeech.QUEUE_FLUSH, null);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
