/*
 * Runs the whole app on Robolectric to print one view of its main screen. seedSampleData writes
 * stubs/sample-data.json into the in-memory database. launch then starts the activity named by the
 * launcher intent and waits for it to load. start needs the seeding first so the loaded screen
 * shows the sample vendors and rows.
 */
package com.example.ishwarivegetablesvendor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The start: Robolectric is the Android device here. This seeds the in-memory database with
 * stubs/sample-data.json, launches the app from its launcher intent and prints the main screen.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Writes the sample data through the database stand-in, as the Firebase console holds it. */
    public static void seedSampleData() throws Exception {
        // The relative path is resolved against the working directory, so the test only finds the
        // file when run from the project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
        // Only the IshwariVegetables object is read, and it is written back under a reference of
        // the same name. Any other top-level keys in the file are not written.
        JSONObject data = new JSONObject(json).getJSONObject("IshwariVegetables");
        FirebaseDatabase.getInstance().getReference("IshwariVegetables").setValue(toMap(data));
    }

    /**
     * Turns nested JSONObjects into HashMaps recursively so setValue is given plain maps. Values
     * other than JSONObject, such as strings, numbers and arrays, are put in unchanged.
     */
    private static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    /** Starts the activity that the launcher intent names, as Android does, and lets it load. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher entry, so the test follows
        // whatever activity the app declares. asSubclass throws ClassCastException if that class
        // is not an Activity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Three seconds of simulated time on the main looper let posted work and database
        // callbacks run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void start() throws Exception {
        seedSampleData();
        // The cast holds only while the launcher activity is MainActivity.
        MainActivity main = (MainActivity) launch();

        Spinner vendors = main.findViewById(R.id.spnRestroList);
        StringBuilder screen = new StringBuilder("Vendors:");
        for (int i = 0; i < vendors.getCount(); i++) {
            // For two entries, the result reads "Vendors: A, B".
            screen.append(i == 0 ? " " : ", ").append(vendors.getItemAtPosition(i));
        }
        // The vegetable name is left-aligned in 12 characters, and each number column is
        // right-aligned in 8.
        screen.append(String.format("%n%-12s %8s %8s %8s%n", "Vegetable", "Price", "Weight", "Total"));
        // Cells are found by id as row index plus a column offset. For example, row 2's price cell
        // has the id priceOffset + 2.
        for (int row = 0; row < main.numRows; row++) {
            screen.append(String.format("%-12s %8s %8s %8s%n",
                    text(main, row + MainActivity.vegetableOffset), text(main, row + MainActivity.priceOffset),
                    text(main, row + MainActivity.numPlatesOffset), text(main, row + MainActivity.rowTotalOffset)));
        }
        screen.append("Bill total: ").append(text(main, R.id.totalBillCost));
        System.out.println(screen);
    }

    /**
     * Throws if the id matches no view or the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
