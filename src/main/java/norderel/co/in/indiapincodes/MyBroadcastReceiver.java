/*
 * Handles the alarm broadcast by posting one line of a fact file from the app's assets as a
 * notification, then setting the daily 08:00 alarm again. The line to show is an index kept in the
 * "FunFacts" preferences under "FactCount", starting at a random value when none is saved and
 * wrapping at 157. onReceive must store the context and intent first, since addNotification and
 * StartAlaramManager read those fields. Tapping the notification opens FunFactsActivity with the
 * fact in its extras.
 */
package norderel.co.in.indiapincodes;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * onReceive stores context and intent, which addNotification and StartAlaramManager read, then
 * posts the day's fact and sets the alarm again.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both stay null until onReceive assigns them.
     */
    Context context = null;
    Intent intent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        addNotification();
        StartAlaramManager(context);
    }

    private void addNotification() {
        String strFunFact = "";
        int nFactCount=-1;
        try {
            // Read the saved fact index
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("FunFacts", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Get fact count, starting at a random fact when none is saved
            int nFactTotal = 157;
            Random rnSeed = new Random();
            // Drawn on every call, in 0..156, but only used as the default when no index is saved.
            nFactCount = rnSeed.nextInt(nFactTotal);
            nFactCount = prefs.getInt("FactCount",nFactCount);

            ArrayList<String> lstFacts = new ArrayList<String>();
            // Each line of the asset is one fact; the whole file is read on every broadcast.
            InputStream is = context.getAssets().open("interestingfacts.txt");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                if (is != null) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lstFacts.add(line);
                    }
                }
            } finally {
                try {
                    is.close();
                } catch (Throwable ignore) {
                }
            }
            strFunFact = lstFacts.get(nFactCount);

            // Advance and wrap: an index of 156 becomes 157, which resets to 0.
            nFactCount=nFactCount+1;
            if (nFactCount >= nFactTotal) {
                nFactCount = 0;
            }

            // Store the index of the next fact
            prefs = context.getApplicationContext().getSharedPreferences("FunFacts", Context.MODE_PRIVATE);
            editor = prefs.edit();

            editor.putInt("FactCount",nFactCount);
            // commit writes synchronously; because saving follows the read, an IOException leaves
            // the saved index unchanged.
            editor.commit();
        } catch (IOException ex) {
            // Only reached when opening or reading the asset fails.
            strFunFact = "The first type of aspirin, pain killer and fever reducer came from the tree bark of a willow tree!";
        }

        // An empty line in the file yields no notification, though the saved index has already
        // moved on.
        if (strFunFact.isEmpty()){ return;}

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.tree);

        builder.setContentTitle("Interesting Plant Facts");
        builder.setShowWhen(false);

        // Multi line Notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(strFunFact);
        builder.setStyle(bigText);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        builder.setContentText(strFunFact);

        // Intent which is triggered if the notification is selected
        Intent resultIntent = new Intent(context, FunFactsActivity.class);
        resultIntent.putExtra("LAUNCH_MODE","NOTIFY");
        resultIntent.putExtra("FACT", strFunFact);
        // FLAG_UPDATE_CURRENT puts this fact's extras into the existing PendingIntent, which
        // request code 0 and the same target would otherwise reuse with the older fact.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1, so each new fact replaces the previous notification.
        manager.notify(1, builder.build());
    }

    /**
     * Same schedule as MainActivity's: 08:00 today if not yet past, else tomorrow, repeating
     * daily. It wraps this.intent, so it depends on onReceive having set that field.
     */
    public void StartAlaramManager(Context context) {
        AlarmManager alarmMgr;
        PendingIntent alarmIntent;
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(context, 0, this.intent, 0);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(calendar.HOUR_OF_DAY,8);
        calendar.set(calendar.MINUTE,0);
        calendar.set(calendar.SECOND,0);
        long firstTime = calendar.getTimeInMillis();
        long currentTime = now.getTimeInMillis();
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
}
