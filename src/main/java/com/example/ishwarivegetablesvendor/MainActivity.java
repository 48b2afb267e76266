package com.example.ishwarivegetablesvendor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.tbruyelle.rxpermissions.RxPermissions;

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

import rx.functions.Action1;


/**
 * Implements Runnable so that a plain Thread built on this activity can run the blocking Bluetooth
 * connect in run(). The navigation listener interface sends drawer taps to
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Runnable {

    private DrawerLayout drawer;
    Spinner spnRestaurant;
    /**
     * These fields hold the views of the row built most recently by addRow2 or addRow. Each row's
     * watchers find their own row through view IDs rather than through these fields, so once
     * building is done the fields point only at the last row. saveAndPrint reads edVeggieName, so
     * its name check looks at that last row alone.
     */
    EditText edPrice;
    EditText edVeggieName;
    TextInputEditText edWeight;
    TextView tvTotal;
    TextView tvVeggieFilledCount;
    Button btnMinus, btnPlus, btnResetWeight, btnSavePrint, btnAddHotel;
    LinearLayout rowContainer;
    LinearLayout layout;
    /**
     * The catalogue and todaysList listeners fill these lists with one entry per child, in
     * snapshot order. addRow(int) reads index i from each of them, so position is what pairs a
     * name with its price and weight.
     */
    ArrayList<Double> amountList;
    ArrayList<Double> weightList;
    /**
     * The Hotel lists are a separate copy of the catalogue, filled by getVeggiesList for addHotel,
     * with every weight set to 1.
     */
    ArrayList<Double> amountListHotel;
    ArrayList<Double> weightListHotel;
    /**
     * Holds only the non-zero weights. Its size is what tvVeggieFilledCount shows as the number of
     * filled rows.
     */
    ArrayList<Double> weightListTotal;
    ArrayList<String> vegetableList;
    ArrayList<String> vegetableListHotel;
    /**
     * The Final lists are rebuilt from rowInfo by saveAndPrint, and again by printCustomReciept on
     * its own thread. updateRows reads them by row index.
     */
    ArrayList<Double> amountListFinal;
    ArrayList<Double> weightListFinal;
    ArrayList<String> vegetableListFinal;
    ArrayList<Double> totalAmountListFinal;
    /**
     * Chooses the branch taken by startProcessingActivity, which acts on the values 0, 1 and 2.
     */
    int appMaintenanceVal = 2;
    private FirebaseAuth firebaseAuth;
    Menu nav_menu;
    /**
     * Set in onCreate to the decimal separator of the default locale, as a one-character string.
     * The price parsers treat a field holding only this character as a zero price, so typing the
     * separator first does not count as invalid input.
     */
    String dS;
    /**
     * Spinner entries. Index 0 is the placeholder prompt and the vendor names follow, so spinner
     * position i maps directly to restaurantList.get(i).
     */
    ArrayList<String> restaurantList;
    /**
     * The selected vendor's stored monthly billTotal. It is null when the vendor has no total yet,
     * and saveAndPrint then counts it as zero.
     */
    Double totalAmtSubmit;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * the device picker apart from the enable-Bluetooth prompt.
     */
    private final static int REQUEST_CONNECT_DEVICE = 1;
    private final static int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    private ArrayAdapter<String> mBTArrayAdapter;
    /**
     * Set by run() on a background thread and read by printCustomReciept, onDestroy and the exit
     * dialog. It stays null until a connection succeeds, and is reset to null after a failed one.
     */
    private BluetoothSocket mBluetoothSocket;
    private ProgressDialog mBluetoothConnectProgressDialog;
    BluetoothDevice mBluetoothDevice;
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // serial port profile UUID

    protected static final String TAG = "TAG";

    String fetchedDate;

    /**
     * The 0.00 pattern always shows two decimals, so 12.5 appears as 12.50 and 3 as 3.00. Every
     * on-screen row total and bill total goes through it.
     */
    public static DecimalFormat money = new DecimalFormat("0.00");

    // this is the row quantity, offset to get an ID for each control on a given row
    static final int maxTotalRows = 100;
    /**
     * A row's field IDs are the row index plus these offsets. For row 3, the price field is 203,
     * the weight 303, the total 403 and the name 503, while the row's LinearLayout itself takes ID
     * 3. Watchers subtract the offset from a field's ID to get the row index back. The offsets are
     * 100 apart, so indexes stay distinct only below 100, which maxTotalRows caps.
     */
    static final int priceOffset = 200;
    static final int numPlatesOffset = 300;
    static final int rowTotalOffset = 400;
    static final int vegetableOffset = 500;


    // this records the number of plate rows added
    int numRows = 0;

    // this records the initial number of plate rows added to the form (defaults too 8 if not loaded with database)
    int maxDefaultRows = 8;
    /**
     * The sum of every row's total, recomputed from scratch by calcAndDisplayTotal. saveAndPrint
     * and the printed receipt use whatever value was computed last.
     */
    double totalBill = 0;
    // store quantity as numPlate and total as rowTotal for ease of querying
    HashMap<Integer, SushiRow> rowInfo = new HashMap<Integer, SushiRow>(10);
    FirebaseDatabase mfirebaseDatabase;
    /**
     * mref points at vendorsTable, and every read and write here goes under it; mref2 points at
     * its parent node.
     */
    DatabaseReference mref;
    DatabaseReference mref2;

    /**
     * Empty until a vendor is picked in the spinner. The save, reset and search actions refuse to
     * run while it is empty.
     */
    String selectedRestaurantName = "";
    ProgressDialog progressDialog;
    String todaysDate;
    /**
     * addHotel's loop sets it to each catalogue index in turn, so afterwards it holds the last
     * index.
     */
    int hotelPos = 0;
    /**
     * The row count captured by saveAndPrint. updateRows shows its completion dialog only when the
     * write for row maxValCounter - 1 succeeds.
     */
    int maxValCounter = 0;
    /**
     * The bill number as text. It is printed in the receipt header and parsed with
     * Integer.parseInt in updateRows to get the next number.
     */
    String finalBillNo = "";
    /**
     * The number of children under dailyBillsTotal, which saveAndPrint uses as a key. If keys 0 to
     * 4 exist, the count is 5, so a first save on a new day writes key 5 and a repeat save that
     * day rewrites key 4.
     */
    long totCount = 0;
    SweetAlertDialog sweetAlertDialog;

    /**
     * Runtime permissions that exist only from API 31. scanBluetoothDevices asks EasyPermissions
     * for them when connect access is missing.
     */
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Static, but onCreate replaces it with an instance bound to the current activity each time
     * the activity is created.
     */
    private static RxPermissions rxPermissions;


    /**
     * Builds the screen, asks for Bluetooth and location permissions, and attaches the long-lived
     * database listeners. The form rows appear only once the catalogue and todaysList reads
     * complete, so numRows is still 0 when onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        firebaseAuth = FirebaseAuth.getInstance();

        drawer = findViewById(R.id.drawerLayout);
        btnAddHotel = findViewById(R.id.btnAddRestaurant);
        btnResetWeight = findViewById(R.id.btnResetWeight);
        btnSavePrint = findViewById(R.id.btnSavePrintInvoice);
        tvVeggieFilledCount = findViewById(R.id.tvVeggieFilledCount);

        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        setSupportActionBar(toolbar);

        // todaysDate is computed once, when the activity is created, in yyyy-MM-dd form. It keys
        // the receipt and bill-number writes and is compared with each vendor's dateUpdated.
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String strCurrentDate = "yyyy-MM-dd";
        SimpleDateFormat mdformat = new SimpleDateFormat(strCurrentDate, Locale.getDefault());
        todaysDate = mdformat.format(date);

        // This dialog is closed when the "Loading Data" dialog below replaces it, and that one
        // when the vendor spinner loads or the last row is built.
        MyCustomProgressDialog.showDialog(MainActivity.this, "Loading..!! Please wait..");

        // Calling syncState after adding the listener makes the toolbar's drawer icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // An alpha of 220 out of 255 leaves the drawer background slightly see-through.
        navigationView.getBackground().setAlpha(220);
        // A null tint list shows the menu icons in their own colours instead of one uniform tint.
        navigationView.setItemIconTintList(null);

        btnAddHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAddHotelDialog();
            }
        });

        // Receives a name and address line from blReceiver for each device found during discovery;
        // discover clears it before each new scan.
        mBTArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // SCAN and CONNECT are requested only on API 31 and up, where they exist. Both branches
        // use request code 2, the same value as REQUEST_ENABLE_BT, but permission results come to
        // onRequestPermissionsResult rather than onActivityResult.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }else{
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }

        rxPermissions = new RxPermissions(this);
        // Once access is granted, Bluetooth is turned on if needed and discovery is restarted. From
        // API 31 on, it returns early if the runtime permission for that step is missing.
        rxPermissions
                .request(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // RxPermissions passes a single result for the three permissions together,
                        // and it is true only when all of them are granted.
                        if (granted) {
                            if (mBluetoothAdapter == null) {
                                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            }
                            if (!mBluetoothAdapter.isEnabled()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // enable() turns the radio on directly, without the user prompt
                                // that the ACTION_REQUEST_ENABLE intent in scanBluetoothDevices
                                // shows.
                                mBluetoothAdapter.enable();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                if (mBluetoothAdapter.isDiscovering()) {
                                    mBluetoothAdapter.cancelDiscovery();
                                }
                                mBluetoothAdapter.startDiscovery();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                if (mBluetoothAdapter.isDiscovering()) {
                                    mBluetoothAdapter.cancelDiscovery();
                                }
                                mBluetoothAdapter.startDiscovery();
                            }
                        }
                    }
                });

        nav_menu = navigationView.getMenu();

        // DecimalFormat.getInstance follows the default locale, so dS is, for example, '.' in
        // English locales and ',' in German ones.
        DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
        char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        dS = Character.toString(decimalSeparator);

        spnRestaurant = findViewById(R.id.spnRestroList);
        mfirebaseDatabase = FirebaseDatabase.getInstance();
        mref = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable");
        mref2 = mfirebaseDatabase.getReference("IshwariVegetables");

        // A long-lived listener: every change under spinner_vendors rebuilds restaurantList and
        // sets a new adapter, so a vendor added through addHotel shows up in the spinner at once.
        // Each child supplies its spinnerName field.
        mref.child("spinner_vendors").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                restaurantList = new ArrayList<>();
                // The placeholder fills index 0, which the spinner handler skips, so vendor names
                // start at index 1.
                restaurantList.add("SELECT VEGETABLE");
                for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                    String hName = uniqueKey.child("spinnerName").getValue(String.class);
                    restaurantList.add(hName);
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, restaurantList);

                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnRestaurant.setAdapter(dataAdapter);

                MyCustomProgressDialog.dismissDialog(MainActivity.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        int rowCount = numRows;
        if (rowCount > 0) {
            // rowCount is copied first because removeRowsInLoop lowers numRows on every call.
            // Looping on numRows directly would stop halfway: with 8 rows, i reaches 4 when
            // numRows has fallen to 4, after only four removals. numRows is still 0 this early in
            // onCreate, so nothing is removed here.
            for (int i = 0; i < rowCount; i++) {
                removeRowsInLoop();
            }
        }

        MyCustomProgressDialog.showDialog(MainActivity.this, "Loading Data "+selectedRestaurantName+"..");

        // Keeps totCount equal to the number of daily entries, so a write to a new key raises the
        // next key by one.
        mref.child("dailyBillsTotal").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                long count = dataSnapshot.getChildrenCount();
                Log.i("TOTAL_COUNT", "Count: " + count);

                totCount = count;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        mref.child("monthlyBills").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // These are the chosen vendor's entry, read again on every change below
                // monthlyBills. saveAndPrint compares dateUpdated with today to decide whether the
                // monthly total is increased.
                totalAmtSubmit = snapshot.child(selectedRestaurantName).child("billTotal").getValue(Double.class);

                fetchedDate = snapshot.child(selectedRestaurantName).child("dateUpdated").getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // A long-lived listener: whenever totalVeggies changes, the four lists are replaced and
        // todaysList is read once more. Rows are built only when none exist, so while rows are on
        // screen a catalogue change refreshes the lists but not the fields.
        mref.child("veggiesList").child("totalVeggies").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                amountList = new ArrayList<>();
                vegetableList = new ArrayList<>();
                weightList = new ArrayList<>();
                weightListTotal = new ArrayList<>();
                for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                    // Names and prices are appended together, one of each per catalogue child, so
                    // index i names and prices the same vegetable.
                    String veggie = uniqueKey.child("veggieName").getValue(String.class);
                    vegetableList.add(veggie);

                    Double amt = uniqueKey.child("veggieAmount").getValue(Double.class);
                    amountList.add(amt);
                }

                // This read is nested so that it starts only after the catalogue has arrived,
                // which means vegetableList is complete before rows are built from it.
                mref.child("dailyList").child("todaysList").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                            // weightList takes every weight, zeros included, so its indexes line
                            // up with the rows, while weightListTotal keeps only the non-zero ones
                            // for the filled-rows counter. Example: weights 2.0, 0.0 and 1.5 give
                            // a weightList of three entries and a count of 2.
                            Double amt = uniqueKey.child("veggieWeight").getValue(Double.class);
                            weightList.add(amt);

                            if (uniqueKey.child("veggieWeight").getValue(Double.class) != 0) {
                                weightListTotal.add(uniqueKey.child("veggieWeight").getValue(Double.class));
                            }
                        }

                        // maxDefaultRows follows the catalogue size, so the reset button later
                        // rebuilds the same number of rows.
                        maxDefaultRows = vegetableList.size();

                        // Both this long-lived callback and the spinner's one-off read can arrive;
                        // only one that finds no rows builds them, which keeps the rows from being
                        // built twice.
                        if (numRows == 0) {
                            for (int i = 0; i < maxDefaultRows; i++) {
                                addRow(i);
                            }
                        }

                        // Recomputes the bill once all rows are in place; with no rows it shows
                        // 0.00.
                        calcAndDisplayTotal();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        mref.child("totalBills").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // totalBills holds the last issued bill number, none before the first bill.
                // updateRows later parses it as an int.
                finalBillNo = snapshot.getValue() != null ? snapshot.getValue().toString() : "0";
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Position 0 is the placeholder, so picking it keeps the current vendor and rows. The
        // spinner also reports its first position when its adapter is set, and this guard skips
        // that call. Choosing a real vendor clears every row and reloads the catalogue, the
        // weights, the bill number and that vendor's monthly figures.
        spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                if (i > 0) {
                    // As in onCreate, the count is copied before removing, because each removal
                    // lowers numRows.
                    int rowCount = numRows;
                    if (numRows > 0) {
                        for (int ii = 0; ii < rowCount; ii++) {
                            removeRowsInLoop();
                        }
                    }
                    // The name is set before the reads below start, so their callbacks look up
                    // this vendor's monthlyBills entry.
                    selectedRestaurantName = restaurantList.get(i);
                    MyCustomProgressDialog.showDialog(MainActivity.this, "Loading Data "+selectedRestaurantName+"..");


                    // Every selection reads these nodes once more for the chosen vendor; the
                    // listeners added in onCreate keep them current afterwards.
                    mref.child("dailyBillsTotal").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            long count = dataSnapshot.getChildrenCount();
                            Log.i("TOTAL_COUNT", "Count: " + count);

                            totCount = count;
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                    mref.child("monthlyBills").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            totalAmtSubmit = snapshot.child(selectedRestaurantName).child("billTotal").getValue(Double.class);

                            fetchedDate = snapshot.child(selectedRestaurantName).child("dateUpdated").getValue(String.class);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

                    // This read is what rebuilds the rows, since the removal above has left
                    // numRows at 0.
                    mref.child("veggiesList").child("totalVeggies").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            amountList = new ArrayList<>();
                            vegetableList = new ArrayList<>();
                            weightList = new ArrayList<>();
                            weightListTotal = new ArrayList<>();
                            for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                                String veggie = uniqueKey.child("veggieName").getValue(String.class);
                                vegetableList.add(veggie);

                                Double amt = uniqueKey.child("veggieAmount").getValue(Double.class);
                                amountList.add(amt);
                            }

                            mref.child("dailyList").child("todaysList").addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                                        Double amt = uniqueKey.child("veggieWeight").getValue(Double.class);
                                        weightList.add(amt);

                                        if (uniqueKey.child("veggieWeight").getValue(Double.class) != 0) {
                                            weightListTotal.add(uniqueKey.child("veggieWeight").getValue(Double.class));
                                        }
                                    }

                                    maxDefaultRows = vegetableList.size();

                                    if (numRows == 0) {
                                        for (int i = 0; i < maxDefaultRows; i++) {
                                            addRow(i);
                                        }
                                    }

                                    calcAndDisplayTotal();
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Saving needs a chosen vendor and a YES on the confirmation. saveAndPrint then runs on
        // the UI thread and only starts asynchronous writes.
        btnSavePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedRestaurantName.equals("")) {
                    final SweetAlertDialog builder = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE);
                    builder.setTitle("Alert");
                    builder.setContentText("Are you sure you want to save this data as final reciept?");
                    builder.setCancelable(true);
                    builder.setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            saveAndPrint();

                            builder.dismiss();
                        }
                    });

                    builder.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    TastyToast.makeText(MainActivity.this, "SELECT VEGETABLE First", Toast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });

        // Reset clears every row and then rebuilds them with addRow2. The rebuilt rows keep the
        // names and prices from the last catalogue load, but every weight field is blank.
        btnResetWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedRestaurantName.equals("")) {
                    try {
                        MyCustomProgressDialog.showDialog(MainActivity.this, "Loading..");

                        int rowCount = numRows;
                        if (numRows > 0) {
                            for (int ii = 0; ii < rowCount; ii++) {
                                removeRowsInLoop();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        // The rebuild is posted to a Handler on the main thread with a one-second
                        // delay. The loop closes the Loading dialog when it builds the last row.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // maxDefaultRows holds the catalogue size from the last load, so
                                // reset builds exactly that many rows, reading index i of
                                // vegetableList and amountList.
                                for (int i = 0; i < maxDefaultRows; i++) {
                                    addRow2(i);

                                    if ((maxDefaultRows - 1) == i) {
                                        MyCustomProgressDialog.dismissDialog(MainActivity.this);
                                    }
                                }

                                calcAndDisplayTotal();
                            }
                        }, 1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    TastyToast.makeText(MainActivity.this, "SELECT VEGETABLE First", Toast.LENGTH_SHORT, TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Builds row numRows from catalogue entry i with a blank weight, for reset; i must be below
     * vegetableList.size(). Unlike addRow(int), it keeps the row's weight field in the shared
     * edWeight field, so its plus and minus buttons capture a local copy.
     */
    public void addRow2(int i) {
        // The SushiRow is stored first so that the initial parsing below and displayRowTotal can
        // fetch it by index.
        rowInfo.put(numRows, new SushiRow());

        // add the row to the linear layout on the screen

        rowContainer = findViewById(R.id.plateRowVerticalLayout);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout = new LinearLayout(this);
        // The row layout's ID is the bare index, which removeRowsInLoop later finds again with
        // findViewById(numRows).
        layout.setId(numRows);
        layout.setLayoutParams(params); // set width for each row
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        rowContainer.addView(layout);

        LayoutInflater inflater = getLayoutInflater();
        // The row is inflated with no parent and then added by hand, so inflate does not apply the
        // layout params of the XML root.
        @SuppressLint("InflateParams") View dynamicLayout = inflater.inflate(R.layout.row_quantity_ledger, null);

        edVeggieName = dynamicLayout.findViewById(R.id.edVeggieName);
        edPrice = dynamicLayout.findViewById(R.id.edVeggieAmount);
        edWeight = dynamicLayout.findViewById(R.id.edWeight);
        tvTotal = dynamicLayout.findViewById(R.id.tvTotAmt);
        btnMinus = dynamicLayout.findViewById(R.id.btnMinus);
        btnPlus = dynamicLayout.findViewById(R.id.btnPlus);
        layout.addView(dynamicLayout);

        edVeggieName.setText(vegetableList.get(i));
        edPrice.setText(String.valueOf(amountList.get(i)));

        // A reset always starts every row at zero quantity.
        edWeight.setText("");

        // After a reset every weight is blank, so the filled-row count shows 0.
        tvVeggieFilledCount.setText("0");

        // The IDs must be set before displayRowTotal runs, because it finds the total view by
        // index plus rowTotalOffset.
        edPrice.setId(numRows + priceOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);
        edVeggieName.setId(numRows + vegetableOffset);

        int key = edWeight.getId() - numPlatesOffset;
        SushiRow data = rowInfo.get(key);
        String strPlates = edWeight.getText().toString();
        // The field was just cleared, so this branch always stores 0.0 here.
        if (strPlates.isEmpty()) {
            data.setNumPlates(0.0);
        } else {
            try {
                data.setNumPlates(Double.parseDouble(strPlates));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        rowInfo.put(key, data);

        displayRowTotal(key);

        // price editor
        key = edPrice.getId() - priceOffset;
        data = rowInfo.get(key);
        String strPrice = edPrice.getText().toString();
        // The text 'null' appears when amountList held null for this vegetable, because
        // String.valueOf of a null Double gives 'null'. It is treated as a zero price, so a
        // catalogue child with no veggieAmount prices at 0.0.
        if (strPrice.isEmpty() || strPrice.equals(dS) || strPrice.equals("null")) {
            data.setPrice(0.0);
        } else {
            try {
                data.setPrice(Double.parseDouble(strPrice));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }

        rowInfo.put(key, data);

        //edt desc
        key = edVeggieName.getId() - vegetableOffset;
        data = rowInfo.get(key);
        String strDesc = edVeggieName.getText().toString();
        if (strDesc.isEmpty()) {
            data.setVegetables("N.A");
        } else {
            data.setVegetables(strDesc);
        }

        displayRowTotal(key);

        // The total is for display only, so it takes neither focus nor clicks.
        tvTotal.setFocusable(false);
        tvTotal.setClickable(false);

        // create an onChange listener for the price per plate textBox
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int rowId = getEditText().getId() - priceOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                // An empty field, or one holding only the locale's decimal separator (dS), counts
                // as zero. Any other text that will not parse keeps the previous price.
                if (strValue.isEmpty() || strValue.equals(dS)) {
                    data.setPrice(0.0);
                } else {
                    try {
                        data.setPrice(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // create an onChange listener for the vegetable name
        watchVegetableName(edVeggieName);

        // create an onChange listener for the quantity
        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                // Typed weights and the plus and minus buttons both end up here. An empty field
                // counts as 0.0, text that does not parse keeps the previous weight, and every
                // change refreshes the row total and the bill.
                int rowId = getEditText().getId() - numPlatesOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                if (strValue.isEmpty()) {
                    data.setNumPlates(0.0);
                } else {
                    try {
                        data.setNumPlates(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // the buttons of this row change this row's quantity only
        final TextInputEditText rowWeight = edWeight;

        // rowWeight is a local copy because the next row built overwrites the edWeight field;
        // reading the field inside these listeners would reach that later row instead.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Minus subtracts one only when the current value is above zero, so 3.0
                    // becomes 2.0 and 0.0 stays. setText fires the weight watcher, which updates
                    // the totals.
                    if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(rowWeight.getText().toString());
                        if (weightVal > 0) {
                            rowWeight.setText("" + (weightVal - 1));
                        }
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });

        // An empty field becomes '1'; otherwise one is added. Because the sum is a double, '2'
        // becomes '3.0'.
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (rowWeight.getText().toString() != null && !rowWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(rowWeight.getText().toString());
                        double finalWeightVal = weightVal + 1;
                        rowWeight.setText("" + finalWeightVal);
                    } else {
                        rowWeight.setText("" + 1);
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });

        // numRows is raised last, because every ID and rowInfo key above used its old value as
        // this row's index.
        numRows++;
    }

    /**
     * Writes one daily total to dailyBillsTotal under key count, with billAmount and billDate
     * fields. billDate is the start of strDate in the default time zone, in epoch milliseconds,
     * and stays 0 if strDate does not parse. updateChildren merges, so reusing a key overwrites
     * those two fields of the earlier entry.
     */
    private void startMigratingData(long count, String strDate, double billTotal) {
        long l = 0;

        String DATE_FORMAT_NOW = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        try {
            Date mDate = sdf.parse(strDate);
            l = mDate.getTime();
            System.out.println("Date in milli :: " + l);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> updates = new HashMap<>();
        updates.put("billAmount", billTotal);
        updates.put("billDate", l);

        mref.child("dailyBillsTotal").child(String.valueOf(count)).updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                TastyToast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Adds getRowTotal over keys 0 to numRows - 1, so rowInfo must hold an entry for every index
     * below numRows. Rows are added and removed only at the end, which keeps those keys
     * contiguous.
     */
    public void calcAndDisplayTotal() {
        totalBill = 0.0;
        for (int i = 0; i < numRows; i++) {
            SushiRow data = rowInfo.get(i);
            double rowTotal = data.getRowTotal();
            totalBill += rowTotal;

        }
        TextView tvTotalBill = findViewById(R.id.totalBillCost);
        tvTotalBill.setText(money.format(totalBill));
    }

    /**
     * Finds the row's total view by keyData plus rowTotalOffset, so it works only once the row's
     * IDs are set. It then refreshes the whole bill, so each row edit updates both figures.
     */
    public void displayRowTotal(int keyData) {
        SushiRow data = rowInfo.get(keyData);
        double rowTotal = data.getRowTotal();
        TextView tvTotal = findViewById(keyData + rowTotalOffset);
        tvTotal.setText(money.format(rowTotal));
        calcAndDisplayTotal();
    }

    /**
     * Removes the last row but never the only one. It takes the clicked View so it can disable
     * that button once one row is left, and it re-enables the addRow button when the count drops
     * from the maximum.
     */
    public void removeRowButton(View view) {
        // first make sure there is a row

        if (numRows == maxTotalRows) {
            findViewById(R.id.addRow).setEnabled(true);
        }
        // Lowering numRows first makes it the index of the last row, which is both that row's
        // layout ID and its rowInfo key.
        if (numRows > 1) {
            numRows--;
            LinearLayout yourLayout = findViewById(numRows);
            ((ViewManager) yourLayout.getParent()).removeView(yourLayout);
            rowInfo.remove(numRows);

            // now recalculate new total
            calcAndDisplayTotal();

            // if we go back to only 1 row, then disable button
            if (numRows == 1) {
                view.setEnabled(false);
            }
        }
    }

    /**
     * Removes the last row with no lower limit, so numRows must be above 0 when it is called; the
     * callers loop over a count they copied beforehand.
     */
    public void removeRowsInLoop() {
        numRows--;
        LinearLayout yourLayout = findViewById(numRows);
        ((ViewManager) yourLayout.getParent()).removeView(yourLayout);
        rowInfo.remove(numRows);

        // now recalculate new total
        calcAndDisplayTotal();
    }

    /**
     * Builds row numRows from catalogue entry i, taking its weight from todaysList, and attaches
     * the name, price and weight watchers and the plus and minus buttons. Its weight EditText is a
     * local variable, so each row's button listeners capture their own field.
     */
    public void addRow(int i) {

        // When i is the last catalogue index, the loading dialog is closed two seconds later on
        // the main thread, after the loop building the rows has finished.
        maxDefaultRows = vegetableList.size();

        if ((maxDefaultRows - 1) == i) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(MainActivity.this);
                }
            }, 2000);
        }

        // first add a subinfo row in the system for this row
        rowInfo.put(numRows, new SushiRow());

        // add the row to the linear layout on the screen
        LinearLayout linearLayoutRow = findViewById(R.id.plateRowVerticalLayout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout row = new LinearLayout(this);
        row.setId(numRows);
        row.setLayoutParams(params); // set width for each row
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        linearLayoutRow.addView(row);

        // now inflate the actual row layout files and add to row
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dynamicLayout = inflater.inflate(R.layout.row_quantity_ledger, null);

        edVeggieName = dynamicLayout.findViewById(R.id.edVeggieName);
        edPrice = dynamicLayout.findViewById(R.id.edVeggieAmount);
        EditText edWeight = dynamicLayout.findViewById(R.id.edWeight);
        tvTotal = dynamicLayout.findViewById(R.id.tvTotAmt);
        btnMinus = dynamicLayout.findViewById(R.id.btnMinus);
        btnPlus = dynamicLayout.findViewById(R.id.btnPlus);
        row.addView(dynamicLayout);

        edVeggieName.setText(vegetableList.get(i));
        edPrice.setText(String.valueOf(amountList.get(i)));

        // Stored weights are used only when todaysList has at least as many entries as the
        // catalogue; otherwise every row starts at 1. Example: 10 vegetables with 8 stored weights
        // put 1 in all ten rows, while 10 with 10 copy each stored weight, shown as, say, 2.0.
        if (weightList.size() < 1 || vegetableList.size() > weightList.size()) {
            edWeight.setText("1");
        } else {
            edWeight.setText(String.valueOf(weightList.get(i)));
        }

        // Shows how many stored weights are non-zero. Every row sets the same value, so the last
        // one written is what remains.
        tvVeggieFilledCount.setText("" + weightListTotal.size());

        edPrice.setId(numRows + priceOffset);
        edVeggieName.setId(numRows + vegetableOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);

        // quantity editor
        int key = edWeight.getId() - numPlatesOffset;
        SushiRow data = rowInfo.get(key);
        String strPlates = edWeight.getText().toString();
        if (strPlates.isEmpty()) {
            data.setNumPlates(0.0);
        } else {
            try {
                data.setNumPlates(Double.parseDouble(strPlates));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        rowInfo.put(key, data);

        displayRowTotal(key);

        // price editor

        key = edPrice.getId() - priceOffset;
        data = rowInfo.get(key);
        String strPrice = edPrice.getText().toString();
        if (strPrice.isEmpty() || strPrice.equals(dS) || strPrice.equals("null")) {
            data.setPrice(0.0);
        } else {
            try {
                data.setPrice(Double.parseDouble(strPrice));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }

        rowInfo.put(key, data);

        displayRowTotal(key);

        //edt desc
        key = edVeggieName.getId() - vegetableOffset;
        data = rowInfo.get(key);
        String strDesc = edVeggieName.getText().toString();
        if (strDesc.isEmpty()) {
            data.setVegetables("N.A");
        } else {
            data.setVegetables(strDesc);
        }

        // Watchers are attached only after the initial texts are set, so they fire on user edits
        // and button presses rather than during building; the SushiRow fields were already filled
        // directly above.
        watchVegetableName(edVeggieName);

        // create an onChange listener for the price per plate textBox
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int rowId = getEditText().getId() - priceOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                if (strValue.isEmpty() || strValue.equals(dS)) {
                    data.setPrice(0.0);
                } else {
                    try {
                        data.setPrice(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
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
                int rowId = getEditText().getId() - numPlatesOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                if (strValue.isEmpty()) {
                    data.setNumPlates(0.0);
                } else {
                    try {
                        data.setNumPlates(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // These listeners read the local edWeight, which is this row's own field.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(edWeight.getText().toString());
                        if (weightVal > 0) {
                            edWeight.setText("" + (weightVal - 1));
                        }
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(edWeight.getText().toString());
                        double finalWeightVal = weightVal + 1;
                        edWeight.setText("" + finalWeightVal);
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

    /** Keeps the row's SushiRow name in step with its name field. */
    private void watchVegetableName(EditText edVeggieName) {
        edVeggieName.addTextChangedListener(new TextWatcherWithEditText(edVeggieName) {
            @Override
            public void afterTextChanged(Editable s) {
                int rowId = getEditText().getId() - vegetableOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                // An empty name is stored as an empty string here, whereas building a row stores
                // 'N.A' for an empty name.
                if (strValue.isEmpty()) {
                    data.setVegetables("");
                } else {
                    data.setVegetables(strValue);
                }
                rowInfo.put(rowId, data);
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
     * This adds a blank row that is not filled from the database. Its name, price and weight
     * watchers fill the SushiRow as the user types.
     */
    public void addRow() {
        // first add a subinfo row in the system for this row
        rowInfo.put(numRows, new SushiRow());

        LinearLayout linearLayoutRow = findViewById(R.id.plateRowVerticalLayout);
        LinearLayout.LayoutParams paramsFull = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout row = new LinearLayout(this);
        row.setId(numRows);
        row.setLayoutParams(paramsFull); // set width for each row
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPaddingRelative(0, getResources().getDimensionPixelOffset(R.dimen.row_top_padding), 0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding));
        linearLayoutRow.addView(row);

        // now inflate the actual row layout files and add to row
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dynamicLayout = inflater.inflate(R.layout.row_quantity_ledger, null);

        edVeggieName = dynamicLayout.findViewById(R.id.edVeggieName);
        edPrice = dynamicLayout.findViewById(R.id.edVeggieAmount);
        EditText edWeight = dynamicLayout.findViewById(R.id.edWeight);
        tvTotal = dynamicLayout.findViewById(R.id.tvTotAmt);
        btnMinus = dynamicLayout.findViewById(R.id.btnMinus);
        btnPlus = dynamicLayout.findViewById(R.id.btnPlus);
        row.addView(dynamicLayout);

        // Nothing is parsed at build time, so the SushiRow keeps its constructor state and
        // displayRowTotal is not called until the first edit.
        edPrice.setId(numRows + priceOffset);
        edVeggieName.setId(numRows + vegetableOffset);
        edWeight.setId(numRows + numPlatesOffset);
        tvTotal.setId(numRows + rowTotalOffset);

        watchVegetableName(edVeggieName);

        // if price is empty actually make it zero
        edPrice.addTextChangedListener(new TextWatcherWithEditText(edPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                int rowId = getEditText().getId() - priceOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                if (strValue.isEmpty() || strValue.equals(dS)) {
                    data.setPrice(0.0);
                } else {
                    try {
                        data.setPrice(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // create an onChange listener for the quantity
        edWeight.addTextChangedListener(new TextWatcherWithEditText(edWeight) {
            @Override
            public void afterTextChanged(Editable s) {
                int rowId = getEditText().getId() - numPlatesOffset;
                SushiRow data = rowInfo.get(rowId);
                String strValue = getEditText().getText().toString();
                if (strValue.isEmpty()) {
                    data.setNumPlates(0.0);
                } else {
                    try {
                        data.setNumPlates(Double.parseDouble(strValue));
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                rowInfo.put(rowId, data);
                displayRowTotal(rowId);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(edWeight.getText().toString());
                        if (weightVal > 0) {
                            edWeight.setText("" + (weightVal - 1));
                        }
                    }
                } catch (NumberFormatException exception) {
                    // a weight that does not parse is left as typed
                    exception.printStackTrace();
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edWeight.getText().toString() != null && !edWeight.getText().toString().equals("")) {
                        double weightVal = Double.parseDouble(edWeight.getText().toString());
                        double finalWeightVal = weightVal + 1;
                        edWeight.setText("" + finalWeightVal);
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
     * Adds a blank row up to maxTotalRows. It re-enables the removeRow button when the form leaves
     * its single-row state, and disables itself once the cap is reached.
     */
    public void addRowButton(View view) {
        // first make sure there is a row
        if (numRows == 1) {
            findViewById(R.id.removeRow).setEnabled(true);
        }
        // The cap keeps row indexes below 100, so ID ranges such as 200 to 299 for prices never
        // overlap the next offset's range.
        if (numRows < maxTotalRows) {
            addRow();
            // now see if we reach the max
            if (numRows == maxTotalRows) {
                view.setEnabled(false);
            }
        }
    }

    /**
     * Opens the chosen screen or dialog and closes the drawer; returning true marks the item as
     * selected. An exception from any branch is logged, and the method still returns true.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try{
            switch (item.getItemId()) {
                case R.id.nav_add_vendor:
                    displayAddHotelDialog();
                    break;
                case R.id.nav_previous_bills:
                    startActivity(new Intent(MainActivity.this, ViewBillsActivity.class));
                    break;
                case R.id.nav_vendor_bills:
                    startActivity(new Intent(MainActivity.this, DailyBills.class));
                    break;
                case R.id.nav_edit_bills:
                    startActivity(new Intent(MainActivity.this, EditBillsActivity.class));
                    break;
                case R.id.nav_monthly_bills:
                    startActivity(new Intent(MainActivity.this, MonthlyBills.class));
                    break;
                case R.id.nav_action_logout:
                    final SweetAlertDialog builder = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    builder.setTitle("Alert");
                    builder.setContentText("Are you sure you want to logout?");
                    builder.setCancelable(true);
                    builder.setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // signOut clears the signed-in Firebase user before LoginActivity
                            // opens. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                            // existing LoginActivity in the task.
                            firebaseAuth.signOut();
                            finish();

                            TastyToast.makeText(MainActivity.this, "Logged Out Successfully!", Toast.LENGTH_SHORT, TastyToast.SUCCESS);

                            startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                            builder.dismiss();
                        }
                    });

                    builder.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                    break;
            }

            drawer.closeDrawer(GravityCompat.START);
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows a dialog that cannot be cancelled, asking for a vendor name, an owner name and an
     * owner number. Submit checks the name's characters and that no field is empty before calling
     * addHotel, and only cancel or a valid submit closes the dialog.
     */
    private void displayAddHotelDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otp_dialog_new);
        // The transparent window background lets the layout's own shape and margins show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText edtHotel = dialog.findViewById(R.id.edtHotelName);
        EditText edtOwnerName = dialog.findViewById(R.id.edtOwnerName);
        EditText edtOwnerNo = dialog.findViewById(R.id.edtOwnerContact);

        Button button_submit = dialog.findViewById(R.id.button_submit);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strHotelName = edtHotel.getText().toString();
                String strOwnerName = edtOwnerName.getText().toString();
                String strOwnerNo = edtOwnerNo.getText().toString();

                // The name becomes a database key, which cannot hold these characters.
                if (strHotelName.matches(".*[.#$\\[\\]/].*")) {
                    Toast.makeText(MainActivity.this, "Hotel Name cannot contain . # $ [ ] /", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any empty field, whichever it is, gets the same message.
                if (!strHotelName.equals("")) {
                    if (!strOwnerName.equals("")) {
                        if (!strOwnerNo.equals("")) {
                            addHotel(strHotelName, strOwnerName ,strOwnerNo);

                            dialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button button_cancel = dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Adds a vendor: it writes the name as the next spinner entry, then writes a dailyList entry
     * under the vendor for each catalogue vegetable, and after each of those a monthlyBills record
     * with a zero total. getVeggiesList only registers a listener, so the loop uses whatever
     * vegetableListHotel already holds from an earlier callback.
     */
    private void addHotel(final String strHotelName, String strOwnerName, String strOwnerNo) {
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Adding Hotel Please Wait..!");
        progressDialog.show();

        getVeggiesList();

        final Map<String, Object> updates = new HashMap<>();
        updates.put("spinnerName", strHotelName);

        // restaurantList includes the placeholder, so its size is the vendor count plus one.
        // Example: the placeholder and three vendors give size 4, so the new vendor is written
        // under key '4'.
        final String str = String.valueOf(restaurantList.size());
        mref.child("spinner_vendors").child(str).setValue(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The loop starts the writes without waiting for them, so the success dialog
                // appears when the last write is started, not when it completes.
                for (int i = 0; i < vegetableListHotel.size(); i++) {
                    hotelPos = i;
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("veggieName", vegetableListHotel.get(i));
                    updates.put("veggieAmount", amountListHotel.get(i));
                    updates.put("veggieWeight", 1);

                    // The vendor's list sits beside todaysList, whose children are read as the
                    // day's weights by row.
                    mref.child("dailyList").child(strHotelName).child(String.valueOf(i)).setValue(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Map<String, Object> updates = new HashMap<>();
                            updates.put("billTotal", 0);
                            updates.put("ownerName", strOwnerName);
                            updates.put("ownerNumber", strOwnerNo);
                            updates.put("dateUpdated", "todaysDate");

                            // setValue replaces the vendor's whole monthlyBills record, and this
                            // runs once per vegetable with the same content.
                            mref.child("monthlyBills").child(strHotelName).setValue(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                }
                            });
                        }
                    });

                    if ((vegetableListHotel.size() - 1) == i) {
                        progressDialog.dismiss();
                        TastyToast.makeText(MainActivity.this, "Hotel Added", Toast.LENGTH_SHORT, TastyToast.SUCCESS);

                        final SweetAlertDialog builder = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        builder.setTitle("Success");
                        builder.setContentText("Hotel Added Successfully..");
                        builder.setCancelable(true);
                        builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                builder.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                TastyToast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }

    /**
     * Each call registers one more long-lived listener. Each callback replaces the three Hotel
     * lists with the current catalogue and adds a weight of 1 per vegetable.
     */
    public void getVeggiesList() {
        mref.child("veggiesList").child("totalVeggies").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                amountListHotel = new ArrayList<>();
                vegetableListHotel = new ArrayList<>();
                weightListHotel = new ArrayList<>();
                for (DataSnapshot uniqueKey : dataSnapshot.getChildren()) {
                    String veggie = uniqueKey.child("veggieName").getValue(String.class);
                    vegetableListHotel.add(veggie);

                    Double amt = uniqueKey.child("veggieAmount").getValue(Double.class);
                    amountListHotel.add(amt);

                    weightListHotel.add(1D);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Copies each row's values from rowInfo into the Final lists. Then, if the last row has a name
     * and any rows exist, it writes each row to allReciepts and todaysList and records the daily
     * and monthly totals. The monthly total grows only on the vendor's first save of the day,
     * found by comparing fetchedDate with todaysDate; later saves that day rewrite the latest
     * daily entry instead.
     */
    public void saveAndPrint() {
        amountListFinal = new ArrayList<>();
        vegetableListFinal = new ArrayList<>();
        weightListFinal = new ArrayList<>();
        totalAmountListFinal = new ArrayList<>();
        weightListTotal = new ArrayList<>();

        // First pass: weights go into weightListFinal and non-zero ones into weightListTotal, for
        // the filled-rows counter.
        for (int i = 0; i < numRows; i++) {
            SushiRow data = rowInfo.get(i);
            double numPlates = data.getNumPlates();
            weightListFinal.add(numPlates);

            if (numPlates != 0) {
                weightListTotal.add(numPlates);
            }
        }
        tvVeggieFilledCount.setText("" + weightListTotal.size());

        // Second pass: price, name, weight and total for each row, with index i holding row i.
        for (int i = 0; i < numRows; i++) {
            SushiRow data = rowInfo.get(i);
            double priceProd = data.getPrice();
            double numPlates = data.getNumPlates();
            String strVegetable = data.getVegetables();
            double rowTotal = data.getRowTotal();

            amountListFinal.add(priceProd);
            vegetableListFinal.add(strVegetable);
            weightListFinal.add(numPlates);
            totalAmountListFinal.add(rowTotal);
        }

        maxValCounter = vegetableListFinal.size();

        final int rowCount = numRows;
        // edVeggieName points at the last row built, so this checks only that row's name.
        String vegetableName = edVeggieName.getText().toString();

        if (!vegetableName.equals("")) {
            if (rowCount > 0) {
                MyCustomProgressDialog.showDialog(MainActivity.this, "Uploading to server!");
                // Both writes for each row start without waiting. Completion is tracked only
                // through updateRows' callback for the last index.
                for (int ii = 0; ii < rowCount; ii++) {
                    updateRows(ii);
                    updateRows2(ii);
                }

                // fetchedDate is null before the vendor has a monthly entry, and that also counts
                // as a new day.
                if (!todaysDate.equals(fetchedDate)) {
                    startMigratingData(totCount, todaysDate, totalBill);

                    // totalAmtSubmit comes from the monthlyBills listener; a vendor without a
                    // monthly total yet starts from nothing.
                    double newAmt = (totalAmtSubmit != null ? totalAmtSubmit : 0) + totalBill;

                    HashMap<String, Object> updateMap = new HashMap<>();
                    updateMap.put("billTotal", newAmt);
                    updateMap.put("dateUpdated", todaysDate);

                    mref.child("monthlyBills").child(selectedRestaurantName).updateChildren(updateMap);
                } else {
                    // Same day: totCount - 1 rewrites the latest daily entry with this bill's
                    // total, and the monthly total stays unchanged. Example: with entries 0 to 4,
                    // key 4 is rewritten.
                    startMigratingData(totCount - 1, todaysDate, totalBill);
                    TastyToast.makeText(this, "Amount wasnt Updated..!", Toast.LENGTH_SHORT, TastyToast.DEFAULT);
                }
            } else {
                TastyToast.makeText(MainActivity.this, "Not Enough Data to Upload", Toast.LENGTH_SHORT, TastyToast.ERROR).show();
            }
        } else {
            final SweetAlertDialog builder = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            builder.setTitle("Alert");
            builder.setContentText("Input All Fields..");
            builder.setCancelable(true);
            builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    builder.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Writes row updateRow of the Final lists to allReciepts under todaysDate and the row index,
     * merging its fields. When the write for the last row succeeds, it closes the upload dialog,
     * offers printing and stores the next bill number. A failure on any row closes the dialog and,
     * once OK is pressed, restarts the activity.
     */
    public void updateRows(int updateRow) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("veggieName", vegetableListFinal.get(updateRow).toString());
        updates.put("veggieAmount", amountListFinal.get(updateRow));
        updates.put("veggieWeight", weightListFinal.get(updateRow));
        updates.put("veggieTotalAmount", totalAmountListFinal.get(updateRow));

        mref.child("allReciepts").child(todaysDate).child(String.valueOf(updateRow)).updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Writes can complete in any order, so this shows when the last index succeeds
                // even if earlier rows are still pending.
                if ((maxValCounter - 1) == updateRow) {
                    MyCustomProgressDialog.dismissDialog(MainActivity.this);

                    TastyToast.makeText(MainActivity.this, "Data Updated", Toast.LENGTH_SHORT, TastyToast.SUCCESS);

                    final SweetAlertDialog builder = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    builder.setTitle("Success");
                    builder.setContentText("Changes Updated to the server Successfully..");
                    builder.setCancelable(true);
                    builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            builder.dismiss();
                        }
                    });
                    // The cancel button serves as Print, passing the current date as dd-MM-yyyy
                    // and the time as HH:mm.
                    builder.setCancelButton("Print", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            String strDate = sdf.format(new Date());
                            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            String strTime = sdf2.format(new Date());

                            printCustomReciept(strDate, strTime);
                            builder.dismiss();
                        }
                    });
                    builder.show();

                    // Example: finalBillNo '41' gives 42. The same number goes to billNoHotelWise
                    // for today and to totalBills.
                    int nextBillNo = Integer.parseInt(finalBillNo) + 1;

                    Map<String, Object> updates = new HashMap<>();
                    updates.put("billNo", nextBillNo);

                    mref.child("billNoHotelWise").child(todaysDate).updateChildren(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                        }
                    });

                    Map<String, Object> updates2 = new HashMap<>();
                    updates2.put("totalBills", nextBillNo);
                    // Calling updateChildren on mref with key totalBills sets
                    // vendorsTable/totalBills, the node the totalBills listeners read.
                    mref.updateChildren(updates2);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                MyCustomProgressDialog.dismissDialog(MainActivity.this);
                e.printStackTrace();
                TastyToast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_SHORT, TastyToast.ERROR);

                final SweetAlertDialog builder = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE);
                builder.setTitle("Error");
                builder.setContentText("Something went wrong..");
                builder.setCancelable(true);
                builder.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        builder.dismiss();

                        // finish followed by startActivity(getIntent()) reopens the screen fresh,
                        // dropping the rows and all state held in fields.
                        finish();
                        startActivity(getIntent());
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Replaces todaysList at index updateRow with only the weight, so the next load puts this
     * weight back into row updateRow. setValue drops any other field stored there.
     */
    public void updateRows2(int updateRow) {
        Map<String, Object> updates = new HashMap<>();
        updates.put("veggieWeight", weightListFinal.get(updateRow));

        mref.child("dailyList").child("todaysList").child(String.valueOf(updateRow)).setValue(updates).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                MyCustomProgressDialog.dismissDialog(MainActivity.this);
            }
        });
    }

    /**
     * Only the connect item is handled here; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuConnectBluetooth) {
            scanBluetoothDevices();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    /**
     * This asks to enable Bluetooth when it is off. On API 31 and later, if the connect and scan
     * permissions are missing, it requests them first. When Bluetooth is already on, it starts
     * discovery and opens the device picker.
     */
    private void scanBluetoothDevices() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // getDefaultAdapter returns null on a device without Bluetooth, and then only a toast is
        // shown.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Message1", Toast.LENGTH_SHORT).show();
        } else {
            if (mBluetoothAdapter.isEnabled() == false) {
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Bluetooth Permission Required",Toast.LENGTH_SHORT).show();
                    // EasyPermissions asks for the API 31 permissions under request code 25. This
                    // method returns straight away, so the user must tap the menu item again after
                    // granting them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !EasyPermissions.hasPermissions(this, BLUETOOTH_PERMISSIONS_S)) {
                        EasyPermissions.requestPermissions(this, "Bluetooth Permission Required", 25, BLUETOOTH_PERMISSIONS_S);
                    }
                    return;
                }
                // The system prompt's result comes back to onActivityResult as REQUEST_ENABLE_BT.
                startActivityForResult(mIntent, REQUEST_ENABLE_BT);
            }
            else{
                // bluetooth is on: search for devices and let the user pick one
                discover();
                // The address the user picks comes back to onActivityResult under
                // REQUEST_CONNECT_DEVICE.
                Intent mIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(mIntent, REQUEST_CONNECT_DEVICE);
            }
        }
    }

    // forward permission results to EasyPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Sends the receipt to the connected printer from a new thread, so the blocking socket writes
     * stay off the UI thread; with no socket it only shows a toast. It rebuilds the Final lists
     * from rowInfo, keeping only rows with a non-zero weight. It then writes a title, the
     * formatter's bytes, the receipt text and two runs of printer control bytes.
     */
    private void printCustomReciept(String strDate, String strCurrTime) {
        if (mBluetoothSocket ==null){
            TastyToast.makeText(this, "Printer Not Connected", Toast.LENGTH_SHORT, TastyToast.ERROR);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                try {

                    OutputStream os = mBluetoothSocket.getOutputStream();
                    if (os == null) {
                        try {
                            os = mBluetoothSocket.getOutputStream();
                        } catch (IOException e) {
                            // Handle error
                            Log.i("Fatal Error", "In onResume(), input and output stream creation failed:" + e.getMessage() + ".");
                        }
                    }

                    amountListFinal = new ArrayList<>();
                    vegetableListFinal = new ArrayList<>();
                    weightListFinal = new ArrayList<>();
                    totalAmountListFinal = new ArrayList<>();

                    for (int i = 0; i < numRows; i++) {
                        SushiRow data = rowInfo.get(i);
                        double priceProd = data.getPrice();
                        double numPlates = data.getNumPlates();
                        String strVegetable = data.getVegetables();
                        double rowTotal = data.getRowTotal();

                        // Rows with weight 0 are left off the printed bill. Example: weights 2.0,
                        // 0.0 and 1.0 print as items 1 and 2.
                        if (numPlates != 0) {
                            amountListFinal.add(priceProd);
                            vegetableListFinal.add(strVegetable);
                            weightListFinal.add(numPlates);
                            totalAmountListFinal.add(rowTotal);
                        }
                    }

                    // The header carries the bill number, the time, the date converted from
                    // yyyy-MM-dd by AppUtils, and the vendor name.
                    String headerText =
                            "              INVOICE/CASH MEMO    \n" +
                                    "           Sample Fresh Traders     \n" +
                                    "    Shop No. 00, Sample Market, Example Town.\n" +
                                    "             5550000000 , 5550000001\n" +
                                    "  Bill No. "+finalBillNo + "   Time: "+strCurrTime+"   Date: " + AppUtils.convertDateyyyymmddToddmmyyyy(todaysDate) + "        \n" +
                                    "  Name: " + selectedRestaurantName + "   \n";

                    headerText += "-----------------------------------------------\n";
                    // Column header: serial and item left-aligned in 7 and 6 characters, then
                    // quantity, rate and total right-aligned in 10 characters each.
                    headerText += String.format("%1$-7s %2$-6s %3$10s %4$10s %5$10s", "SrNo.", "Item", "Qty", "Rate", "Total");//set the format
                    headerText += "\n";
                    headerText += "-----------------------------------------------";

                    for (int i = 0; i < vegetableListFinal.size(); i++) {
                        headerText += "\n ";
                        // Item rows use different widths from the header: the serial is
                        // left-aligned in at least 1 character and the rest right-aligned in 10,
                        // and longer values are not cut. Double.toString prints values such as 2.0
                        // or 45.5.
                        headerText += String.format("%1$-1s %2$10s %3$10s %4$10s %5$10s", "" + (i + 1), vegetableListFinal.get(i).toString(), weightListFinal.get(i).toString(), amountListFinal.get(i).toString(), totalAmountListFinal.get(i).toString());
                    }

                    headerText += "\n-----------------------------------------------";
                    headerText += "\n\n ";
                    // totalBill is printed with Double's own formatting, not the two-decimal money
                    // format used on screen.
                    headerText += "                       Total:     "+totalBill+"\n";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "                                  Proprietor\n";
                    headerText += "-----------------------------------------------\n";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";
                    headerText += "\n  ";




                    // getBytes encodes with the platform default charset.
                    os.write("                 VEGETABLES\n\n\n\n".getBytes());

                    ViewBillsActivity.Formatter f = new ViewBillsActivity.Formatter().small().bold();
                    os.write(f.get());

                    os.write(headerText.getBytes());
                    // barcode height
                    os.write(intToByte(0x1D));
                    os.write(intToByte(0x68));
                    os.write(intToByte(162));

                    // barcode width
                    os.write(intToByte(0x1D));
                    os.write(intToByte(0x77));
                    os.write(intToByte(0x02));

                    // cut paper
                    os.write(0x1D);
                    os.write(0x56);
                    os.write(0x30);
                    os.write(0x00);

                    // getOutputStream is called again on the same socket, and the same control
                    // bytes follow a blank line.
                    OutputStream outputStream = mBluetoothSocket.getOutputStream();
                    outputStream.write(("  \n").getBytes());
                    // barcode height
                    outputStream.write(intToByte(0x1D));
                    outputStream.write(intToByte(0x68));
                    outputStream.write(intToByte(162));

                    // barcode width
                    outputStream.write(intToByte(0x1D));
                    outputStream.write(intToByte(0x77));
                    outputStream.write(intToByte(0x02));

                    // cut paper
                    outputStream.write(0x1D);
                    outputStream.write(0x56);
                    outputStream.write(0x30);
                    outputStream.write(0x00);


                } catch (Exception e) {
                    Log.e("MainActivity", "Exe ", e);
                    // A failed write, such as a printer gone out of range, is reported.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TastyToast.makeText(MainActivity.this, "Error: " + e, Toast.LENGTH_SHORT, TastyToast.ERROR);
                        }
                    });
                }

            }

        };
        t.start();
    }

    @Override
    protected void onDestroy() {
        // The printer socket and the discovery receiver are released when the activity is
        // destroyed.
        super.onDestroy();

        try {
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
        try {
            unregisterReceiver(blReceiver);
        } catch (IllegalArgumentException e) {
            // discovery was never started
        }
    }

    /**
     * Back opens the exit confirmation instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        exitByBackKey();
    }

    /**
     * Handles the two Bluetooth requests. A picked device starts a connection on a new thread that
     * runs run(), and a successful enable logs the bonded devices and opens the picker.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent)
    {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        switch (mRequestCode)
        {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK)
                {
                    Bundle mExtra = mDataIntent.getExtras();
                    // DeviceListActivity returns the picked address under the 'DeviceAddress'
                    // extra.
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    // The progress dialog is indeterminate and cannot be cancelled; mHandler
                    // dismisses it when run() reports back.
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,"Connecting...", mBluetoothDevice.getName() + " : " + mBluetoothDevice.getAddress(), true, false);
                    // new Thread(this) runs this activity's run() off the UI thread, because
                    // connect() blocks until it succeeds or fails.
                    Thread mBluetoothConnectThread = new Thread(this);
                    mBluetoothConnectThread.start();
                } break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK)
                {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(MainActivity.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                else
                {
                    Toast.makeText(this, "Bluetooth Permission Required enable",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Starts discovery and logs the bonded devices.
     */
    private void ListPairedDevices()
    {
        mBluetoothAdapter.startDiscovery();
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0)
        {
            for(BluetoothDevice mDevice : mPairedDevices)
            {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * A second call while discovery is running stops it instead of restarting it. The receiver is
     * registered on every start and released in onDestroy.
     */
    private void discover(){
        // Check if the device is already discovering
        if(mBluetoothAdapter.isDiscovering()){
            mBluetoothAdapter.cancelDiscovery();
            Toast.makeText(getApplicationContext(),"Discovery stopped",Toast.LENGTH_SHORT).show();
        }
        else{
            if(mBluetoothAdapter.isEnabled()) {
                mBTArrayAdapter.clear(); // clear items
                mBluetoothAdapter.startDiscovery();
                Toast.makeText(getApplicationContext(), "Discovery started",Toast.LENGTH_SHORT).show();
                registerReceiver(blReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            }
            else{
                Toast.makeText(getApplicationContext(),"Bluetooth not on",Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Create a BroadcastReceiver for ACTION_FOUND
    final BroadcastReceiver blReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each ACTION_FOUND broadcast. A device with no name is listed
        // as 'null' followed by its address.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)){
                // Get the bluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // add the name to the list
                mBTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                mBTArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * It handles the one message that run() sends: 0 after a successful connection, 1 after a
     * failed one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created with the activity on the main thread, so this runs there and
            // may touch the dialog, which run() cannot do from its thread.
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(MainActivity.this, msg.what == 0 ? "DeviceConnected" : "Printer Not Connected", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Discovery is cancelled before connect() because discovery slows down a connection attempt.
     * On failure the socket is closed and forgotten, so printing reports that no printer is
     * connected.
     */
    public void run() {
        try
        {
            // The RFCOMM socket looks up the service record for applicationUUID on the chosen
            // device.
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        }
        catch (IOException eConnectException)
        {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            closeSocket(mBluetoothSocket);
            mBluetoothSocket = null;
            mHandler.sendEmptyMessage(1);
            return;
        }
    }

    /**
     * Closes the given socket, logging rather than throwing if close fails.
     */
    private void closeSocket(BluetoothSocket nOpenSocket)
    {
        try
        {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        }
        catch (IOException ex)
        {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Returns the lowest 8 bits of value: ByteBuffer writes the int big-endian, so index 3 holds
     * the low byte. Example: 0x1D gives 00 00 00 1D and returns 0x1D, while 162 returns the byte
     * 0xA2, which is -94 as a signed Java byte. Every call also prints the four bytes to standard
     * output.
     */
    public static byte intToByte(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Selva  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the four bytes of val in big-endian order, so 258 gives 00 00 01 02. flip changes
     * only the buffer's position and limit, not what array() returns.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Inflates the menu, hooks the SearchView up to searchText on submit, and expands the search
     * field straight away. The query is lowercased here and searchText lowercases each field's
     * text, so matching ignores case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Get the SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!selectedRestaurantName.equals("")) {
                    searchText(query.toLowerCase());
                } else {
                    TastyToast.makeText(MainActivity.this, "SELECT VEGETABLE First", Toast.LENGTH_SHORT, TastyToast.WARNING);
                }
                // Returning false lets the SearchView also run its own default handling of the
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchItem.expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Walks each row layout's children down through RelativeLayout and LinearLayout to
     * TextInputEditText fields, and focuses every field whose text contains the query. Focus moves
     * with each match, so the last match visited keeps it. Any exception, such as a cast failing
     * on an unexpected child, is logged and ends the search.
     */
    public void searchText(String strText) {
        try {
            LinearLayout yl = findViewById(R.id.plateRowVerticalLayout);
            //Linearlayout inside linear layout
            for (int i1 = 0; i1 < yl.getChildCount(); i1++) {
                LinearLayout view = (LinearLayout) yl.getChildAt(i1);
                //get number of relative childs

                for (int j = 0; j < view.getChildCount(); j++) {
                    if (view.getChildAt(j) instanceof RelativeLayout) {
                        RelativeLayout relativeLayout = (RelativeLayout) view.getChildAt(j);

                        for (int k = 0; k < relativeLayout.getChildCount(); k++) {
                            if (relativeLayout.getChildAt(k) instanceof LinearLayout) {
                                LinearLayout body = (LinearLayout) relativeLayout.getChildAt(k);

                                for (int l = 0; l < body.getChildCount(); l++) {
                                    if (body.getChildAt(l) instanceof TextInputEditText) {
                                        TextInputEditText edit = (TextInputEditText) body.getChildAt(l);

                                        if (edit.getText().toString().toLowerCase().contains(strText)) {
                                            edit.requestFocus();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Confirm closes the printer socket, finishes the activity and ends the process with
     * System.exit(0); cancel only closes the dialog.
     */
    protected void exitByBackKey() {
        sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Are you sure?");
        sweetAlertDialog.setContentText("Do you want to close this app");
        sweetAlertDialog.setConfirmText("Yes!");
        sweetAlertDialog.setCancelText("No!");
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                try {
                    if (mBluetoothSocket != null)
                        mBluetoothSocket.close();
                } catch (Exception e) {
                    Log.e("Tag", "Exe ", e);
                }
                setResult(RESULT_CANCELED);
                MainActivity.this.finish();
                System.exit(0);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Branches on appMaintenanceVal. With 1 it shows a maintenance dialog that cannot be
     * cancelled, whose Exit finishes the activity. With 0 it opens LoginActivity when no user is
     * signed in, or a new MainActivity otherwise, and finishes this one. With 2 it calls itself
     * again.
     */
    private void startProcessingActivity() {
        if (appMaintenanceVal == 1) {
            final SweetAlertDialog builder = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            builder.setTitle("Maintenance Break..!!");
            builder.setContentText("App is under Maintenance. Contact your developer for any urgency.");
            builder.setCancelable(false);
            builder.setConfirmButton("Exit", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    builder.dismiss();
                    finish();
                }
            });
            builder.show();
        }

        if (appMaintenanceVal == 0) {
            if (firebaseAuth.getCurrentUser() == null) {

                startActivity(new Intent(MainActivity.this, LoginActivity.class));

                finish();
            } else {
                startActivity(new Intent(MainActivity.this, MainActivity.class));

                finish();
            }
        }

        if (appMaintenanceVal == 2) {
            startProcessingActivity();
        }
    }
}
