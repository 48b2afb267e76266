package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Every test starts on a fresh copy of the sample database, with the permissions granted and a
 * paired printer, and drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String PRINTER_ADDRESS = "00:11:22:33:AA:BB";

    @Before
    public void freshDatabase() throws Exception {
        // The in-memory database and the signed-in user live in static fields, which outlive a
        // test; each test gets new ones.
        for (Class<?> type : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A spinner reports a selection once, as on a device, not a second time from Robolectric.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER_ADDRESS);
        shadowOf(printer).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        StartApp.seedSampleData();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static <T extends Activity> T start(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /** The value stored at a path below vendorsTable, read through the database's own API. */
    static Object stored(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference("IshwariVegetables/vendorsTable").child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        return value[0];
    }

    static void store(String path, Object value) {
        FirebaseDatabase.getInstance().getReference("IshwariVegetables/vendorsTable").child(path).setValue(value);
        idle();
    }

    /** How many listeners the database keeps calling after every change. */
    static int persistentListeners() throws Exception {
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(FirebaseDatabase.getInstance())).size();
    }

    static SweetAlertDialog sweetDialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickSweet(int button) {
        sweetDialog().getButton(button).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void select(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spnRestroList)).setSelection(position);
        idle();
    }

    static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Connects the paired printer through the screen's menu item and DeviceListActivity, and
     * waits until the connecting dialog is gone.
     */
    static void connectPrinter(Activity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menuConnectBluetooth);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Dialog connecting = latestDialog();
        waitFor(() -> !connecting.isShowing());
    }

    /**
     * Switches the printer off, so that it refuses the next connection, and connects to it: the
     * screen reports it and leaves nothing showing.
     */
    static void connectPrinterThatIsOff(Activity activity) throws Exception {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER_ADDRESS);
        printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        connectPrinter(activity);
        assertEquals("Printer Not Connected", toast());
        assertNoProgressShowing();
    }

    /** Lets the app's own threads work, and the main looper run, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
    }

    /** What the printer received, once the printed text holds the given end. */
    static String printed(Activity activity, String end) throws Exception {
        Field field = activity.getClass().getDeclaredField("mBluetoothSocket");
        field.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) field.get(activity)).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 10000;
        while (!received.toString(StandardCharsets.ISO_8859_1).contains(end) && System.currentTimeMillis() < deadline) {
            if (sink.available() > 0) {
                received.write(sink.read());
            } else {
                Thread.sleep(10);
            }
        }
        return received.toString(StandardCharsets.ISO_8859_1);
    }

    /** Saves the screen's PDF, answers "open?" with yes and returns the opened file's text. */
    static String saveAndOpenPdf(Activity activity) throws Exception {
        activity.findViewById(R.id.btnSavePdf).performClick();
        waitFor(() -> latestDialog().getClass() == AlertDialog.class);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewFileActivity.class.getName(), view.getComponent().getClassName());
        return PdfTextExtractor.getTextFromPage(new PdfReader(view.getStringExtra("FilePath")), 1);
    }

    /** Fails if a progress dialog is still showing over the screen. */
    static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog instanceof SweetAlertDialog
                    && ((SweetAlertDialog) dialog).getAlertType() == SweetAlertDialog.PROGRESS_TYPE);
            assertFalse(dialog.isShowing() && dialog instanceof ProgressDialog);
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
