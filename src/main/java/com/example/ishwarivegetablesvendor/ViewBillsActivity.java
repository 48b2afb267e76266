/*
 * Shows previously saved vegetable receipts for a chosen date and vendor, and turns them into a
 * PDF invoice or a receipt printed over Bluetooth. A date from the picker becomes the yyyy-MM-dd
 * key under which Firebase Realtime Database receipts are read. Each item becomes one read-only
 * row whose name, price and weight are copied into a SushiRow stored in rowInfo under the row
 * index, and row and grand totals are recomputed from those objects. The PDF writer and the
 * printer thread both read rowInfo, numRows, totalBill, the vendor name and the two bill numbers
 * that the database listeners fill in, so a date and then a vendor must be chosen before
 * exporting. A timer-driven routine also walks through vendors and days and writes each day's
 * total under dailyBillsTotal.
 */
package com.example.ishwarivegetablesvendor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements Runnable so that run() can be handed to a worker thread for the blocking Bluetooth
 * connect, which onActivityResult starts once a device has been chosen.
 */
public class ViewBillsActivity extends AppCompatActivity implements Runnable {

    /**
     * Two-decimal pattern used for every on-screen row and grand total, so 42.5 is shown as
     * "42.50" and 7 as "7.00"; the PDF and the printed receipt do not use it and print raw double
     * strings instead.
     */
    public static DecimalFormat money = new DecimalFormat("0.00");
    /**
     * Request codes matched in onActivityResult: 1 returns the chosen device address from
     * DeviceListActivity, 2 returns the user's answer to the enable-Bluetooth prompt.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAG";
    int numRows = 0;
    Button btnSharePdf, btnPrintInvoice, btnMigrateData;
    Button btnPdf, mDisc, mPrint, mScan;
    long totalAmount, amount, weight;
    /**
     * Parallel lists in which index k of each list refers to the same receipt item; the Final
     * lists hold only rows with a non-zero weight and are rebuilt from rowInfo before each PDF or
     * printout.
     */
    ArrayList<Double> amountList, totalAmountList, weightList, amountListFinal, totalAmountListFinal, weightListFinal;
    ArrayList<String> restaurantList, vegetableList, vegetableListFinal;
    /**
     * Overwritten with the number of loaded items on every load; addRow(int) also re-reads it from
     * vegetableList to detect when it is building the last row.
     */
    int maxDefaultRows = 8;
    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in run(); the connection
     * succeeds only if the remote device offers a service under this same UUID.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    FirebaseDatabase mfirebaseDatabase;
    DatabaseReference mref;
    /**
     * Created while the activity is constructed on the main thread, so the empty message sent from
     * the connect thread (0 once connected, 1 when the connection failed) is handled here on the UI
     * thread, where the progress dialog may be dismissed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(ViewBillsActivity.this, msg.what == 0 ? "DeviceConnected" : "Printer Not Connected", Toast.LENGTH_SHORT).show();
        }
    };
    Spinner spnRestaurant;
    /**
     * strDateSubmit is the yyyy-MM-dd database key set by the date picker and reused for the
     * bill-number path and the date printed on the PDF and receipt; dS holds the locale's decimal
     * separator.
     */
    String strDateSubmit, strDate, strVegetableName, dS, pdfName;
    /**
     * Sum of all row totals, refreshed by calcAndDisplayTotal after every row change and read by
     * the PDF writer, the printed receipt and the migration write.
     */
    double totalBill = 0;
    long overAllTotal;
    File pdfFile;
    TextView tvDate, tvdataNotAvailable;
    /**
     * The two runtime permissions that Android 12 and later require before an app may scan for
     * Bluetooth devices and connect to them.
     */
    public static final String[] BLUETOOTH_PERMISSIONS_S = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    static final float textSize = 18f;
    static final int minButtonHeight = 38;
    static final int minButtonWidth = 35;
    static final int minEmsPrice = 3;
    static final int minEmsPlates = 2;
    static final int maxCharsName = 20;
    static final int maxCharsPrice = 5;
    static final int maxCharsPlates = 3;
    /**
     * Each widget in a row gets the row index plus one of these offsets as its view id, so a
     * watcher can recover its row from its own id; for row 3 the price field gets 203, the weight
     * 303, the total 403 and the name 503. Keeping indices below maxTotalRows (100) keeps these id
     * ranges apart.
     */
    static final int priceOffset = 200;
    static final int numPlatesOffset = 300;
    static final int rowTotalOffset = 400;
    static final int spinnerOffset = 100;
    static final int vegetableOffset = 500;
    static final int maxTotalRows = 100;
    static final int maxLines = 1;
    /**
     * Migration cursors: positionPassed is the day of month to load next, restaurantPosition the
     * next vendor index in restaurantList, and totCount the dailyBillsTotal key, which advances
     * only when a write succeeds.
     */
    int positionPassed = 5;
    int restaurantPosition = 1;
    int countPosition = 0;
    long totCount = 0L;

    /**
     * Keyed by row index 0..numRows-1; calcAndDisplayTotal, the PDF writer and the printer call
     * get(i) for every index in that range, so each add and remove must keep the map keys and
     * numRows in step.
     */
    HashMap<Integer, SushiRow> rowInfo = new HashMap<Integer, SushiRow>(10);
    String selectedRestaurantName = "";
    /**
     * Bill numbers read from the database; when billNoHotelsWise is non-null it wins, otherwise
     * finalBillNo is used in the PDF file name, the PDF header and the printed receipt.
     */
    String finalBillNo = "";
    String billNoHotelsWise = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bills);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Previous Receipts");

        // The locale's decimal separator is kept so the price watchers can treat a field that
        // holds only that character as 0 instead of passing it to Double.parseDouble.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        dS = Character.toString(decimalFormatSymbols.getDecimalSeparator());

        spnRestaurant = findViewById(R.id.spnRestroList);
        // Disabled until a date is picked, because its selection listener builds database paths
        // from strDateSubmit, which only the date picker sets; selectDatePicker enables it.
        spnRestaurant.setEnabled(false);
        tvDate = findViewById(R.id.edSelectDate);
        btnPrintInvoice = findViewById(R.id.btnPrintInvoice);
        btnSharePdf = findViewById(R.id.btnSavePdf);
        btnMigrateData = findViewById(R.id.btnMigrateData);
        tvdataNotAvailable = findViewById(R.id.tvdataNotAvailable);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDatePicker(ViewBillsActivity.this);
            }
        });

        mfirebaseDatabase = FirebaseDatabase.getInstance();
        // Base reference for every read and write on this screen; vendor names, receipts, bill
        // numbers and the migration output all live as children of this node.
        mref = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable");
        DatabaseReference mRef = mref.child("spinner_vendors");
        // A persistent listener: each change under spinner_vendors rebuilds the vendor list,
        // replaces the spinner adapter and also resets the four item lists to empty.
        mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                amountList = new ArrayList<>();
                totalAmountList = new ArrayList<>();
                vegetableList = new ArrayList<>();
                weightList = new ArrayList<>();
                restaurantList = new ArrayList<>();

                // Placeholder at position 0; the selection listener ignores position 0, so real
                // vendors start at index 1, which is also the value restaurantPosition starts
                // from.
                restaurantList.add("SELECT VEGETABLE");

                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    String getRestaurantName = snapshot1.child("spinnerName").getValue(String.class);
                    restaurantList.add(getRestaurantName);
                }

                ArrayAdapter arrayAdapter = new ArrayAdapter(ViewBillsActivity.this, android.R.layout.simple_spinner_item, restaurantList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnRestaurant.setAdapter(arrayAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so nothing loads until a real vendor is chosen;
                // setAdapter may report position 0 on its own, and this check keeps that from
                // starting a load.
                if (i > 0) {
                    MyCustomProgressDialog.showDialog(ViewBillsActivity.this, "Loading Data for Hotel " + restaurantList.get(i) + "..");
                    System.out.println("DEV_LOG" + " " + "position " + i);
                    // Clears old rows from the highest index down before loading, so the new rows
                    // get ids and rowInfo keys starting again at 0.
                    while (numRows > 0) {
                        removeRowsInLoop();
                    }
                    selectedRestaurantName = restaurantList.get(i);
                    // Receipts are read by date alone; the path does not include the vendor, so
                    // every item saved for that day is listed. They are read once per choice, so
                    // the rows cleared above are built once.
                    mref.child("allReciepts")
                            .child(strDateSubmit).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            amountList = new ArrayList<>();
                            totalAmountList = new ArrayList<>();
                            vegetableList = new ArrayList<>();
                            weightList = new ArrayList<>();

                            for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                                String getVegetableName = snapshot1.child("veggieName").getValue(String.class);
                                vegetableList.add(getVegetableName);

                                Double getVegetableAmt = snapshot1.child("veggieAmount").getValue(Double.class);
                                amountList.add(getVegetableAmt);

                                Double getVegetableWgt = snapshot1.child("veggieWeight").getValue(Double.class);
                                weightList.add(getVegetableWgt);

                                Double getVegetableTotAmt = snapshot1.child("veggieTotalAmount").getValue(Double.class);
                                totalAmountList.add(getVegetableTotAmt);

                            }

                            // Item index i becomes row i; addRow(i) dismisses the loading dialog
                            // after building the last row, while the empty branch dismisses it
                            // straight away and shows the not-available text.
                            maxDefaultRows = vegetableList.size();
                            if (maxDefaultRows > 0) {
                                for (int i = 0; i < maxDefaultRows; i++) {
                                    addRow(i);
                                }
                                calcAndDisplayTotal();
                                tvdataNotAvailable.setVisibility(View.GONE);
                            } else {
                                tvdataNotAvailable.setVisibility(View.VISIBLE);
                                TastyToast.makeText(ViewBillsActivity.this, "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                            Toast.makeText(ViewBillsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Global bill counter, converted to a string ("0" before the first bill) and
                    // used whenever no vendor-specific bill number exists for the chosen date.
                    mref.child("totalBills").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            finalBillNo = snapshot.getValue() != null ? snapshot.getValue().toString() : "0";
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                    // Set to null when the date has no billNo child, which switches the PDF name,
                    // the PDF header and the printed receipt over to finalBillNo.
                    mref.child("billNoHotelWise").child(strDateSubmit).child("billNo").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            try {
                                if(snapshot.getValue() != null){
                                    billNoHotelsWise = snapshot.getValue().toString();
                                }else{
                                    billNoHotelsWise = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnSharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GeneratePDF().execute();
            }
        });

        btnMigrateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outer timer: 11,440,000 ms at 260,000 ms per tick gives about 44 ticks, one
                // vendor each; every tick resets the day cursor to 5 and the write index to 0,
                // then takes the next vendor from restaurantList. The walk stops once no vendor
                // is left.
                new CountDownTimer(11440000, 260000) {
                    public void onTick(long millisUntilFinished) {
                        if (restaurantPosition >= restaurantList.size()) {
                            cancel();
                            return;
                        }
                        positionPassed = 5;
                        countPosition = 0;
                        selectedRestaurantName = restaurantList.get(restaurantPosition);
                        restaurantPosition++;
                        totCount = 0L;
                        // Inner timer: 260,000 ms at 10,000 ms per tick gives about 26 ticks, each
                        // clearing the rows, loading one day and scheduling that day's total to be
                        // written.
                        new CountDownTimer(260000, 10000) {
                            public void onTick(long millisUntilFinished) {
                                MyCustomProgressDialog.showDialog(ViewBillsActivity.this, "Loading Data for Hotel " + selectedRestaurantName + "..");
                                while (numRows > 0) {
                                    removeRowsInLoop();
                                }
                                // Builds the date from a fixed year-month prefix and the current
                                // day cursor; parsing and reformatting turns a single-digit day
                                // such as 5 into 05, so it matches the stored yyyy-MM-dd keys.
                                String date = "2022-04-" + positionPassed;
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date strDate = null;
                                try {
                                    strDate = formatter.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String parsedDate = myFormat.format(strDate);
                                System.out.println(parsedDate);
                                // Advanced as soon as the path is built, so the next tick loads
                                // the following day whatever this load returns.
                                positionPassed++;
                                mref.child("allReciepts")
                                        .child(parsedDate).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        amountList = new ArrayList<>();
                                        totalAmountList = new ArrayList<>();
                                        vegetableList = new ArrayList<>();
                                        weightList = new ArrayList<>();

                                        for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                                            String getVegetableName = snapshot1.child("veggieName").getValue(String.class);
                                            vegetableList.add(getVegetableName);

                                            Double getVegetableAmt = snapshot1.child("veggieAmount").getValue(Double.class);
                                            amountList.add(getVegetableAmt);

                                            Double getVegetableWgt = snapshot1.child("veggieWeight").getValue(Double.class);
                                            weightList.add(getVegetableWgt);

                                            Double getVegetableTotAmt = snapshot1.child("veggieTotalAmount").getValue(Double.class);
                                            totalAmountList.add(getVegetableTotAmt);

                                        }

                                        maxDefaultRows = vegetableList.size();
                                        if (maxDefaultRows > 0) {
                                            // Rows are rebuilt 500 ms after the data arrives. A
                                            // row counts in totalBill only once addRow has
                                            // finished, so the grand total is taken after the
                                            // last row and is complete once this runnable has run.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (int i = 0; i < maxDefaultRows; i++) {
                                                        addRow(i);
                                                    }
                                                    calcAndDisplayTotal();
                                                }
                                            }, 500);
                                            calcAndDisplayTotal();
                                            tvdataNotAvailable.setVisibility(View.GONE);
                                        } else {
                                            tvdataNotAvailable.setVisibility(View.VISIBLE);
                                            TastyToast.makeText(ViewBillsActivity.this, "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                            MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                                        }

                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                                        Toast.makeText(ViewBillsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                // The 2500 ms delay gives the receipt load and the 500 ms row
                                // rebuild time to finish; totalBill and totCount are read when
                                // this runnable runs, not when it is scheduled.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("DATE_AND_AMOUNT", " DATE " + parsedDate + " AMOUNT " + totalBill);
                                        startMigratingData(totCount, parsedDate, totalBill);
                                    }
                                }, 2500);
                            }

                            public void onFinish() {
                                Toast.makeText(ViewBillsActivity.this, "Done", Toast.LENGTH_SHORT).show();
                            }
                        }.start();
                    }

                    public void onFinish() {
                        Toast.makeText(ViewBillsActivity.this, "Yuhuu", Toast.LENGTH_SHORT).show();
                    }
                }.start();
            }
        });

    }

    /**
     * Converts the yyyy-MM-dd string to epoch milliseconds at local midnight, using 0 when parsing
     * fails, then merges billAmount and billDate into dailyBillsTotal/<countIndex>. updateChildren
     * replaces only these two children and leaves any other data at that node in place.
     */
    private void startMigratingData(long countIndex, String strDate, double totalAmount) {

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long date = 0;
        try {
            Date date1 = f.parse(strDate);
            date = date1.getTime();
            System.out.println("Date in milli :: " + date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("billAmount", totalAmount);
        map.put("billDate", date);

        mref.child("dailyBillsTotal").
                child(String.valueOf(countIndex))
                .updateChildren(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Counters advance only after the server confirms the write, so a failed write
                // leaves totCount unchanged and the next day is written at the same index.
                countPosition++;
                totCount++;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                TastyToast.makeText(getApplicationContext(), "Error: " + strDate + " " + e, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Formats the current date as dd-MM-yyyy and the time as HH:mm; the time is what ends up in
     * the receipt header next to the bill number.
     */
    private void printReceipt() {
        final SimpleDateFormat formatter = new SimpleDateFormat(
                "dd-MM-yyyy", Locale.getDefault());
        String currentDate = formatter.format(new Date());

        SimpleDateFormat formatter1 = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        String currentTime = formatter1.format(new Date());

        printCustomReciept(currentDate, currentTime);
    }

    /**
     * Removes the last row: the pre-decrement makes numRows both the view id and the rowInfo key
     * of that row, so repeated calls empty the list without leaving gaps. The grand total is
     * recomputed after each removal.
     */
    public void removeRowsInLoop() {

        LinearLayout toBeDeleted = findViewById(--numRows);
        ((ViewManager) toBeDeleted.getParent()).removeView(toBeDeleted);
        rowInfo.remove(numRows);

        calcAndDisplayTotal();
    }

    public void calcAndDisplayTotal() {
        totalBill = 0;
        // Sums the stored row totals for indices 0..numRows-1, so rows of 120.0 and 35.5 give
        // 155.5, shown as "155.50"; with no rows the total is 0 and "0.00" is shown.
        for (int i = 0; i < numRows; i++) {
            totalBill += rowInfo.get(i).getRowTotal();
        }
        TextView totalBillCost = findViewById(R.id.totalBillCost);
        totalBillCost.setText(money.format(totalBill));
    }

    /**
     * Finds the row's total field through rowNum + rowTotalOffset, writes the SushiRow total into
     * it and then refreshes the grand total, so any change in one row updates both figures.
     */
    public void displayRowTotal(int rowNum) {
        double rowTotal = rowInfo.get(rowNum).getRowTotal();
        TextView rowCost = findViewById(rowNum + rowTotalOffset);
        rowCost.setText(money.format(rowTotal));
        calcAndDisplayTotal();
    }

    /**
     * Writes the stored weight back into the row's weight field cast to int, so 2.75 shows as "2",
     * then refreshes the row and grand totals.
     */
    public void displayNumPlates(int rowNum) {
        SushiRow sushiRow = rowInfo.get(rowNum);
        EditText numPlates = findViewById(rowNum + numPlatesOffset);
        numPlates.setText(String.format(Locale.getDefault(), "%d", (int) sushiRow.getNumPlates()));
        displayRowTotal(rowNum);
    }

    /**
     * Keeps at least one row: it re-enables the add button when leaving the maximum of 100 rows
     * and disables itself once only one row remains. Removal works from the top like
     * removeRowsInLoop.
     */
    public void removeRowButton(View view) {
        if (numRows == maxTotalRows) {
            findViewById(R.id.addRow).setEnabled(true);
        }
        if (numRows > 1) {
            LinearLayout toBeDeleted = findViewById(--numRows);
            ((ViewManager) toBeDeleted.getParent()).removeView(toBeDeleted);
            rowInfo.remove(numRows);

            calcAndDisplayTotal();

            if (numRows == 1) {
                view.setEnabled(false);
            }
        }
    }

    /**
     * Builds row i from the loaded lists: registers a SushiRow under the current numRows, inflates
     * row_quantity_ledger into a new horizontal container, fills name, price and weight from index
     * i, assigns offset ids, copies the values into the SushiRow and locks the widgets. Row and
     * grand totals are refreshed as part of the build.
     */
    public void addRow(int i) {
        maxDefaultRows = vegetableList.size();
        // When the last loaded item is being built, the loading dialog is dismissed 2000 ms later,
        // after the remaining work of this call has run.
        if (maxDefaultRows - 1 == i) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                }
            }, 2000);
        }
        // The SushiRow is stored under the current index before any field is read, because the
        // id-based lookups further down fetch it back from rowInfo.
        rowInfo.put(numRows, new SushiRow());

        LinearLayout toBeAdded = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout row = new LinearLayout(this);
        // The container's id is its row index, which removeRowsInLoop and removeRowButton use to
        // find and detach it.
        row.setId(numRows);
        row.setLayoutParams(linLayoutParam);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));

        toBeAdded.addView(row);

        final LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.row_quantity_ledger, null);

        final EditText edVeggieName = view.findViewById(R.id.edVeggieName);
        final EditText edVeggieAmount = view.findViewById(R.id.edVeggieAmount);
        final EditText edWeight = view.findViewById(R.id.edWeight);
        final TextView tvTotAmt = view.findViewById(R.id.tvTotAmt);
        Button minus = view.findViewById(R.id.btnMinus);
        Button plus = view.findViewById(R.id.btnPlus);

        row.addView(view);

        edVeggieName.setText(vegetableList.get(i));
        edVeggieAmount.setText("" + amountList.get(i));
        edWeight.setText("" + weightList.get(i));

        // Ids are assigned after inflation so that every widget is unique across rows; subtracting
        // the same offset again gives back the row index, e.g. 305 - 300 = 5.
        edVeggieAmount.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotAmt.setId(numRows + rowTotalOffset);
        edVeggieName.setId(numRows + vegetableOffset);

        int vd = edVeggieName.getId() - vegetableOffset;
        SushiRow veggieListData = rowInfo.get(vd);
        String strVegetable = edVeggieName.getText().toString();
        // An empty loaded name is stored as "N.A", whereas the name watcher stores an empty string
        // when a name is cleared.
        if (strVegetable.isEmpty()) {
            veggieListData.setVegetables("N.A");
        } else {
            veggieListData.setVegetables(strVegetable);
        }

        int plateMinor = edWeight.getId() - numPlatesOffset;
        SushiRow sushiRow2 = rowInfo.get(plateMinor);
        // Initial values are pushed into the SushiRow by hand because the text watchers are
        // attached only after setText, so they did not fire for the loaded values. Weight is
        // stored before price, and each step refreshes the totals.
        String numPlates = edWeight.getText().toString();
        if (!numPlates.isEmpty()) {
            try {
                sushiRow2.setNumPlates(Double.parseDouble(numPlates));
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        } else {
            sushiRow2.setNumPlates(0);
        }
        rowInfo.put(plateMinor, sushiRow2);
        displayRowTotal(plateMinor);

        int priceMinor = edVeggieAmount.getId() - priceOffset;
        SushiRow sushiRow = rowInfo.get(priceMinor);
        String price = edVeggieAmount.getText().toString();
        // A price that is empty or consists only of the decimal separator counts as 0.
        if (!price.isEmpty() && !price.equals(dS)) {
            sushiRow.setPrice(Double.parseDouble(price));
        } else {
            sushiRow.setPrice(0);
        }
        rowInfo.put(priceMinor, sushiRow);
        displayRowTotal(priceMinor);

        // Every field and both buttons of a loaded row are disabled or made non-focusable, so
        // receipts can be viewed but not edited by the user.
        minus.setEnabled(false);
        minus.setClickable(false);
        edVeggieName.setFocusable(false);
        edVeggieName.setClickable(false);
        edVeggieAmount.setFocusable(false);
        edVeggieAmount.setClickable(false);
        edWeight.setFocusable(false);
        edWeight.setClickable(false);
        tvTotAmt.setFocusable(false);
        tvTotAmt.setClickable(false);
        plus.setEnabled(false);
        plus.setClickable(false);

        watchVegetableName(edVeggieName);

        edVeggieAmount.addTextChangedListener(new TextWatcherWithEditText(edVeggieAmount) {
            @Override
            public void afterTextChanged(Editable s) {
                // Recovers the row index from the field's own id, e.g. 203 - 200 = 3, stores the
                // price and refreshes row and grand totals.
                int priceMinor = getEditText().getId() - priceOffset;
                SushiRow sushiRow = rowInfo.get(priceMinor);
                String price = getEditText().getText().toString();
                if (!price.isEmpty() && !price.equals(dS)) {
                    sushiRow.setPrice(Double.parseDouble(price));
                } else {
                    sushiRow.setPrice(0);
                }
                rowInfo.put(priceMinor, sushiRow);
                displayRowTotal(priceMinor);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for weight: 303 - 300 = 3 gives the row, an empty field stores 0,
                // and an unparseable value keeps the previous weight.
                int plateMinor = getEditText().getId() - numPlatesOffset;
                SushiRow sushiRow2 = rowInfo.get(plateMinor);
                String numPlates = getEditText().getText().toString();
                if (!numPlates.isEmpty()) {
                    try {
                        sushiRow2.setNumPlates(Double.parseDouble(numPlates));
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    sushiRow2.setNumPlates(0);
                }
                rowInfo.put(plateMinor, sushiRow2);
                displayRowTotal(plateMinor);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the weight down by 1 only while it is above 0; the new text is a double
                // string such as "2.0", which the weight watcher parses and stores.
                if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                    double quantity = Double.parseDouble(edWeight.getText().toString());
                    if (quantity > 0) {
                        edWeight.setText(quantity - 1 + "");
                    }
                }

            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty weight becomes 1, otherwise 1 is added, so "2.0" becomes "3.0"; the
                // weight watcher then updates the SushiRow and the totals.
                if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                    double quantity = Double.parseDouble(edWeight.getText().toString());
                    edWeight.setText(quantity + 1 + "");
                } else {
                    edWeight.setText("" + 1);
                }

            }
        });
        // Incremented last, so during the whole build numRows is this row's index and the next
        // call gets the next index.
        numRows++;
    }

    /**
     * Keeps the SushiRow name in step with the field, recovering the row index from the field's
     * id, e.g. 503 - 500 = 3.
     */
    private void watchVegetableName(EditText edVeggieName) {
        edVeggieName.addTextChangedListener(new TextWatcherWithEditText(edVeggieName) {
            @Override
            public void afterTextChanged(Editable s) {
                int vegetableMinor = getEditText().getId() - vegetableOffset;
                SushiRow veggieListData = rowInfo.get(vegetableMinor);
                String vegNames = getEditText().getText().toString();
                if (vegNames.isEmpty()) {
                    veggieListData.setVegetables("");
                } else {
                    veggieListData.setVegetables(vegNames);
                }
                rowInfo.put(vegetableMinor, veggieListData);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Builds a blank editable row numbered the same way as addRow(int), with name, price and
     * weight watchers and working plus and minus buttons, but with no initial values;
     * addRowButton calls it.
     */
    public void addRow() {
        rowInfo.put(numRows, new SushiRow());

        LinearLayout toBeAdded = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout row = new LinearLayout(this);
        row.setId(numRows);
        row.setLayoutParams(linLayoutParam);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0, getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));

        toBeAdded.addView(row);

        final LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.row_quantity_ledger, null);

        final EditText edVeggieName = view.findViewById(R.id.edVeggieName);
        final EditText edVeggieAmount = view.findViewById(R.id.edVeggieAmount);
        final EditText edWeight = view.findViewById(R.id.edWeight);
        final TextView tvTotAmt = view.findViewById(R.id.tvTotAmt);
        Button minus = view.findViewById(R.id.btnMinus);
        Button plus = view.findViewById(R.id.btnPlus);

        row.addView(view);

        edVeggieAmount.setId(numRows + priceOffset);
        edVeggieName.setId(numRows + vegetableOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotAmt.setId(numRows + rowTotalOffset);

        watchVegetableName(edVeggieName);

        edVeggieAmount.addTextChangedListener(new TextWatcherWithEditText(edVeggieAmount) {
            @Override
            public void afterTextChanged(Editable s) {
                int priceMinor = getEditText().getId() - priceOffset;
                SushiRow sushiRow = rowInfo.get(priceMinor);
                String price = getEditText().getText().toString();
                if (!price.isEmpty() && !price.equals(dS)) {
                    try {
                        sushiRow.setPrice(Double.parseDouble(price));
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    sushiRow.setPrice(0);
                }
                rowInfo.put(priceMinor, sushiRow);
                displayRowTotal(priceMinor);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                int plateMinor = getEditText().getId() - numPlatesOffset;
                SushiRow sushiRow2 = rowInfo.get(plateMinor);
                String numPlates = getEditText().getText().toString();
                if (!numPlates.isEmpty()) {
                    try {
                        sushiRow2.setNumPlates(Double.parseDouble(numPlates));
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    sushiRow2.setNumPlates(0);
                }
                rowInfo.put(plateMinor, sushiRow2);
                displayRowTotal(plateMinor);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double quantity = Double.parseDouble(edWeight.getText().toString());
                        if (quantity > 0) {
                            edWeight.setText(quantity - 1 + "");
                        }
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double quantity = Double.parseDouble(edWeight.getText().toString());
                        edWeight.setText(quantity + 1 + "");
                    } else {
                        edWeight.setText("" + 1);
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });
        numRows++;

    }

    /**
     * Adds a row only while there are fewer than 100; it enables the remove button when going from
     * one row to two and disables itself once the hundredth row exists.
     */
    public void addRowButton(View view) {
        if (numRows == 1) {
            findViewById(R.id.removeRow).setEnabled(true);
        }
        if (numRows < maxTotalRows) {
            addRow();
            if (numRows == maxTotalRows) {
                view.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Writes the current rows to an A4 PDF named after the vendor and bill number, with a page
     * event drawing the header and footer and two tables holding the items and the grand total. It
     * runs on the AsyncTask worker thread and reads the same shared fields as the screen.
     */
    private void generatePdfPaySlip() {
        try {
            File snoFolder = new File(Environment.getExternalStorageDirectory() + "/IshwariVegetables" + "/PDFS" + "/");

            // Above API 29 the app-specific Documents directory is used, which needs no storage
            // permission; otherwise a folder under the shared external storage root is created.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                snoFolder = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/IshwariVegetables" + "/PDFS" + "/");
                snoFolder.mkdirs();
            } else snoFolder.mkdirs();
            // The file name joins the vendor name and the bill number, so vendor "A" with bill 17
            // gives "A17.pdf"; the vendor-specific number wins when it exists.
            String billNo = "";
            if (billNoHotelsWise != null) {
                billNo = selectedRestaurantName + billNoHotelsWise;
            } else {
                billNo = selectedRestaurantName + finalBillNo;
            }
            pdfFile = new File(snoFolder, billNo + ".pdf");
            pdfName = billNo + ".pdf";
            // An existing file of the same name is deleted, so exporting the same bill again
            // replaces it.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }

            pdfFile = new File(snoFolder, billNo + ".pdf");

            // A4 with margins left 10, right 10, top 120 and bottom 25; A4 is 842 points tall, so
            // body content starts at 722, below the header lines that HeaderFooterPageEvent draws
            // between 800 and 731.
            com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.A4, 10, 10, 120, 25);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            Rectangle pagesize = new Rectangle(0, 0, 0, 0);
            writer.setBoxSize("art", pagesize);

            // Registered before document.open() so that onStartPage also runs for the first page.
            HeaderFooterPageEvent event = new HeaderFooterPageEvent();
            writer.setPageEvent(event);
            document.open();
            PdfPTable table = new PdfPTable(3); // 3 columns.
            table.setWidthPercentage(100); //Width 100%
            Paragraph mParagraph = new Paragraph();
            Paragraph arrow_mark = new Paragraph();
            Paragraph addpara = new Paragraph();
            Font tf = FontFactory.getFont("Times-Roman", 10, Font.NORMAL);
            Font footerFont = FontFactory.getFont("Times-Roman", 8, Font.NORMAL);
            arrow_mark.setFont(tf);
            mParagraph.setFont(FontFactory.getFont("Times-Roman", 12, Font.BOLD | Font.UNDERLINE));
            addpara.setFont(tf);

            try {
                arrow_mark.setFont(FontFactory.getFont("Times-Roman", 16, Font.NORMAL));

                table.getDefaultCell().setBorder(0);
                Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                Font invoiceFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
                Font contentFont = new Font(Font.FontFamily.TIMES_ROMAN, 14);
                Paragraph paragraphs = new Paragraph();
                pdfName = "Sample Produce";


                // Six columns, with the name cell spanning two, so each row is 1+2+1+1+1 = 6
                // cells; setHeaderRows(1) repeats the heading row on every page the table spans.
                PdfPTable itemTable = new PdfPTable(6);

                itemTable.setWidthPercentage(80);

                // The align argument 1 is iText's Element.ALIGN_CENTER, so every heading and item
                // cell is centred.
                insertCell(itemTable, "Sr No.", 1, 1, headFont);
                insertCell(itemTable, "Vegetables", 1, 2, headFont);
                insertCell(itemTable, "Amount", 1, 1, headFont);
                insertCell(itemTable, "Weight", 1, 1, headFont);
                insertCell(itemTable, "Total", 1, 1, headFont);
                itemTable.setHeaderRows(1);

                amountListFinal = new ArrayList<Double>();
                vegetableListFinal = new ArrayList<String>();
                weightListFinal = new ArrayList<Double>();
                totalAmountListFinal = new ArrayList<Double>();
                for (int i = 0; i < numRows; i++) {
                    double price = rowInfo.get(i).getPrice();
                    double numPlates = rowInfo.get(i).getNumPlates();
                    String vegetables = rowInfo.get(i).getVegetables();
                    double rowTotal = rowInfo.get(i).getRowTotal();
                    // Only rows with a non-zero weight are exported, so a row of weight 0 is left
                    // out and the serial numbers stay consecutive for the remaining items.
                    if (numPlates != 0) {
                        amountListFinal.add(price);
                        vegetableListFinal.add(vegetables);
                        weightListFinal.add(numPlates);
                        totalAmountListFinal.add(rowTotal);
                    }
                }

                for (int k = 0; k < vegetableListFinal.size(); k++) {
                    insertCell(itemTable, "" + (k + 1), 1, 1, contentFont);
                    insertCell(itemTable, vegetableListFinal.get(k).toString(), 1, 2, contentFont);
                    insertCell(itemTable, amountListFinal.get(k).toString(), 1, 1, contentFont);
                    insertCell(itemTable, weightListFinal.get(k).toString(), 1, 1, contentFont);
                    insertCell(itemTable, totalAmountListFinal.get(k).toString(), 1, 1, contentFont);
                }

                paragraphs.add(itemTable);
                document.add(paragraphs);
                document.add(addpara);
                PdfPTable finalBill = new PdfPTable(6);

                finalBill.setWidthPercentage(80);
                // The label spans five columns and the value one, filling the six-column width;
                // totalBill is printed with Java's default double text, so 155.5 appears as
                // "155.5".
                insertCell(finalBill, "Total", 1, 5, invoiceFont);
                insertCell(finalBill, "" + totalBill, 1, 1, invoiceFont);
                finalBill.getDefaultCell().setBorder(0);
                document.add(finalBill);

                PdfPTable finalBillMsg = new PdfPTable(1);

                finalBillMsg.setWidthPercentage(80);
                finalBillMsg.getDefaultCell().setBorder(0);
                PdfPCell cell = new PdfPCell(new Phrase("Document generated through Sample Produce Traders Mobile APP", footerFont));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                finalBillMsg.addCell(cell);

                document.add(finalBillMsg);

            } catch (Exception e) {
                e.printStackTrace();
            }

            //Close document
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
            // No file was written, so there is nothing to offer.
            pdfFile = null;
        }

    }

    /**
     * Draws a fixed header at the top of every page and a page number at the bottom, reading the
     * activity's current bill numbers, date key and vendor name each time a page starts.
     */
    public class HeaderFooterPageEvent extends PdfPageEventHelper {

        public void onStartPage(PdfWriter writer, Document document) {
            Font ffont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.UNDERLINE, BaseColor.BLACK);
            Font ffont1 = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.BLACK);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "HH:mm", Locale.getDefault());
            // The time printed is the moment each page starts, not the time the bill was saved.
            String currentTime = formatter.format(new Date());

            //Header
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("INVOICE/CASH MEMO", ffont), 300, 800, 0);
            // All header lines are centred on x = 300, near the middle of the 595-point A4 width,
            // and step down from y = 800 in 13 to 17 point increments.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("SAMPLE PRODUCE TRADERS", ffont1), 300, 783, 0);
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("Shop No. 1, Sample Market, Example Town"), 300, 770, 0);
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("5550100001 , 5550100002"), 300, 757, 0);
            // The bill line prefers the vendor-specific number, matching the choice made for the
            // file name.
            if (billNoHotelsWise != null) {
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("Bill No. " + billNoHotelsWise + "   Time: " + currentTime + "   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)), 300, 744, 0);
            } else {
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("Bill No. " + finalBillNo + "   Time: " + currentTime + "   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)), 300, 744, 0);
            }
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase("Vendor Name: " + selectedRestaurantName), 300, 731, 0);

        }

        /**
         * Writes "Page n" centred at x 550, y 30, inside the 25-point bottom margin region near
         * the lower right corner.
         */
        public void onEndPage(PdfWriter writer, Document document) {
            //Footer
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                    new Phrase(String.format("Page " + document.getPageNumber())),
                    550, 30, 0);

        }
    }


    /**
     * Runs generatePdfPaySlip on a worker thread between a progress dialog and a prompt;
     * onPreExecute and onPostExecute run on the UI thread, so both dialogs are shown and dismissed
     * there.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ViewBillsActivity.this, getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (pdfFile == null) {
                TastyToast.makeText(ViewBillsActivity.this, "PDF could not be saved", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewBillsActivity.this);
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(ViewBillsActivity.this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Intent intent = new Intent(ViewBillsActivity.this, ViewFileActivity.class);
                            intent.putExtra("FilePath", pdfFile.getAbsolutePath());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(pdfFile);
                        intentShareFile.setDataAndType(uri, "application/pdf");
                        intentShareFile.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        Intent intent = Intent.createChooser(intentShareFile, "Open File");

                        try {
                            startActivityForResult(intent, 100);
                            dialog.dismiss();
                        } catch (ActivityNotFoundException e) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Pdf Reader is not found please install and try...", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

            builder.setNegativeButton(ViewBillsActivity.this.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            generatePdfPaySlip();
            return null;
        }
    }


    /**
     * Empty text is replaced by a single space so the cell is still created and keeps the row's
     * column count; the text is trimmed before it is wrapped in a Phrase with the given font.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font) {

        //create a new cell with the specified Text and Font
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }

        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(colspan);
        //add the call to the table
        table.addCell(cell);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuConnectBluetooth:
                scanBluetoothDevices();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders text in black on white into a bitmap, wrapping at 435 pixels through StaticLayout;
     * the bitmap takes the layout's width and height, so longer text gives a taller image.
     */
    public Bitmap textAsBitmap(String text, float textSize, boolean isBold) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20f);
        if (!isBold) {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        } else {
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        int wwidth = 435;
        StaticLayout sl = new StaticLayout(text, 0, text.length(), paint, wwidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
        Bitmap b = Bitmap.createBitmap(sl.getWidth(), sl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        c.drawBitmap(b, 5, 5, null);
        sl.draw(c);
        return b;

    }

    /**
     * Opens a date picker that starts at today; choosing a date stores the yyyy-MM-dd key, shows
     * it as dd-MM-yyyy, enables the vendor spinner, clears the rows and reads that day's receipts
     * and bill numbers once, as the vendor selection does.
     */
    private void selectDatePicker(Context mContext) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        strDateSubmit = AppUtils.formatDateForDisplay(cal.getTime(), "yyyy-MM-dd");
                        tvDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit));
                        spnRestaurant.setEnabled(true);
                        MyCustomProgressDialog.showDialog(ViewBillsActivity.this, "Loading Data..");
                        // Clears existing rows first so the rows built from the new date start
                        // again at index 0.
                        while (numRows > 0) {
                            removeRowsInLoop();
                        }
                        mref.child("allReciepts")
                                .child(strDateSubmit).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                amountList = new ArrayList<>();
                                totalAmountList = new ArrayList<>();
                                vegetableList = new ArrayList<>();
                                weightList = new ArrayList<>();
                                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                                    String getVegetableName = snapshot1.child("veggieName").getValue(String.class);
                                    vegetableList.add(getVegetableName);

                                    Double getVegetableAmt = snapshot1.child("veggieAmount").getValue(Double.class);
                                    amountList.add(getVegetableAmt);

                                    Double getVegetableWgt = snapshot1.child("veggieWeight").getValue(Double.class);
                                    weightList.add(getVegetableWgt);

                                    Double getVegetableTotAmt = snapshot1.child("veggieTotalAmount").getValue(Double.class);
                                    totalAmountList.add(getVegetableTotAmt);

                                }

                                // Same rebuild as the vendor selection: one row per item, then the
                                // grand total, or the not-available text and an error toast when
                                // the day has no items.
                                maxDefaultRows = vegetableList.size();
                                if (maxDefaultRows > 0) {
                                    for (int i = 0; i < maxDefaultRows; i++) {
                                        addRow(i);
                                    }
                                    calcAndDisplayTotal();
                                    tvdataNotAvailable.setVisibility(View.GONE);
                                } else {
                                    tvdataNotAvailable.setVisibility(View.VISIBLE);
                                    TastyToast.makeText(ViewBillsActivity.this, "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                    MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                MyCustomProgressDialog.dismissDialog(ViewBillsActivity.this);
                                Toast.makeText(ViewBillsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                            }
                        });

                        mref.child("totalBills").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                finalBillNo = snapshot.getValue() != null ? snapshot.getValue().toString() : "0";
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });

                        mref.child("billNoHotelWise").child(strDateSubmit).child("billNo").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                try {
                                    if(snapshot.getValue() != null){
                                        billNoHotelsWise = snapshot.getValue().toString();
                                    }else{
                                        billNoHotelsWise = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be chosen, since the maximum date is the current moment.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * With no Bluetooth adapter a toast is shown; when Bluetooth is off the enable prompt is
     * started and onActivityResult continues; when it is on, paired devices are logged and
     * DeviceListActivity is opened to pick a device.
     */
    private void scanBluetoothDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent,
                        REQUEST_ENABLE_BT);
            } else {
                ListPairedDevices();
                Intent connectIntent = new Intent(ViewBillsActivity.this,
                        DeviceListActivity.class);
                startActivityForResult(connectIntent,
                        REQUEST_CONNECT_DEVICE);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Also forwards the results to EasyPermissions, which dispatches them to this activity's
        // permission callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns early with a toast when no socket exists; otherwise builds the receipt text and
     * writes it on a new thread, so the blocking stream writes never run on the UI thread.
     */
    private void printCustomReciept(String currentData, String reciptTime) {
        if (mBluetoothSocket == null) {
            TastyToast.makeText(this, "Printer Not Connected", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
            return;
        }
        Thread t = new Thread() {
            public void run() {
                try {
                    OutputStream os = mBluetoothSocket
                            .getOutputStream();
                    if (os == null) {
                        try {
                            os = mBluetoothSocket
                                    .getOutputStream();
                        } catch (IOException e) {
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:"
                                    + e.getMessage() + ".");
                        }
                    }

                    // Rebuilds the filtered lists exactly as the PDF does, keeping only rows with
                    // a non-zero weight.
                    amountListFinal = new ArrayList<Double>();
                    vegetableListFinal = new ArrayList<String>();
                    weightListFinal = new ArrayList<Double>();
                    totalAmountListFinal = new ArrayList<Double>();
                    for (int i = 0; i < numRows; i++) {
                        double price = rowInfo.get(i).getPrice();
                        double numPlates = rowInfo.get(i).getNumPlates();
                        String vegetables = rowInfo.get(i).getVegetables();
                        double rowTotal = rowInfo.get(i).getRowTotal();
                        if (numPlates != 0) {
                            amountListFinal.add(price);
                            vegetableListFinal.add(vegetables);
                            weightListFinal.add(numPlates);
                            totalAmountListFinal.add(rowTotal);
                        }
                    }
                    String BILL = "";

                    BILL = "              INVOICE/CASH MEMO    \n";

                    BILL = BILL
                            + "           Sample Produce Traders     "
                            + "\n" + "    Shop No. 1, Sample Market, Example Town." + "\n";
                    BILL = BILL + "             5550100001 , 5550100002" + "\n";

                    // The vendor-specific bill number is used when present, otherwise the global
                    // one, as in the PDF header.
                    BILL = BILL + "  Bill No. " + (billNoHotelsWise != null ? billNoHotelsWise : finalBillNo) + "   Time: " + reciptTime + "   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit) + "        " + "\n";
                    BILL = BILL + "  Name: " + selectedRestaurantName + "   " + "\n";
                    BILL = BILL
                            + "-----------------------------------------------" + "\n";

                    // "%1$-7s" left-justifies the first heading in 7 characters and "%2$-6s" the
                    // second in 6; the remaining three are right-justified in 10 characters each.
                    BILL = BILL + String.format("%1$-7s %2$-6s %3$10s %4$10s %5$10s", "SrNo.", "Item", "Qty", "Rate", "Total");
                    BILL = BILL + "\n";
                    BILL = BILL
                            + "-----------------------------------------------";

                    for (int k = 0; k < vegetableListFinal.size(); k++) {
                        // Each item line: the serial number left-justified in at least one
                        // character, then name, weight, price and total right-justified in 10
                        // characters each; values longer than 10 characters push the later columns
                        // to the right.
                        BILL = BILL + "\n" + " " + String.format("%1$-1s %2$10s %3$10s %4$10s %5$10s", "" + (k + 1),
                                vegetableListFinal.get(k).toString(), weightListFinal.get(k).toString(), amountListFinal.get(k).toString(), totalAmountListFinal.get(k).toString());
                    }
                    BILL = BILL
                            + "\n-----------------------------------------------";
                    BILL = BILL
                            + "\n\n ";

                    // totalBill is appended with Java's default double text, so 155.5 prints as
                    // "155.5" rather than the two-decimal screen format.
                    BILL = BILL + "                       Total:"
                            + "     " + totalBill + "\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "                                  Proprietor" + "\n";
                    BILL = BILL
                            + "-----------------------------------------------" + "\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";

                    // Write order: a title line, then the style bytes from Formatter with small
                    // and bold set (4 | 8 = 12 in the third byte), then the bill text, then fixed
                    // command bytes built through intToByte.
                    os.write(("                 VEGETABLES" + "\n\n\n\n").getBytes());
                    os.write(new Formatter().small().bold().get());
                    os.write(BILL.getBytes());
                    os.write(intToByte(0x1d));
                    os.write(intToByte(104));
                    os.write(intToByte(0xa2));
                    os.write(intToByte(0x1d));
                    os.write(intToByte(119));
                    os.write(intToByte(2));
                    os.write(0x1d);
                    os.write('V');
                    os.write('0');
                    os.write(0x00);
                    // A second stream is fetched from the same socket and given a blank line
                    // followed by the same trailing command bytes.
                    OutputStream os1 = mBluetoothSocket
                            .getOutputStream();
                    os1.write(("  " + "\n").getBytes());

                    os1.write(intToByte(0x1d));
                    os1.write(intToByte(104));
                    os1.write(intToByte(0xa2));
                    os1.write(intToByte(0x1d));
                    os1.write(intToByte(119));
                    os1.write(intToByte(2));
                    os1.write(0x1d);
                    os1.write('V');
                    os1.write('0');
                    os1.write(0x00);

                } catch (Exception e) {
                    // Any failure while writing, including a dropped connection, is logged and
                    // shown to the user.
                    Log.e("MainActivity", "Exe ", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TastyToast.makeText(ViewBillsActivity.this, "Error: " + e, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        }
                    });
                }
            }
        };
        t.start();


    }

    /**
     * Writes the size bytes, then the style bytes, then the text, in that order; returns false
     * after logging when any write throws, in which case earlier parts may already have been sent.
     */
    public boolean writeWithFormat(byte[] options, byte[] styles, byte[] textSizeByteArray, OutputStream os1) {
        try {

            os1.write(textSizeByteArray);
            os1.write(styles);
            os1.write(options, 0, options.length);

            return true;
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
            return false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the printer socket when the activity is destroyed; close errors are only logged.
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation closes the socket, sets RESULT_CANCELED and finishes, so the caller
        // always sees a cancelled result from this screen.
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
        this.setResult(RESULT_CANCELED);
        finish();
    }

    // Starts discovery and logs the already paired devices
    private void ListPairedDevices() {
        // Discovery keeps running after this call until run() cancels it just before connecting.
        mBluetoothAdapter.startDiscovery();
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v("TAG", "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        // Handles only the device-list and enable-Bluetooth results; other request codes fall
        // through after the super call.
        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // Reads the "DeviceAddress" extra set by DeviceListActivity, shows a
                    // non-cancellable progress dialog and connects on a new thread, because
                    // connect() blocks.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, false);
                    Thread mBluetoothConnectThread = new Thread(this);
                    mBluetoothConnectThread.start();

                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    // After Bluetooth has been switched on, the flow continues as in
                    // scanBluetoothDevices: paired devices are logged and the device list is
                    // opened.
                    ListPairedDevices();
                    Intent mIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(mIntent, REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(ViewBillsActivity.this,
                            "Bluetooth Permission Required enable", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runs on the connect thread: creates the RFCOMM socket, stops discovery because an ongoing
     * scan slows the connection attempt, then blocks in connect(); on success the handler
     * dismisses the dialog on the UI thread.
     */
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // On a failed connect the socket is closed and forgotten, so printing reports that no
            // printer is connected, and the handler closes the dialog.
            closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * Closes the given socket and logs whether closing succeeded or threw.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Returns the lowest byte of the value's 4-byte big-endian form, so 0x1d gives 0x1d and 0xa2
     * gives (byte) -94, which OutputStream.write(int) still sends as 0xa2. It also logs all four
     * bytes through UnicodeFormatter.byteToHex.
     */
    public static byte intToByte(int value) {
        byte b;
        b = ByteBuffer.allocate(4).putInt(value).array()[3];

        byte[] byteArray = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < byteArray.length; k++) {
            System.out.println("Byte  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(byteArray[k]));
        }
        return b;
    }

    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Builds a three-byte style command whose third byte collects flag bits from chained calls,
     * e.g. new Formatter().small().bold() sets 4 | 8 = 12.
     */
    public static class Formatter {
        /**
         * Each instance owns one array and get() returns that same array, so a flag set after
         * get() changes bytes already handed out.
         */
        private byte[] mFormat = new byte[]{27, 33, 0};

        public byte[] get() {
            return mFormat;
        }

        public Formatter bold() {
            // Each flag method ORs in its bit and returns this instance, so calls can be chained
            // in any order and repeating one has no further effect.
            mFormat[2] |= 8;
            return Formatter.this;
        }

        public Formatter small() {
            mFormat[2] |= 4;
            return Formatter.this;
        }

        public Formatter height() {
            mFormat[2] |= 0x10;
            return Formatter.this;
        }

        public Formatter width() {
            mFormat[2] |= 0x20;
            return Formatter.this;
        }

        public Formatter underlined() {
            mFormat[2] |= 0x80;
            return Formatter.this;
        }

        /**
         * The three alignment commands are fresh arrays that differ only in their last byte: 0 for
         * left, 1 for centre and 2 for right.
         */
        public static byte[] rightAlign() {
            return new byte[]{27, 97, 2};
        }

        public static byte[] leftAlign() {
            return new byte[]{27, 97, 0};
        }

        public static byte[] centerAlign() {
            return new byte[]{27, 97, 1};
        }
    }
}
