/*
 * Robolectric tests that follow a tap on the first list row into SingleItemView, then check its
 * fields, its look-up buttons, its offline toast and its speech, plus WebSearchActivity's WebView
 * setup. Each look-up button is expected to start WebSearchActivity with a URL in "EXTRA_URL_NAME"
 * that ends in SHOWN, and the map URL is also loaded into the WebView. The screen controller is
 * kept in a field so a test can destroy the activity it opened.
 */
package norderel.co.in.indiapincodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleItemViewTest {
    private ActivityController<SingleItemView> screen;
    /**
     * The office name, pincode and district of the first row, with spaces as %20 and joined by
     * '+', which is how every expected URL ends.
     */
    private static final String SHOWN = "New%20Delhi%20G.P.O.+110001+New%20Delhi";

    /** Taps the first row of the list, as a user does, and opens the screen that the tap starts. */
    private SingleItemView tapFirstRow() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listview);
        // Idle lets the ListView lay out its rows, so getChildAt(0) is not null before the click.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleItemView.class.getName(), started.getComponent().getClassName());
        // The intent that the row tap started is replayed into a fresh SingleItemView, as the
        // system would deliver it.
        screen = Robolectric.buildActivity(SingleItemView.class, started).setup();
        return screen.get();
    }

    /** Clicks a button of the screen and returns the WebSearchActivity intent that it starts. */
    private Intent opens(SingleItemView item, int button) {
        item.findViewById(button).performClick();
        Intent started = shadowOf(item).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void tappingARowShowsThatPostOffice() {
        SingleItemView item = tapFirstRow();
        // The four views show the office name, pincode, district and state that the tap passed as
        // extras.
        assertEquals("New Delhi G.P.O.", ((TextView) item.findViewById(R.id.commonname)).getText().toString());
        assertEquals("110001", ((TextView) item.findViewById(R.id.botanicalname)).getText().toString());
        assertEquals("New Delhi", ((TextView) item.findViewById(R.id.family)).getText().toString());
        assertEquals("Delhi", ((TextView) item.findViewById(R.id.synonyms)).getText().toString());
    }

    @Test
    public void mapOpensThePlaceInTheWebPage() {
        Intent started = opens(tapFirstRow(), R.id.map);
        WebView webView = Robolectric.buildActivity(WebSearchActivity.class, started).setup().get().findViewById(R.id.imagewebview);
        assertEquals("https://www.google.com/maps/place/" + SHOWN, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void lookUpsOpenTheirSearches() {
        SingleItemView item = tapFirstRow();
        String search = "https://www.google.com/search?&q=";
        assertEquals(search + SHOWN, opens(item, R.id.details).getStringExtra("EXTRA_URL_NAME"));
        // Each of these buttons puts its own prefix before SHOWN, while details uses SHOWN alone.
        assertEquals(search + "Restaurants%20Near%20" + SHOWN, opens(item, R.id.restaurants).getStringExtra("EXTRA_URL_NAME"));
        assertEquals(search + "Hotel%20Stay%20Near%20" + SHOWN, opens(item, R.id.hotels).getStringExtra("EXTRA_URL_NAME"));
        assertEquals(search + "Travel%20to%20" + SHOWN, opens(item, R.id.travel).getStringExtra("EXTRA_URL_NAME"));
    }

    @Test
    public void offlineLookUpSaysSoAndOpensNothing() {
        SingleItemView item = tapFirstRow();
        ConnectivityManager connectivity = (ConnectivityManager) item.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        item.findViewById(R.id.map).performClick();
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        // Null here means the click stopped at the toast and started no activity.
        assertNull(shadowOf(item).getNextStartedActivity());
    }

    @Test
    public void speakSaysThePincodeAndClosingReleasesTheSpeech() {
        SingleItemView item = tapFirstRow();
        item.findViewById(R.id.speak).performClick();
        // tts is read straight from the activity to check the spoken text.
        assertEquals("110001", shadowOf(item.tts).getLastSpokenText());
        screen.destroy();
        // Destroying the screen through its controller must shut the speech engine down.
        assertTrue(shadowOf(item.tts).isShutdown());
    }

    @Test
    public void webPageLoadsTheUrlWithJavaScriptAndKeepsLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSearchActivity.class)
                .putExtra("EXTRA_URL_NAME", "https://example.org/");
        WebView webView = Robolectric.buildActivity(WebSearchActivity.class, intent).setup().get().findViewById(R.id.imagewebview);
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // False means the WebView loads followed links itself rather than handing them to another
        // app.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
    }
}
