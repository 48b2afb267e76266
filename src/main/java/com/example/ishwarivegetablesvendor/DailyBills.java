/*
 * Shows the saved bills for one vegetable within a chosen date range, and lets the user print them
 * over Bluetooth or save them as a PDF. The user picks a from-date, which enables the spinner, and
 * a to-date. Picking a vegetable then reads its entries from Firebase and keeps those whose
 * billDate falls between the two bounds, in four parallel lists. A delayed loop turns each entry
 * into a row view and adds its totalBillAmount to a running sum. The print thread and the PDF task
 * both read those lists, the running sum and the bill number, which a Firebase listener keeps
 * current. The menu opens the device picker; after a device is chosen, run() opens the socket that
 * printing writes to.
 */
package com.example.ishwarivegetablesvendor;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
 * Implements Runnable so that run() can open the blocking RFCOMM connection on the thread that
 * onActivityResult starts, off the UI thread.
 */
public class DailyBills extends AppCompatActivity implements Runnable {

    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * These offsets are added to a row index to give that row's TextViews ids that findViewById
     * can tell apart: the date gets row+200, the total amount row+300 and the row total row+400.
     * For row 3 the ids are 203, 303 and 403, while the row's own LinearLayout uses id 3.
     */
    static final int dateOffset = 200;
    static final int maxTotalRows = 100;
    static final int rowTotalOffset = 400;
    static final int totalAmtOffset = 300;
    /**
     * Formats the totals shown on screen with two decimals, so 12.5 becomes "12.50".
     */
    public static DecimalFormat money = new DecimalFormat("0.00");
    // These permissions are required to talk with BT devices.
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * AmountList, WeightList, totalAmountList and datesList are parallel: index i in each one
     * describes the same matching Firebase entry. They are rebuilt from scratch on every snapshot.
     */
    ArrayList<Double> AmountList;
    ArrayList<Double> WeightList;
    /**
     * The *Final lists are refilled from rowInfo, keeping only rows with a nonzero getNumPlates(),
     * each time a receipt is printed or generatePdfPaySlipNew runs.
     */
    ArrayList<Double> amountListFinal;
    ArrayList<Double> totalAmountList;
    ArrayList<Double> totalAmountListFinal;
    ArrayList<Double> weightListFinal;
    long amount;
    BluetoothAdapter mBluetoothAdapter;
    Button mDisc;
    BluetoothDevice mBluetoothDevice;
    Spinner spnRestaurant;
    TextView tvDate, tvToDate, tvdataNotAvailable;
    String strDate, dS;
    Button btnPrintInvoice;
    Button mPrint;
    Button btnPdf;
    Button btnSharePdf;

    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    String pdfName;

    /**
     * Holds each matching bill date as dd/MM/yyyy text, in the order Firebase returns the
     * children. Its size sets how many rows addRow builds and how many lines the PDF and the
     * receipt contain.
     */
    ArrayList<String> datesList;
    ArrayList<String> vegetableListFinal;
    FirebaseDatabase mfirebaseDatabase;
    DatabaseReference mref, mref2;
    /**
     * The one listener on totalBills, added by the latest vegetable choice and removed in
     * onDestroy.
     */
    ValueEventListener totalBillsListener;
    File pdfFile;
    String strDateSubmit, strToDate;
    long weight;
    ArrayList<String> vegetableList;
    String strVegetableName;
    long totalAmount;
    /**
     * numRows counts the row views in the layout and is also the id and rowInfo key the next row
     * will get. maxDefaultRows starts at 8 but is replaced by the number of fetched entries before
     * any row is built.
     */
    int numRows = 0, maxDefaultRows = 8;
    double totalBill = 0;
    /**
     * Maps a row index to its DailyBillsModel. The initial capacity of maxTotalRows / 10 = 10 is
     * only a sizing hint.
     */
    HashMap<Integer, DailyBillsModel> rowInfo = new HashMap<>(maxTotalRows / 10);
    String selectedVegetableName = "";
    Button mScan;
    /**
     * The current value of vendorsTable/totalBills as text. It forms part of the PDF file name and
     * appears in the bill headers, and printing parses it as an int and writes back that int plus
     * one.
     */
    String finalBillNo = "";
    long overAllTotal;
    /**
     * The sum of totalBillAmount over every row added so far. It is set back to 0 only when a new
     * selection removes existing rows.
     */
    double totalAmountCalculated = 0;
    /**
     * The service UUID passed to createRfcommSocketToServiceRecord when run() opens the socket.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The date range as epoch milliseconds at local midnight of the picked days. Until a to-date
     * is chosen the range has no upper bound, so a from-date alone lists every bill from that day
     * on.
     */
    long fromDateMillis = 0, toDateMillis = Long.MAX_VALUE;

    /**
     * Created on the main thread, so handleMessage runs there. That lets the connect thread
     * dismiss the dialog and show a toast, which it could not do directly. run() sends 0 once
     * connected and 1 when the connection failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog was created in onActivityResult before the connect thread started, so it
            // exists by the time run() sends this message.
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(DailyBills.this, msg.what == 0 ? "DeviceConnected" : "Printer Not Connected", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bills);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Daily Bills");

        // Reads the decimal separator of the default locale. addRow uses it to treat a text made
        // only of that separator as zero instead of passing it to parseDouble.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        char decimalSeparator = dfs.getDecimalSeparator();
        dS = Character.toString(decimalSeparator);

        spnRestaurant = findViewById(R.id.spnRestroList);
        // The spinner stays disabled until a from-date is picked in selectDatePicker, so no fetch
        // can start without a lower bound.
        spnRestaurant.setEnabled(false);
        tvDate = findViewById(R.id.edSelectDate);
        tvToDate = findViewById(R.id.edSelectToDate);
        btnPrintInvoice = findViewById(R.id.btnPrintInvoice);
        btnSharePdf = findViewById(R.id.btnSavePdf);
        tvdataNotAvailable = findViewById(R.id.tvdataNotAvailable);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDatePicker(DailyBills.this, "from_date");
            }
        });
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDatePicker(DailyBills.this, "to_date");
            }
        });


        mfirebaseDatabase = FirebaseDatabase.getInstance();
        // mref points to vendorsTable, which holds monthlyVegetables and the totalBills counter.
        // mref2 points to vendorsTable/vendorsList.
        mref = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable");
        mref2 = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable").child("vendorsList");

        // A persistent listener: every change under todaysList rebuilds the spinner entries. Entry
        // 0 is always the placeholder, so the real names start at position 1.
        mref2.child("todaysList").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot datasnapshot) {
                vegetableList = new ArrayList<>();
                vegetableList.add("SELECT VEGETABLE");
                for (DataSnapshot itemsSnapshot : datasnapshot.getChildren()) {
                    // Each veggieName becomes a spinner entry and is later used as the child key
                    // under monthlyVegetables.
                    String veggieName = itemsSnapshot.child("veggieName").getValue(String.class);
                    vegetableList.add(veggieName);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(DailyBills.this, android.R.layout.simple_spinner_item, vegetableList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnRestaurant.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so selecting it does nothing and leaves any
                // current rows on screen.
                if (position > 0) {
                    MyCustomProgressDialog.showDialog(DailyBills.this, "Loading Data for Hotel " + vegetableList.get(position) + "..");

                    System.out.println("SAMPLE_LOG position " + position);
                    // numRows is copied first because each removeRowsInLoop call decrements it.
                    // With 5 rows the loop runs 5 times and removes the rows with ids 4, 3, 2, 1
                    // and 0, leaving numRows at 0 so new rows start again from 0.
                    int rowCount = numRows;
                    if (numRows > 0) {
                        // Set to zero here because removeRowsInLoop does not subtract the removed
                        // amounts from the sum.
                        totalAmountCalculated = 0;
                        for (int i = 0; i < rowCount; i++) {
                            removeRowsInLoop();
                        }
                    }
                    selectedVegetableName = vegetableList.get(position);
                    // Each selection reads that vegetable's entries once: the snapshot refills the
                    // four lists and schedules the row build for the rows cleared above.
                    mref.child("monthlyVegetables").child(selectedVegetableName).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot datasnapshot) {
                            totalAmountList = new ArrayList<>();
                            AmountList = new ArrayList<>();
                            WeightList = new ArrayList<>();
                            datesList = new ArrayList<>();
                            for (DataSnapshot itemsSnapshot : datasnapshot.getChildren()) {
                                // Both bounds are inclusive. Because the to-date bound is midnight
                                // at the start of the picked day, only an entry whose billDate is
                                // at or before that instant passes on that day.
                                if (itemsSnapshot.child("billDate").getValue(Long.class) >= fromDateMillis &&
                                        itemsSnapshot.child("billDate").getValue(Long.class) <= toDateMillis) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    String time = sdf.format(new Date(itemsSnapshot.child("billDate").getValue(Long.class)));
                                    datesList.add(time);
                                    totalAmountList.add(itemsSnapshot.child("totalBillAmount").getValue(Double.class));
                                    AmountList.add(itemsSnapshot.child("billAmount").getValue(Double.class));
                                    WeightList.add(itemsSnapshot.child("billWeight").getValue(Double.class));
                                    Log.i("DATES_PASSED", "FROM_DATE " + fromDateMillis + " BILL_DATE " + itemsSnapshot.child("billDate").getValue(Long.class) + " TO_DATE " + toDateMillis);
                                }
                            }
                            // maxDefaultRows now equals the number of matching entries and is the
                            // bound of the row-building loop below.
                            maxDefaultRows = datesList.size();
                            if (maxDefaultRows > 0) {
                                // The rows are built 500 ms later on the main thread. addRow
                                // itself schedules the loading dialog to close 2 s after the last
                                // row is added.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        for (int j = 0; j < maxDefaultRows; j++) {
                                            addRow(j);
                                        }
                                    }
                                }, 500);
                                // This runs before the delayed rows exist, so it shows the sum as
                                // it stands now, which is 0 after a reset. Each addRow then
                                // refreshes the label through displayRowTotal.
                                calcAndDisplayTotal();

                                tvdataNotAvailable.setVisibility(View.GONE);

                            } else {
                                // When nothing matches, no addRow runs, so the loading dialog has
                                // to be dismissed here instead.
                                tvdataNotAvailable.setVisibility(View.VISIBLE);
                                TastyToast.makeText(DailyBills.this, "Data Not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                                MyCustomProgressDialog.dismissDialog(DailyBills.this);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            MyCustomProgressDialog.dismissDialog(DailyBills.this);
                            Toast.makeText(DailyBills.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Keeps finalBillNo in step with the stored counter. This listener fires again
                    // after printing writes the incremented value. It replaces the one an earlier
                    // choice added.
                    if (totalBillsListener != null) {
                        mref.child("totalBills").removeEventListener(totalBillsListener);
                    }
                    totalBillsListener = mref.child("totalBills").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Stored as text, "0" before the first bill; the print thread turns it
                            // back into an int with Integer.parseInt.
                            finalBillNo = snapshot.getValue() != null ? snapshot.getValue().toString() : "0";

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedVegetableName stays empty until a real vegetable has been selected, so
                // this check blocks printing before any fetch.
                if (!selectedVegetableName.equals("")) {
                    printReceipt();
                } else {
                    TastyToast.makeText(DailyBills.this, "SELECT VEGETABLE First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });

        btnSharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedVegetableName.equals("")) {
                    // The GeneratePDF AsyncTask writes the file off the UI thread and then offers
                    // to open it.
                    new GeneratePDF().execute();
                } else {
                    TastyToast.makeText(DailyBills.this, "SELECT VEGETABLE First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });
    }

    private void printReceipt() {
        // Supplies the current date and time. The receipt header itself shows strCurrTime together
        // with the from-date in strDateSubmit.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String strCurrTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        printCustomReciept(currentDate, strCurrTime);
    }

    /**
     * Removes the newest row. The pre-decrement makes numRows the id of the last row layout,
     * because rows are numbered 0 to numRows-1. The view is removed from its parent, its rowInfo
     * entry is dropped, and the total label is refreshed with the unchanged running sum.
     */
    public void removeRowsInLoop() {
        LinearLayout layout = findViewById(--numRows);
        ((ViewManager) layout.getParent()).removeView(layout);
        rowInfo.remove(numRows);
        calcAndDisplayTotal();
    }


    /**
     * Only displays totalAmountCalculated in two-decimal form; it does not recompute the sum from
     * rowInfo.
     */
    public void calcAndDisplayTotal() {

        TextView totalBillField = findViewById(R.id.totalBillCost);
        totalBillField.setText(money.format(totalAmountCalculated));

    }

    /**
     * Builds one row from index j of the fetched lists and files it under index numRows. The two
     * are equal when the rows were cleared beforehand, because numRows then restarts at 0.
     */
    public void addRow(int j) {
        maxDefaultRows = datesList.size();
        // Only the call for the last index schedules the loading dialog to close, 2 s later.
        if (maxDefaultRows - 1 == j) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(DailyBills.this);
                }
            }, 2000);
        }
        // The model is filed under the row index before the views are created, so the lookups
        // further down find it.
        DailyBillsModel row = new DailyBillsModel();
        rowInfo.put(numRows, row); // add new row to row table
        // get the LinearLayout table element
        LinearLayout tl = findViewById(R.id.plateRowVerticalLayout);
        // Create a new linear layout with parent parameter LinearLayout
        LinearLayout.LayoutParams lpRowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The row container's id equals the row index, which is how removeRowsInLoop finds it
        // again.
        final LinearLayout ll = new LinearLayout(this);
        ll.setId(numRows); // set Id for the new linear layout
        ll.setLayoutParams(lpRowLayout); // assign the layout parameters
        ll.setOrientation(LinearLayout.HORIZONTAL); // add elements horizontally to this row
        ll.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));

        tl.addView(ll);
        // Inflated with a null parent and then added to the row container by hand.
        final View rowView = getLayoutInflater().inflate(R.layout.row_daily_bills_veggies, null);
        TextView tvDate = rowView.findViewById(R.id.tvDate);
        TextView tvTotamount = rowView.findViewById(R.id.tvTotalAmt);
        TextView tvAmount = rowView.findViewById(R.id.tvAmt);
        TextView tvWeight = rowView.findViewById(R.id.tvWeight);
        TextView tvSrNo = rowView.findViewById(R.id.tvSrNo);
        TextView tvTotAmt = rowView.findViewById(R.id.tvTotAmt);
        ll.addView(rowView);
        // String concatenation uses Double.toString, so 150.0 is shown as "150.0". The serial
        // number is 1-based.
        tvDate.setText("" + datesList.get(j));
        tvTotamount.setText("" + totalAmountList.get(j));
        tvAmount.setText("" + AmountList.get(j));
        tvWeight.setText("" + WeightList.get(j));
        tvSrNo.setText("" + (j + 1));
        // Adds this entry's totalBillAmount to the running sum that the label and both outputs
        // show.
        totalAmountCalculated = totalAmountCalculated + totalAmountList.get(j);
        // These ids must be set before the lines below, which work the row index back out of them
        // and find the row-total view through its id.
        tvDate.setId(numRows + dateOffset);
        tvTotAmt.setId(numRows + rowTotalOffset);

        tvTotamount.setId(numRows + totalAmtOffset);
        // (numRows + 200) - 200 gives back numRows. Putting the same model back under that key
        // leaves the map unchanged.
        int numRow = tvDate.getId() - dateOffset;
        DailyBillsModel inputRow = rowInfo.get(numRow);
        rowInfo.put(numRow, inputRow);

        // The model's price is read back from the displayed total-amount text. "150.0" becomes
        // 150.0; an empty text or one made only of the decimal separator becomes 0.
        int rowId = tvTotamount.getId() - totalAmtOffset;
        DailyBillsModel oldRow = rowInfo.get(rowId);
        String textFieldVal = tvTotamount.getText().toString();
        if (!textFieldVal.isEmpty() && !textFieldVal.equals(dS)) {
            oldRow.setPrice(Double.parseDouble(textFieldVal));
        } else {
            oldRow.setPrice(0);
        }
        rowInfo.put(rowId, oldRow);
        // Called only after the price is set, because the row total it shows is read from this
        // model.
        displayRowTotal(numRow);
        // Incremented last, because every id and key above uses the value from before the
        // increment.
        numRows++;

    }


    /**
     * Formats the row total of the model filed under tId into the TextView with id tId+400, then
     * refreshes the grand-total label.
     */
    public void displayRowTotal(int tId) {
        double rowT = rowInfo.get(tId).getRowTotal();

        // findViewById searches the whole activity layout, so this works only because the offset
        // keeps the id apart from the row container ids and the other column ids.
        TextView rowField = findViewById(tId + rowTotalOffset);
        rowField.setText(money.format(rowT));

        calcAndDisplayTotal();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Writes the same kind of PDF as generatePdfPaySlip, but its rows come from the rowInfo
     * entries with a nonzero getNumPlates(), and its total row shows totalBill spread across a
     * six-column table.
     */
    private void generatePdfPaySlipNew() {
        try {
            // Above Android Q the app-specific Documents folder is used; otherwise the folder sits
            // under the root of shared external storage. mkdirs creates any missing folders in
            // either case.
            File root = new File(Environment.getExternalStorageDirectory()
                    + "/IshwariVegetables/PDFS/");
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                root = new File(getApplicationContext().getExternalFilesDir(
                        Environment.DIRECTORY_DOCUMENTS)
                        + "/IshwariVegetables/PDFS/");
                root.mkdirs();
            } else {
                root.mkdirs();
            }
            // The file is named after the vegetable and the bill number. A file with the same name
            // is deleted first, so every run writes a fresh file.
            String PDFName = selectedVegetableName + finalBillNo;
            Log.e(TAG, "generatePdfPaySlip: PDFName " + selectedVegetableName + " BillNo " + finalBillNo);
            pdfFile = new File(root, PDFName + ".pdf");
            pdfName = PDFName + ".pdf";
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            pdfFile = new File(root, PDFName + ".pdf");
            //document
            Document document = new Document(PageSize.A4, 10, 10, 120, 25);

            PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            pdfWriter.setBoxSize("art", new Rectangle(0, 0, 0, 0));
            // The page event is registered before open(), so the header is drawn on the first page
            // as well.
            pdfWriter.setPageEvent(new HeaderFooterPageEvent());
            document.open();
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            Paragraph paragraph = new Paragraph();
            Paragraph paragraph0 = new Paragraph();
            Paragraph paragraph1 = new Paragraph();
            Font fontParagraph = FontFactory.getFont("Times-Roman", 10, Font.NORMAL);
            Font footerFont = FontFactory.getFont("Times-Roman", 8, Font.NORMAL);

            paragraph0.setFont(fontParagraph);
            paragraph.setFont(FontFactory.getFont("Times-Roman", 12, Font.BOLD | Font.UNDERLINE));
            paragraph1.setFont(fontParagraph);

            try {

                paragraph0.setFont(FontFactory.getFont("Times-Roman", 16, Font.NORMAL));
                table.getDefaultCell().setBorder(0);
                Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                Font invoiceFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

                Font contentFont = new Font(Font.FontFamily.TIMES_ROMAN, 14);
                Paragraph paragraph2 = new Paragraph();
                pdfName = "Sample Produce";
                // The six columns add up as Sr No. 1 + Date 2 + Amount 1 + Weight 1 + Total 1.
                // setHeaderRows(1) repeats the heading row on every page the table spans.
                PdfPTable itemTable = new PdfPTable(6);
                itemTable.setWidthPercentage(80);

                insertCell(itemTable, "Sr No.", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Date", Element.ALIGN_CENTER, 2, headFont);
                insertCell(itemTable, "Amount", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Weight", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Total", Element.ALIGN_CENTER, 1, headFont);
                itemTable.setHeaderRows(1);

                amountListFinal = new ArrayList<>();
                vegetableListFinal = new ArrayList<>();
                weightListFinal = new ArrayList<>();
                totalAmountListFinal = new ArrayList<>();
                // Rows whose getNumPlates() is 0 are skipped, so the four *Final lists stay
                // parallel and hold only nonzero rows.
                for (int i = 0; i < numRows; i++) {
                    double rate = rowInfo.get(i).getPrice();
                    double qty = rowInfo.get(i).getNumPlates();
                    String name = rowInfo.get(i).getVegetables();
                    double rowAmount = rowInfo.get(i).getRowTotal();
                    if (qty != 0) {
                        amountListFinal.add(rate);
                        vegetableListFinal.add(name);
                        weightListFinal.add(qty);
                        totalAmountListFinal.add(rowAmount);
                    }
                }

                for (int i = 0; i < vegetableListFinal.size(); i++) {
                    insertCell(itemTable, "" + (i + 1), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, vegetableListFinal.get(i).toString(), Element.ALIGN_CENTER, 2, contentFont);
                    insertCell(itemTable, amountListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, weightListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, totalAmountListFinal.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);

                }
                paragraph2.add(itemTable);
                document.add(paragraph2);
                document.add(paragraph1);
                PdfPTable finalBill = new PdfPTable(6);
                finalBill.setWidthPercentage(80);
                // "Total" spans 5 columns and the value 1, filling the six columns of the table.
                insertCell(finalBill, "Total", Element.ALIGN_CENTER, 5, invoiceFont);
                insertCell(finalBill, "" + totalBill, Element.ALIGN_CENTER, 1, invoiceFont);
                finalBill.getDefaultCell().setBorder(0);
                document.add(finalBill);
                PdfPTable table1 = new PdfPTable(1);
                table1.setWidthPercentage(80);
                table1.getDefaultCell().setBorder(0);
                PdfPCell cell = new PdfPCell(new Phrase("Document generated through Sample Produce Traders Mobile APP", footerFont));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
                document.add(table1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // close() finishes the file. It sits outside the inner try, so content that failed
            // partway is still closed and written out.
            document.close();


        } catch (Exception e) {
            e.printStackTrace();
            // No file was written, so there is nothing to offer.
            pdfFile = null;
        }
    }

    /**
     * Called by GeneratePDF. It builds the file in the same folder, under the same name and with
     * the same header as generatePdfPaySlipNew, but its rows come straight from the fetched lists
     * and its total is totalAmountCalculated.
     */
    private void generatePdfPaySlip() {
        try {
            File root = new File(Environment.getExternalStorageDirectory()
                    + "/IshwariVegetables/PDFS/");
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                root = new File(getApplicationContext().getExternalFilesDir(
                        Environment.DIRECTORY_DOCUMENTS)
                        + "/IshwariVegetables/PDFS/");
                root.mkdirs();
            } else {
                root.mkdirs();
            }
            String PDFName = selectedVegetableName + finalBillNo;
            Log.e(TAG, "generatePdfPaySlip: PDFName " + selectedVegetableName + " BillNo " + finalBillNo);
            pdfFile = new File(root, PDFName + ".pdf");
            pdfName = PDFName + ".pdf";
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            pdfFile = new File(root, PDFName + ".pdf");
            //document
            Document document = new Document(PageSize.A4, 10, 10, 120, 25);

            PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            pdfWriter.setBoxSize("art", new Rectangle(0, 0, 0, 0));
            pdfWriter.setPageEvent(new HeaderFooterPageEvent());
            document.open();
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            Paragraph paragraph = new Paragraph();
            Paragraph paragraph0 = new Paragraph();
            Paragraph paragraph1 = new Paragraph();
            Font fontParagraph = FontFactory.getFont("Times-Roman", 10, Font.NORMAL);
            Font footerFont = FontFactory.getFont("Times-Roman", 8, Font.NORMAL);

            paragraph0.setFont(fontParagraph);
            paragraph.setFont(FontFactory.getFont("Times-Roman", 12, Font.BOLD | Font.UNDERLINE));
            paragraph1.setFont(fontParagraph);

            try {

                paragraph0.setFont(FontFactory.getFont("Times-Roman", 16, Font.NORMAL));
                table.getDefaultCell().setBorder(0);
                Font headFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
                Font invoiceFont = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

                Font contentFont = new Font(Font.FontFamily.TIMES_ROMAN, 14);
                Paragraph paragraph2 = new Paragraph();
                pdfName = "Sample Produce";
                PdfPTable itemTable = new PdfPTable(6);
                itemTable.setWidthPercentage(80);

                insertCell(itemTable, "Sr No.", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Date", Element.ALIGN_CENTER, 2, headFont);
                insertCell(itemTable, "Amount", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Weight", Element.ALIGN_CENTER, 1, headFont);
                insertCell(itemTable, "Total", Element.ALIGN_CENTER, 1, headFont);
                itemTable.setHeaderRows(1);

                for (int i = 0; i < numRows; i++) {
                }

                // One table row per fetched entry, in the same order as on screen, with the date
                // in the column that spans two.
                for (int i = 0; i < datesList.size(); i++) {
                    insertCell(itemTable, "" + (i + 1), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, datesList.get(i).toString(), Element.ALIGN_CENTER, 2, contentFont);
                    insertCell(itemTable, AmountList.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, WeightList.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);
                    insertCell(itemTable, totalAmountList.get(i).toString(), Element.ALIGN_CENTER, 1, contentFont);

                }
                paragraph2.add(itemTable);
                document.add(paragraph2);
                document.add(paragraph1);
                // This table has four columns: "Total" spans 3 and the value 1, so the value sits
                // in the last quarter of the 80% width. The sum is added with Double.toString, so
                // 1234.5 prints as "1234.5" without a second decimal.
                PdfPTable finalBill = new PdfPTable(4);
                finalBill.setWidthPercentage(80);
                insertCell(finalBill, "Total", Element.ALIGN_CENTER, 3, invoiceFont);
                insertCell(finalBill, "" + totalAmountCalculated, Element.ALIGN_CENTER, 1, invoiceFont);
                finalBill.getDefaultCell().setBorder(0);
                document.add(finalBill);
                PdfPTable table1 = new PdfPTable(1);
                table1.setWidthPercentage(80);
                table1.getDefaultCell().setBorder(0);
                PdfPCell cell = new PdfPCell(new Phrase("Document generated through Sample Produce Traders Mobile APP", footerFont));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table1.addCell(cell);
                document.add(table1);

            } catch (Exception e) {
                e.printStackTrace();
            }

            document.close();


        } catch (Exception e) {
            e.printStackTrace();
            // No file was written, so there is nothing to offer.
            pdfFile = null;
        }
    }

    /**
     * Adds one cell to the table. A null or empty text becomes "", other text is trimmed, and
     * colspan sets how many columns the cell covers.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font) {
        //create a new cell with the specified Text and Font
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(colspan);
        //add the cell to the table
        table.addCell(cell);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Create app menu
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle option menu item clicks
        switch (item.getItemId()) {
            // Starts the Bluetooth flow that ends with run() opening the printer socket.
            case R.id.menuConnectBluetooth:
                scanBluetoothDevices();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Draws text as black on white into a bitmap, wrapped at 435 pixels, with the bitmap sized to
     * the laid-out text. Passing true for italic selects the bold typeface and false the normal
     * one.
     */
    public Bitmap textAsBitmap(String text, float textSize, boolean italic) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20f);
        if (!italic)
            paint.setTypeface(Typeface.create(
                    Typeface.DEFAULT, Typeface.NORMAL));
        else
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), paint, 435, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        Bitmap imageBitmap = Bitmap.createBitmap(
                staticLayout.getWidth(), staticLayout.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(imageBitmap, 5f, 5f, null);
        staticLayout.draw(canvas);

        return imageBitmap;
    }


    /**
     * Draws the fixed header on every page. Because it is an inner class, it reads finalBillNo,
     * strDateSubmit and selectedVegetableName at the moment each page starts.
     */
    public class HeaderFooterPageEvent extends PdfPageEventHelper {
        public void onStartPage(PdfWriter writer, Document document) {
            // Each line is centred at x = 300, close to the middle of the 595-point-wide A4 page.
            // The lines are 13 points apart, except for a 17-point gap below the first one.
            Font ffont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.UNDERLINE, BaseColor.BLACK);
            Font ffont2 = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD
                    , BaseColor.BLACK);

            // The time is taken again for each page, so pages written in different minutes show
            // different times.
            String strCurrTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("INVOICE/CASH MEMO", ffont),
                    300, 800, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("SAMPLE PRODUCE TRADERS", ffont2),
                    300, 783, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Shop No. 1, Example Market, Sample Town(W)"),
                    300, 770, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("5550100000 , 5550100001"),
                    300, 757, 0);

            // The date shown is the from-date in strDateSubmit, converted by AppUtils, not the
            // date the file was made.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Bill No. " + finalBillNo + "   Time: " + strCurrTime + "   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit)),
                    300, 744, 0);

            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Vegetable Name: " + selectedVegetableName),
                    300, 731, 0);


        }

        /**
         * Writes "Page n" at x = 550, y = 30, near the bottom-right corner and just above the
         * 25-point bottom margin.
         */
        public void onEndPage(PdfWriter writer, Document document) {
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase(String.format("Page " +
                            document.getPageNumber())), 550, 30, 0);
        }
    }

    /**
     * Opens a date picker that starts on today. module decides which bound the picked day sets:
     * "from_date" fills strDateSubmit and fromDateMillis, "to_date" fills strToDate and
     * toDateMillis.
     */
    private void selectDatePicker(Context context, String module) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // newDate keeps the current time of day. Formatting it as yyyy-MM-dd and parsing
                // that back drops the time, so a day picked at 14:20 becomes 00:00 of that day in
                // the default time zone.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.MONTH, monthOfYear);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (module.equals("from_date")) {
                    strDateSubmit = AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd");
                    /*
                    * Converting string date yyyy-MM-dd into milliseconds
                    * */

                    String string_date = strDateSubmit;
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date d = f.parse(string_date);
                        long milliseconds = d.getTime();

                        System.out.println("Date in milli :: " + milliseconds);
                        fromDateMillis = milliseconds;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tvDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit));
                    // Only the from-date enables the spinner; picking a to-date has no such
                    // effect.
                    spnRestaurant.setEnabled(true);
                }
                if (module.equals("to_date")) {
                    strToDate = AppUtils.formatDateForDisplay(newDate.getTime(), "yyyy-MM-dd");
                    String string_date = strToDate;
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date d = f.parse(string_date);
                        long milliseconds = d.getTime();

                        System.out.println("Date in milli :: " + milliseconds);
                        toDateMillis = milliseconds;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shows the picked to-date after AppUtils converts it from yyyy-MM-dd.
                    tvToDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strToDate));
                }

            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();

    }

    /**
     * A null adapter means the device has no Bluetooth support. If Bluetooth is off, the user is
     * asked to turn it on and onActivityResult continues the flow; if it is on, the device picker
     * opens straight away.
     */
    private void scanBluetoothDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                ListPairedDevices();
                Intent connectIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
            }
        }
    }

    /**
     * Passes the result to EasyPermissions so that its callbacks on this activity are run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Builds the receipt as plain text and writes it on a new thread, because socket writes block.
     * The item lines come from the fetched lists; the header uses the bill number, the from-date
     * and the vegetable name.
     */
    private void printCustomReciept(String currentDate, String strCurrTime) {
        if (mBluetoothSocket == null) {
            TastyToast.makeText(this, "Printer Not Connected", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            return;
        }
        // Everything below, including the bill-number update, runs inside a single try, so any
        // exception skips the rest and is logged and shown.
        Thread t = new Thread() {
            public void run() {
                try {
                    OutputStream os = mBluetoothSocket
                            .getOutputStream();

                    if (os == null) {
                        try {
                            os = mBluetoothSocket.getOutputStream();
                        } catch (IOException e) {
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:" + e.getMessage() + ".");
                        }
                    }

                    amountListFinal = new ArrayList<>();
                    vegetableListFinal = new ArrayList<>();
                    weightListFinal = new ArrayList<>();
                    totalAmountListFinal = new ArrayList<>();
                    for (int i = 0; i < numRows; i++) {
                        double rate = rowInfo.get(i).getPrice();
                        double qty = rowInfo.get(i).getNumPlates();
                        String name = rowInfo.get(i).getVegetables();
                        double rowAmount = rowInfo.get(i).getRowTotal();
                        if (qty != 0) {
                            amountListFinal.add(rate);
                            vegetableListFinal.add(name);
                            weightListFinal.add(qty);
                            totalAmountListFinal.add(rowAmount);
                        }
                    }

                    String BILL = "";

                    BILL = "              INVOICE/CASH MEMO    \n";
                    BILL = BILL + "           Sample Produce Traders     \n";
                    BILL = BILL + "    Shop No. 1, Example Market, Sample Town (West).\n";
                    BILL = BILL + "             5550100000 , 5550100001\n";
                    BILL = BILL + "  Bill No. " + finalBillNo + "   Time: " + strCurrTime + "   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit) + "        \n";
                    BILL = BILL + "  Name: " + selectedVegetableName + "   \n";
                    BILL = BILL + "-----------------------------------------------\n";
                    // The heading is padded to fixed widths: SrNo. is left-aligned in 7
                    // characters, Date in 6, and the other three are right-aligned in 10 each.
                    BILL = BILL + String.format("%1$-7s %2$-6s %3$10s %4$10s %5$10s", "SrNo.", "Date", "Qty", "Rate", "Total");
                    BILL = BILL + "\n";
                    BILL = BILL + "-----------------------------------------------";
                    for (int i = 0; i < datesList.size(); i++) {
                        // Each line holds the serial number, then the dd/MM/yyyy date in exactly
                        // 10 characters. The Qty column takes the weight and the Rate column the
                        // amount, each right-aligned in 10 characters.
                        BILL = BILL + "\n " + String.format("%1$-1s %2$10s %3$10s %4$10s %5$10s", "" + (i + 1), datesList.get(i).toString(), WeightList.get(i).toString(), AmountList.get(i).toString(), totalAmountList.get(i).toString());
                    }
                    BILL = BILL + "\n-----------------------------------------------";
                    BILL = BILL + "\n\n ";
                    // The total is added with Double.toString, so 1234.5 prints without a second
                    // decimal.
                    BILL = BILL + "                       Total:     " + totalAmountCalculated + "\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "                                  Proprietor\n";
                    BILL = BILL + "-----------------------------------------------\n";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";
                    BILL = BILL + "\n  ";

                    os.write("                 VEGETABLES\n\n\n\n".getBytes());
                    // The bytes returned by ViewBillsActivity.Formatter are sent before the bill
                    // text, so they are in effect while it prints.
                    os.write(new ViewBillsActivity.Formatter().small().bold().get());
                    os.write(BILL.getBytes());
                    // intToByte returns only the low byte of each value, so 162 is sent as
                    // the single byte 0xA2.
                    os.write(intToByte(29));
                    os.write(intToByte(104));
                    os.write(intToByte(162));
                    os.write(intToByte(29));
                    os.write(intToByte(119));
                    os.write(intToByte(2));
                    os.write(0x1D);
                    os.write(0x56);
                    os.write(0x30);
                    os.write(0);
                    // A second blank line is written, followed by the same byte sequence, on the
                    // stream taken from the socket again.
                    os = mBluetoothSocket.getOutputStream();
                    String BILL1 = "  \n";
                    os.write(BILL1.getBytes());
                    os.write(intToByte(29));
                    os.write(intToByte(104));
                    os.write(intToByte(162));
                    os.write(intToByte(29));
                    os.write(intToByte(119));
                    os.write(intToByte(2));
                    os.write(0x1D);
                    os.write(0x56);
                    os.write(0x30);
                    os.write(0);

                    // The counter is raised only after every write has succeeded. "41" becomes 42,
                    // which is written to vendorsTable/totalBills, and the listener in onCreate
                    // then updates finalBillNo. Text that is not an integer throws here, and the
                    // counter is left unchanged.
                    int billNoInt = Integer.parseInt(finalBillNo);
                    billNoInt = billNoInt + 1;
                    Map<String, Object> updates = new HashMap();
                    updates.put("totalBills", billNoInt);
                    mref.updateChildren(updates);

                } catch (Exception e) {
                    Log.e("MainActivity", "Exe ", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TastyToast.makeText(DailyBills.this, "Error: " + e, TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        }
                    });
                }
            }
        };
        t.start();
    }

    /**
     * Closes the printer socket, if one was opened, and removes the totalBills listener when the
     * activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (totalBillsListener != null) {
            mref.child("totalBills").removeEventListener(totalBillsListener);
        }
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
        this.setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Handles the two Bluetooth steps. The enable request, when accepted, opens the device picker.
     * The picker's result carries the chosen device in the "DeviceAddress" extra.
     */
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:

                if (mResultCode == RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    // The device and the non-cancellable dialog are set up before the thread
                    // starts, because run() uses the device and the handler dismisses the dialog.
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
                if (mResultCode == RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(DailyBills.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(DailyBills.this, "Bluetooth Permission Required enable", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts discovery and logs the bonded devices. run() cancels discovery before connecting.
     */
    private void ListPairedDevices() {
        mBluetoothAdapter.startDiscovery();
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Runs on the thread started in onActivityResult. connect() blocks until it succeeds or
     * throws. Either way the handler message dismisses the dialog on the main thread; on failure
     * the socket is also closed and forgotten, so printing reports that no printer is connected.
     */
    @Override
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * Closes the given socket and logs whether closing succeeded; an IOException from close() is
     * only logged.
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
     * Writes the int into 4 big-endian bytes, logs each byte as hex and returns b[3], the
     * lowest-order byte. 162 gives 00 00 00 A2, and the returned byte is -94.
     */
    public static byte intToByte(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Sample  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }
        return b[3];
    }

    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();// need flip
        return buffer.array();
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground writes the PDF, and
     * onPostExecute closes the dialog and asks whether to open the file. The arguments are ignored
     * and the result is always null.
     */
    private class GeneratePDF extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(DailyBills.this, getString(R.string.generating_pdf), getString(R.string.please_wait));
        }

        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);
            progressDialog.dismiss();
            if (pdfFile == null) {
                TastyToast.makeText(DailyBills.this, "PDF could not be saved", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(DailyBills.this);
            builder.setMessage(R.string.pdf_generated_do_you_want_to_open);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Intent intent = new Intent(DailyBills.this, ViewFileActivity.class);
                            intent.putExtra("FilePath", pdfFile.getAbsolutePath());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        Intent fileintent = Intent.createChooser(intent, "Open File");
                        try {
                            startActivityForResult(fileintent, 100);
                            dialog.dismiss();
                        } catch (ActivityNotFoundException e) {

                            dialog.dismiss();
                            // Shown when no installed app can handle application/pdf, which makes
                            // startActivityForResult throw ActivityNotFoundException.
                            Toast.makeText(getApplicationContext(), "Pdf Reader is not found please install and try...",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        @Override
        protected String doInBackground(String... args) {
            generatePdfPaySlip();
            return null;
        }
    }
}
