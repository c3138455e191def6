package norderel.co.in.indiapincodes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the daily notification: shows the fact that MyBroadcastReceiver handed over as "FACT".
 */
public class FunFactsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funfacts);
        ((TextView) findViewById(R.id.funfact)).setText(getIntent().getStringExtra("FACT"));
    }
}
