/*
 * Fills a ListView from the post office database at creation, then refilters it through the
 * adapter each time the search text stops changing for 500 ms. Each text change posts a delayed
 * Runnable on a main-thread Handler and cancels the one before it, so only the last text in a
 * burst is filtered. onCreate also loads a banner and an interstitial ad and sets a daily 08:00
 * alarm that broadcasts to MyBroadcastReceiver. A back press asks for confirmation before the
 * activity finishes.
 */
package norderel.co.in.indiapincodes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the PinInfo entries held in the static postOffices and narrows them as the user types in
 * the search box.
 */
public class MainActivity extends Activity {
    // Declare Variables
    public static ArrayList<PinInfo> postOffices = new ArrayList<PinInfo>();
    ListView list;
    ListViewAdapter adapter;
    EditText editsearch;
    /**
     * Replaced in onCreate; the empty list created here is dropped.
     */
    ArrayList<PinInfo> arraylist = new ArrayList<PinInfo>();
    AdView mAdView;
    /**
     * Bound to the main looper so the delayed filter runs on the UI thread, where the adapter and
     * its ListView are touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently posted filter task so the next text change can cancel it.
     */
    Runnable workRunnable;

    private InterstitialAd mInterstitialAd;

    /**
     * Lowercases with the default locale and trims before passing to the adapter; for example "
     * New Delhi " arrives as "new delhi".
     */
    private void FilterBySearchText() {
        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault()).trim();
        adapter.filter(text);
    }

    /**
     * Any failure while opening or reading the database is told to the user in a toast, and the
     * caller then gets an empty list.
     */
    public ArrayList<PinInfo> LoadPostOffices() {
        // Stays empty and is returned as is when the helper throws before the load finishes.
        ArrayList<PinInfo> arrPostOffices = new ArrayList<PinInfo>();
        try {
            LiteDBHelper myDbHelper = new LiteDBHelper(getApplicationContext());
            myDbHelper.openDataBase();
            arrPostOffices = myDbHelper.LoadPostOffices();
        } catch (IOException ioe) {
            Toast.makeText(this, "Could not load the post offices!", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            Toast.makeText(this, "Could not load the post offices!", Toast.LENGTH_LONG).show();
        }
        return  arrPostOffices;
    }

    /**
     * Sets a repeating RTC alarm for 08:00:00 local time, then every day after. Called again with
     * an equal intent and request code 0, it gets a matching PendingIntent, and setRepeating
     * replaces the alarm already set for it instead of adding a second.
     */
    public void StartAlaramManager() {
        AlarmManager alarmMgr;
        PendingIntent alarmIntent;
        alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(calendar.HOUR_OF_DAY,8);
        calendar.set(calendar.MINUTE,0);
        calendar.set(calendar.SECOND,0);
        long firstTime = calendar.getTimeInMillis();
        long currentTime = now.getTimeInMillis();
        // At 07:30 today's 08:00 is still ahead and is used; at 09:15 it has passed, so the else
        // branch moves the start to 08:00 tomorrow. An exact match counts as ahead.
        if(firstTime >= currentTime)
            alarmMgr.setRepeating(AlarmManager.RTC, firstTime,
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        else {
            calendar.add(calendar.DAY_OF_MONTH, 1);
            long nextTime = calendar.getTimeInMillis();
            alarmMgr.setRepeating(AlarmManager.RTC, nextTime,
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }

    //To be executed when back button is pressed.
    @Override
    public void onBackPressed() {
        // Not cancelable, so the dialog closes only through Yes or No; No has no listener and just
        // dismisses it.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                finish();
                            }
                        })
                .setNegativeButton("No", null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);

        // Find Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Locate the ListView in listview_main.xml
        list = findViewById(R.id.listview);

        // Pass results to ListViewAdapter Class
        postOffices = LoadPostOffices();
        arraylist = postOffices;
        // arraylist refers to the same object as the static postOffices, not a copy.
        adapter = new ListViewAdapter(this, arraylist);

        // Binds the Adapter to the ListView
        list.setAdapter(adapter);

        // Locate the EditText in listview_main.xml
        editsearch = findViewById(R.id.search);
        // Cleared before the watcher is attached, so this does not schedule a filter.
        editsearch.setText("");

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Cancels the filter still waiting, if any: typing "1", "11", "110" within 500 ms
                // of each other runs one filter, with "110".
                handler.removeCallbacks(workRunnable);
                workRunnable = new Runnable() {
                    @Override
                    public void run() {
                        FilterBySearchText();
                    }
                };

                handler.postDelayed(workRunnable, 500 /*delay*/);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });

        // Load Advertisements
        mAdView = findViewById(R.id.adView2);
        mAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Runs on every creation; the matching PendingIntent means this replaces the alarm rather
        // than stacking a new one.
        StartAlaramManager();
    }
}
