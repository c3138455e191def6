/*
 * Robolectric tests of the search screen. The list should start with all 18 offices of the bundled
 * data, and a database that cannot be opened should give a toast and an empty list. Typing should
 * filter only after 500 ms without change, and back should ask before finishing.
 */
package norderel.co.in.indiapincodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own MainActivity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ListView list = activity.findViewById(R.id.listview);

    private String afterTyping(String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns the row count, followed by a space and the first office's name when any row is
        // left, e.g. "2 Bangalore G.P.O.".
        return list.getAdapter().getCount() + (list.getAdapter().isEmpty() ? "" : " " + ((PinInfo) list.getAdapter().getItem(0)).getOfficename());
    }

    @Test
    public void listsEveryPostOfficeOfTheData() {
        assertEquals(18, list.getAdapter().getCount());
        assertEquals("New Delhi G.P.O.", ((PinInfo) list.getAdapter().getItem(0)).getOfficename());
    }

    @Test
    public void aDatabaseThatCannotBeOpenedIsToldToTheUser() {
        activity.deleteDatabase("postoffices.db");
        // A directory where the database file should be makes the open fail, which the new
        // activity must report.
        activity.getDatabasePath("postoffices.db").mkdirs();
        ListView emptyList = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.listview);
        assertEquals("Could not load the post offices!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, emptyList.getAdapter().getCount());
    }

    @Test
    public void searchWaitsForAPauseThenMatchesNamePincodeDistrictOrState() {
        ((EditText) activity.findViewById(R.id.search)).setText("Mysore");
        // At 499 ms the list still holds all 18; one more millisecond reaches the 500 ms pause and
        // the filter runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(18, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, list.getAdapter().getCount());

        assertEquals("2 Bangalore G.P.O.", afterTyping("karnataka"));
        assertEquals("1 Bangalore G.P.O.", afterTyping("56000"));
        // Upper case and a trailing space still match, since the text is lowercased and trimmed
        // before filter.
        assertEquals("1 Guwahati G.P.O.", afterTyping("KAMRUP "));
        assertEquals("0", afterTyping("Atlantis"));
        // Blanks trim to "", which restores all 18 in data order.
        assertEquals("18 New Delhi G.P.O.", afterTyping("  "));
    }

    @Test
    public void backAsksBeforeExitingAndNoStays() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle runs the dialog's posted click handling before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
