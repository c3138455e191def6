package norderel.co.in.indiapincodes;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app's database of post offices. Its table is filled from assets/postoffices.csv (office name,
 * pincode, district, state a line) the first time it is opened empty.
 */
public class LiteDBHelper extends SQLiteOpenHelper {
    private final Context context;

    public LiteDBHelper(Context context) {
        super(context, "postoffices.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE postoffices (officename TEXT, pincode TEXT, districtname TEXT, statename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() throws IOException {
        SQLiteDatabase database = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(database, "postoffices") > 0)
            return;
        // A transaction, so that a failed read leaves the table empty and the next open loads it again.
        database.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("postoffices.csv")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                database.execSQL("INSERT INTO postoffices VALUES (?, ?, ?, ?)", line.split(","));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<PinInfo> LoadPostOffices() {
        ArrayList<PinInfo> arrPinInfo = new ArrayList<PinInfo>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT officename, pincode, districtname, statename FROM postoffices", null);
        while (cursor.moveToNext()) {
            arrPinInfo.add(new PinInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), R.drawable.tree));
        }
        cursor.close();
        // The list is all that the app keeps, so the connection is not left open.
        close();
        return arrPinInfo;
    }
}
