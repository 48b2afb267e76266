/*
 * Edits one day's vegetable receipt stored in Firebase Realtime Database under
 * IshwariVegetables/vendorsTable. Picking a date loads that day's allReciepts children and builds
 * one editable row per child, and also counts the dailyBillsTotal entries dated on or before that
 * day. Each row's values are kept in rowInfo under the row index. Each row's views get ids made
 * from that index plus a fixed offset, so text watchers and total updates can find their row
 * again. Confirming the update writes every row back to allReciepts, writes a per-vegetable entry
 * to monthlyVegetables and writes the day's grand total to dailyBillsTotal. A date must be chosen
 * first, because the spinner stays disabled until then and strDateSubmit is only set by the date
 * picker.
 */
package com.example.ishwarivegetablesvendor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class EditBillsActivity extends AppCompatActivity {
    /**
     * Widgets looked up once in onCreate. edPrice, edVeggieName and tvTotal are reassigned by
     * every addRow call, so after rows are built they point at the last row's views.
     */
    Spinner spnRestaurant;
    EditText edPrice,edVeggieName;
    TextView tvDate,tvTotal,tvdataNotAvailable;
    Button btnUpdate;

    /**
     * Parallel lists filled from one allReciepts snapshot in child order, so index i of each list
     * describes the same receipt row and feeds addRow(i).
     */
    ArrayList<String> vegetableList;
    ArrayList<String> restaurantList;
    ArrayList<String> datesList;

    /**
     * totalAmountList is replaced by both the allReciepts listener and the dailyBillsTotal
     * listener, so it holds whichever snapshot arrived last.
     */
    ArrayList<Double> amountList;
    ArrayList<Double> totalAmountList;
    ArrayList<Double> weightList;

    /**
     * Built fresh by updateDataToServer with one entry per row index 0..numRows-1, then read by
     * position in updateRows.
     */
    ArrayList<String> vegetableListFinal;
    ArrayList<Double> amountListFinal;
    ArrayList<Double> weightListFinal;
    ArrayList<Double> totalAmountListFinal;


    FirebaseDatabase mfirebaseDatabase;
    /**
     * Base reference IshwariVegetables/vendorsTable; every read and write in this activity goes
     * through a child of it.
     */
    DatabaseReference mref;

    /**
     * numRows is both the count of rows on screen and the index the next row will get.
     * maxDefaultRows is the number of loaded receipt entries. maxEditRowCount is the number of
     * dailyBillsTotal entries dated up to the selected day, and that count minus one is the child
     * key that later writes use.
     */
    int numRows = 0, maxDefaultRows=0,maxEditRowCount = 0;
    /**
     * Sum of all row totals, rebuilt from zero on every calcAndDisplayTotal call and later
     * uploaded by saveBillNo.
     */
    double totalBill = 0.0;
    int  positionPassed = 5, restaurantPosition = 1, countPosition = 0;
    /**
     * fromDateMillis holds the selected day as epoch milliseconds at local midnight. If a parse
     * fails it keeps its previous value.
     */
    long totCount = 0, fromDateMillis=0,weight, overAllTotal, amount,totalAmount;

    /**
     * Maps row index to its SushiRow. Rows are only added at numRows and removed from numRows-1,
     * so the keys stay contiguous from 0 to numRows-1, which calcAndDisplayTotal and
     * updateDataToServer rely on.
     */
    HashMap<Integer, SushiRow> rowInfo = new HashMap<Integer, SushiRow>( 10 );
    /**
     * decimalSeparator is the locale's decimal mark, so a price field holding only that mark
     * counts as zero instead of being parsed.
     */
    String decimalSeparator, selectedRestaurantName = "", strDate, strDateSubmit;

    /**
     * View ids are row index plus these offsets. For row 3 the price id is 203, weight 303, total
     * 403 and name 503, while the row container id is 3 itself. The offsets are 100 apart, so the
     * ids stay distinct only while fewer than 100 rows exist.
     */
    static final int numPlatesOffset = 300;
    static final int priceOffset = 200;
    static final int rowTotalOffset = 400;
    static final int spinnerOffset = 100;
    static final int vegetableOffset = 500;
    static final int maxTotalRows = 100;
    int maxValCounter =0;
    /**
     * Set to true just before uploading. A read of allReciepts that arrives after that then skips
     * rebuilding the rows.
     */
    boolean btnUpdateClicked = false;
    String strVegetableName,finalBillNo = "",pdfName;
    /**
     * Shared two-decimal format for row and grand totals, e.g. 12.5 is shown as 12.50.
     */
    public static DecimalFormat money = new DecimalFormat( "0.00" );
    File pdfFile;
    String billNoHotelsWise = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_edit_bills );

        Toolbar tool = findViewById(R.id.toolbar);
        tool.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar( tool );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setTitle( "Edit Bills" );

        // Reads the default locale's number symbols to learn its decimal separator, e.g. "." or
        // ",".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();

        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();

        decimalSeparator = Character.toString( decimalFormatSymbols.getDecimalSeparator() );


        spnRestaurant = findViewById( R.id.spnRestroList );
        // Disabled until a date is picked, so the selection listener always has a non-null
        // strDateSubmit to use as a child key.
        spnRestaurant.setEnabled( false );

        tvDate = findViewById( R.id.edSelectDate );

        btnUpdate = findViewById( R.id.btnUpdateData );

        tvdataNotAvailable = findViewById( R.id.tvdataNotAvailable );

        tvDate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDatePicker( EditBillsActivity.this );
            }
        } );


        mfirebaseDatabase = FirebaseDatabase.getInstance();
        mref = mfirebaseDatabase.getReference( "IshwariVegetables" ).child( "vendorsTable" );

        // Live listener on spinner_vendors. Each change rebuilds the data lists and the spinner's
        // entries from every child's spinnerName.
        mref.child( "spinner_vendors" ).addValueEventListener( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                amountList = new ArrayList<>();
                totalAmountList = new ArrayList<>();
                vegetableList = new ArrayList<>();
                weightList = new ArrayList<>();
                restaurantList = new ArrayList<>();


                // Placeholder at index 0, so list position n matches spinner position n and real
                // entries start at 1.
                restaurantList.add( "SELECT VEGETABLE" );

                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    final String spinnerValue = ds.child( "spinnerName" ).getValue(String.class);
                    restaurantList.add(spinnerValue);
                }

                ArrayAdapter<String> restroAdapter = new ArrayAdapter<>( EditBillsActivity.this
                        , android.R.layout.simple_spinner_item,restaurantList);
                restroAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                spnRestaurant.setAdapter( restroAdapter );


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        } );



        // Choosing a real entry clears the current rows, then reads the selected date's receipt
        // rows and the count of daily totals once.
        spnRestaurant.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 is the placeholder entry and loads nothing.
                if(position > 0) {

                    MyCustomProgressDialog.showDialog(EditBillsActivity.this,"Loading Data for Hotel "+restaurantList.get(position)+"..");
                    System.out.println("TESTER_LOG position " + position);


                    btnUpdateClicked = false;

                    // removeRowsInLoop decrements numRows, so a loop bounded by numRows itself
                    // would stop early. With 4 rows, j<numRows would stop after 2 removals (4→3,
                    // 3→2, then 2<2 fails).
                    int aNumRow = numRows;//to copy the value of number of rows, for use in for loop

                    //if there are already filled rows, clear them
                    if(numRows > 0){

                        for(int j = 0; j < aNumRow; j++){ //loop number of times, as the current Number of rows
                            removeRowsInLoop();
                        }
                    }

                    selectedRestaurantName = restaurantList.get(position);
                    // Read once per choice, so the rows cleared above are built once, and neither
                    // a later change nor this activity's own uploads add them again.
                    mref.child( "allReciepts" ).child( strDateSubmit ).addListenerForSingleValueEvent( new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // Skipped if an update was confirmed before the data arrived.
                            if(!btnUpdateClicked){
                                amountList = new ArrayList<>();
                                totalAmountList = new ArrayList<>();
                                vegetableList = new ArrayList<>();
                                weightList = new ArrayList<>();


                                // One child per receipt row. A missing field yields a null
                                // element, and addRow later shows a null amount as the text
                                // "null".
                                for(DataSnapshot ds : dataSnapshot.getChildren()){
                                    final String vegetableNameText = ds.child( "veggieName" ).getValue(String.class);
                                    vegetableList.add(vegetableNameText);

                                    final Double totAmountText = ds.child( "veggieAmount" ).getValue(Double.class);
                                    amountList.add(totAmountText);

                                    final Double totWeight = ds.child( "veggieWeight" ).getValue(Double.class);
                                    weightList.add(totWeight);

                                    final Double totTotalAmountText = ds.child( "veggieTotalAmount" ).getValue(Double.class);
                                    totalAmountList.add(totTotalAmountText);

                                }

                                // addRow re-reads this size to detect the last row, so it must be
                                // set before the loop.
                                maxDefaultRows = vegetableList.size();
                                //diplay row with available set of data
                                if(maxDefaultRows>0) {

                                    // Rows are appended in list order. Each addRow call gives its
                                    // row the current numRows as index, which is 0 after the
                                    // clearing above.
                                    for (int i = 0; i < maxDefaultRows; i++) {
                                        addRow(i);
                                    }
                                    //display total after all rows
                                    calcAndDisplayTotal();
                                    tvdataNotAvailable.setVisibility( View.GONE );
                                }
                                else{
                                    tvdataNotAvailable.setVisibility( View.VISIBLE );
                                    TastyToast.makeText(EditBillsActivity.this,"Data Not Found",TastyToast.LENGTH_SHORT,TastyToast.ERROR).show();
                                    MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                                }

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                            Toast.makeText( EditBillsActivity.this,"Error",Toast.LENGTH_SHORT ).show();

                        }
                    } );

                    // Counts the daily total entries whose billDate is on or before the selected
                    // day. That count later decides which child key the uploads overwrite.
                    mref.child( "dailyBillsTotal" ).addListenerForSingleValueEvent( new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            totalAmountList = new ArrayList<>();

                            datesList = new ArrayList<>();

                            totCount = dataSnapshot.getChildrenCount();

                            // Converts the yyyy-MM-dd key back to local-midnight milliseconds so
                            // it can be compared with the stored billDate values.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );

                            try {
                                Date date = simpleDateFormat.parse( strDateSubmit );
                                long milliseconds = date.getTime();
                                System.out.println( "Date in milli :: " + milliseconds );
                                fromDateMillis = milliseconds;


                            } catch (Exception w) {w.printStackTrace(); }



                            for(final DataSnapshot ds : dataSnapshot.getChildren()){

                                final long billDateMillis = ds.child( "billDate" ).getValue(Long.class);
                                // Inclusive limit: with fromDateMillis 1000, entries at 1000
                                // and 400 are counted and one at 1001 is not. An entry later on
                                // the same day as the selected date is excluded, because the limit
                                // is midnight.
                                if( billDateMillis <= fromDateMillis){
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "dd/MM/yyyy"
                                    );
                                    String currentDateTimeString = sdf.format( new Date( ds.child( "billDate" ).getValue(Long.class) ) );

                                    datesList.add( currentDateTimeString );

                                    final Double totTotalAmountText = ds.child( "billAmount" ).getValue(Double.class);
                                    totalAmountList.add(totTotalAmountText);
                                }




                            }

                            // If 5 entries qualify, later writes target dailyBillsTotal/4 and
                            // monthlyVegetables/<name>/4.
                            maxEditRowCount = datesList.size();

                            Log.i( "DATES_PASSED","FROM_DATE "+fromDateMillis +" BILL_DATE "+maxEditRowCount );

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText( EditBillsActivity.this,"Error",Toast.LENGTH_SHORT ).show();

                        }
                    } );
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        } );

        // Asks for confirmation first. Only the YES button shows progress, raises the flag and
        // starts the upload.
        btnUpdate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SweetAlertDialog pDialog = new SweetAlertDialog(EditBillsActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitle("Alert");
                pDialog.setContentText("Are you sure you want to save this data as final reciept?");
                pDialog.setCancelable(true);

                pDialog.setConfirmButton("YES",new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        MyCustomProgressDialog.showDialog(EditBillsActivity.this,"Uploading to server!");
                        // Must be set before updateDataToServer, because the writes it starts
                        // trigger the allReciepts listener.
                        btnUpdateClicked = true;
                        updateDataToServer();
                        pDialog.dismiss();
                    }
                });


                pDialog.setCancelButton("No",new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismiss();

                    }
                });

                pDialog.show();







            }
        } );



    }


    /**
     * Always removes the highest-indexed row: the container whose id is numRows-1, then its
     * SushiRow. Removing from the end keeps rowInfo keys contiguous. The grand total is recomputed
     * after each removal, so it ends at 0.00 once all rows are gone.
     */
    public void removeRowsInLoop(){


        // The row container's id equals its row index, as set in addRow, so findViewById finds it
        // in the activity's view tree.
        LinearLayout tmpLayoutToRemove = findViewById(numRows-1);
        ((ViewManager) tmpLayoutToRemove.getParent()).removeView( tmpLayoutToRemove );

        rowInfo.remove( numRows-1 );
        numRows--;

        calcAndDisplayTotal();

    }

    /**
     * Sums getRowTotal over keys 0..numRows-1 and shows the result in two-decimal format. With no
     * rows it shows 0.00. Every key in that range must exist in rowInfo.
     */
    public void calcAndDisplayTotal(){

        totalBill = 0.0;
        for(int i = 0; i < numRows; i++){

            totalBill += rowInfo.get( i ).getRowTotal();
            Log.e( "TAG","onSuccess:  TOTAL_BILL_CALCULATE "+totalBill );

        }

        TextView tvTextForTot1 = findViewById( R.id.totalBillCost );
        tvTextForTot1.setText( money.format( totalBill ) );//give total retail price only


    }

    /**
     * Writes row i's total into the TextView whose id is rowTotalOffset+i (row 2 uses id 402),
     * then refreshes the grand total. It runs after every price or weight change.
     */
    public void displayRowTotal(int i){

        double rowTotal = rowInfo.get( i ).getRowTotal();

        int tmpAdd = rowTotalOffset + i;
        TextView tvTextForTot = findViewById( tmpAdd );
        tvTextForTot.setText( money.format( rowTotal ) );

        calcAndDisplayTotal();

    }



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Opens a date dialog set to today that cannot go past today. Picking a date stores it as the
     * yyyy-MM-dd key, enables the spinner and reloads that day's rows and daily-total count the
     * same way a spinner selection does.
     */
    private void selectDatePicker(Context context) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, the same as Calendar.MONTH, so the value is
                // passed on unchanged.
                Calendar calendar = Calendar.getInstance();
                calendar.set( Calendar.YEAR, year );
                calendar.set( Calendar.MONTH, month );
                calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );

                // This string is used directly as the child key under allReciepts and is parsed
                // back to milliseconds for date comparisons and uploads.
                strDateSubmit = AppUtils.formatDateForDisplay( calendar.getTime(),"yyyy-MM-dd");


                tvDate.setText(AppUtils.convertDateyyyymmddToddmmyyyy(strDateSubmit));
                spnRestaurant.setEnabled(true);

                MyCustomProgressDialog.showDialog(EditBillsActivity.this,"Loading Data ..");


                // Cleared so a new date can load rows again after an earlier upload raised the
                // flag.
                btnUpdateClicked = false;

                // Copied before the loop for the same reason as in the spinner listener: each
                // removal decrements numRows.
                int aNumRow = numRows;//to copy the value of number of rows, for use in for loop

                //if there are already filled rows, clear them
                if(numRows > 0){

                    for(int j = 0; j < aNumRow; j++){ //loop number of times, as the current Number of rows
                        removeRowsInLoop();
                    }
                }


                // Same loading logic as the spinner listener: the date's receipts are read once.
                mref.child( "allReciepts" ).child( strDateSubmit ).addListenerForSingleValueEvent( new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Respects the upload flag, as the spinner listener does.
                        if(!btnUpdateClicked){
                            amountList = new ArrayList<>();
                            totalAmountList = new ArrayList<>();
                            vegetableList = new ArrayList<>();
                            weightList = new ArrayList<>();


                            for(DataSnapshot ds : dataSnapshot.getChildren()){
                                final String vegetableNameText = ds.child( "veggieName" ).getValue(String.class);
                                vegetableList.add(vegetableNameText);

                                final Double totAmountText = ds.child( "veggieAmount" ).getValue(Double.class);
                                amountList.add(totAmountText);

                                final Double totWeight = ds.child( "veggieWeight" ).getValue(Double.class);
                                weightList.add(totWeight);

                                final Double totTotalAmountText = ds.child( "veggieTotalAmount" ).getValue(Double.class);
                                totalAmountList.add(totTotalAmountText);

                            }

                            maxDefaultRows = vegetableList.size();
                            //diplay row with available set of data
                            if(maxDefaultRows>0) {

                                // Rows start at index 0, because all earlier rows were removed
                                // above.
                                for (int i = 0; i < maxDefaultRows; i++) {
                                    addRow(i);
                                }
                                //display total after all rows
                                calcAndDisplayTotal();
                                tvdataNotAvailable.setVisibility( View.GONE );
                            }
                            else{
                                tvdataNotAvailable.setVisibility( View.VISIBLE );
                                TastyToast.makeText(EditBillsActivity.this,"Data Not Found",TastyToast.LENGTH_SHORT,TastyToast.ERROR).show();
                                MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                        Toast.makeText( EditBillsActivity.this,"Error",Toast.LENGTH_SHORT ).show();

                    }
                } );

                // Recomputes maxEditRowCount for the newly chosen date. The upload paths read it
                // as the target child key.
                mref.child( "dailyBillsTotal" ).addListenerForSingleValueEvent( new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        totalAmountList = new ArrayList<>();

                        datesList = new ArrayList<>();


                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );

                        try {
                            Date date = simpleDateFormat.parse( strDateSubmit );
                            long milliseconds = date.getTime();
                            System.out.println( "Date in milli :: " + milliseconds );
                            fromDateMillis = milliseconds;


                        } catch (Exception w) {w.printStackTrace(); }



                        for(final DataSnapshot ds : dataSnapshot.getChildren()){

                            final long billDateMillis = ds.child( "billDate" ).getValue(Long.class);
                            // Counts entries up to and including the selected day's midnight.
                            if( billDateMillis <= fromDateMillis){
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "dd/MM/yyyy"
                                );
                                String currentDateTimeString = sdf.format( new Date( ds.child( "billDate" ).getValue(Long.class) ) );

                                datesList.add( currentDateTimeString );

                                final Double totTotalAmountText = ds.child( "billAmount" ).getValue(Double.class);
                                totalAmountList.add(totTotalAmountText);
                            }

                        }

                        // This count minus one is the dailyBillsTotal and monthlyVegetables key
                        // that later uploads overwrite.
                        maxEditRowCount = datesList.size();

                        Log.i( "DATES_PASSED","FROM_DATE "+fromDateMillis +" BILL_DATE "+maxEditRowCount );


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText( EditBillsActivity.this,"Error",Toast.LENGTH_SHORT ).show();

                    }
                } );

            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,onDateSetListener,calendar.get( Calendar.YEAR ),
                calendar.get( Calendar.MONTH ),
                calendar.get( Calendar.DAY_OF_MONTH ));

        // Future dates cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate( new Date().getTime() );
        datePickerDialog.show();
    }


    /**
     * Passes permission results to EasyPermissions so its callbacks on this activity are invoked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // redirects to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Builds the row for list position aPosition under row index numRows. It registers a SushiRow,
     * inflates the row view, fills it from the loaded lists, assigns offset ids, seeds the
     * SushiRow from the fields and attaches watchers. numRows is incremented only at the end, so
     * every step in between uses the new row's index. The three data lists must hold an element at
     * aPosition.
     */
    public void addRow(int aPosition){
        //dismiss the progress dialog once the last row is being added
        maxDefaultRows = vegetableList.size();
        // When the last loaded row is built, the progress dialog closes two seconds later on the
        // main thread.
        if (maxDefaultRows-1 == aPosition){
            new Handler().postDelayed(new Runnable() { // This method will hide the dialog after 2s
                @Override
                public void run() {
                    MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                }
            }, 2000);


        }
        //store java row info
        rowInfo.put( numRows, new SushiRow() );

        //get the parent layout into which this row will be inserted
        LinearLayout parentLayout = findViewById( R.id.plateRowVerticalLayout );

        //define layout parameters for the new row
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );

        // The container's id is the row index, which is what removeRowsInLoop looks up.
        LinearLayout hLinearLayout = new LinearLayout( this );
        hLinearLayout.setId( numRows );
        hLinearLayout.setLayoutParams( layoutParams );
        hLinearLayout.setOrientation( LinearLayout.HORIZONTAL );

        hLinearLayout.setPaddingRelative( 0,
                getResources().getDimensionPixelOffset( R.dimen.row_top_padding ),
                0,
                getResources().getDimensionPixelOffset(R.dimen.row_bottom_padding) );


        parentLayout.addView( hLinearLayout );

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and then added to this row's container, so the row views live
        // inside that horizontal layout.
        View view = inflater.inflate( R.layout.row_quantity_ledger, null );
        edVeggieName = view.findViewById( R.id.edVeggieName );

        edPrice = view.findViewById( R.id.edVeggieAmount );

        EditText edNumPlates = view.findViewById( R.id.edWeight );

        tvTotal = view.findViewById( R.id.tvTotAmt );


        hLinearLayout.addView( view );
        edVeggieName.setText(vegetableList.get(aPosition));
        // String concatenation turns the Double into text such as "12.5", or "null" when the field
        // was missing.
        edPrice.setText(""+amountList.get(aPosition));
        // Weights are shown only when there is at least one weight and as many weights as
        // vegetable names. Otherwise the weight defaults to 1.
        if( weightList.size() >= 1 && vegetableList.size() <= weightList.size() ){
            edNumPlates.setText(""+weightList.get(aPosition));
        }else{
            edNumPlates.setText("1");
        }




        // Ids are set after inflation and encode this row's index. Watchers and displayRowTotal
        // turn them back into the index by subtracting the matching offset.
        edPrice.setId( numRows + priceOffset );
        edVeggieName.setId( numRows + vegetableOffset);
        edNumPlates.setId( numRows + numPlatesOffset );
        tvTotal.setId( numRows + rowTotalOffset );


        //get numplates from edNumPlates and store it in the sushirow
        int tmpIndex = (edNumPlates.getId()- numPlatesOffset );
        // The id minus the offset gives back the row index, e.g. 303-300 = 3, which equals numRows
        // at this point.
        SushiRow tmpRow = rowInfo.get( tmpIndex );

        String tmpInput = edNumPlates.getText().toString();

        // An empty weight counts as 0. Unparsable text leaves the SushiRow's weight unchanged.
        if( tmpInput.isEmpty() ) {
            tmpRow.setNumPlates( 0 );
        }
        else{
            try {
                tmpRow.setNumPlates( Double.parseDouble( tmpInput ) );
            }
            catch ( NumberFormatException w ) {
                //ignore
                w.printStackTrace();
            }
        }
        rowInfo.put( tmpIndex, tmpRow );
        // The row total is shown once the weight is stored and again below once the price is
        // stored. The second call gives the final value.
        displayRowTotal( tmpIndex );

        //get price from edPrice and store it in the sushirow
        tmpIndex = (edPrice.getId()- priceOffset );
        tmpRow = rowInfo.get( tmpIndex );



        String priceInput = edPrice.getText().toString();
        // Empty text, a lone decimal mark, or "null" from a missing amount all count as price 0.
        if( priceInput.isEmpty() || priceInput.equals( decimalSeparator ) || priceInput.equals( "null" ) ){
            tmpRow.setPrice( 0 );
        } else {
            try {
                tmpRow.setPrice( Double.parseDouble( priceInput ) );
            }
            catch ( NumberFormatException w ) {
                //ignore
                w.printStackTrace();
            }
        }
        rowInfo.put( tmpIndex, tmpRow );
        displayRowTotal( tmpIndex );


        //getting vegetable name from edVeggieName and storing it in sushirow

        tmpIndex = (edVeggieName.getId()-vegetableOffset);
        // Stores the name; an empty name at build time is saved as "N.A".
        tmpRow = rowInfo.get( tmpIndex );
        String tmpVegetableInput = edVeggieName.getText().toString();
        if(tmpVegetableInput.isEmpty()){
            tmpRow.setVegetables("N.A");
        }
        else{
            tmpRow.setVegetables(tmpVegetableInput);
        }

        //add textwatcher to edVeggieName so that value can be set into sushirow when editext changes

        edVeggieName.addTextChangedListener( new TextWatcherWithEditText( edVeggieName ) {
            // Looks up the row from its own EditText's id when the event fires, so each watcher
            // updates only its own row. A cleared name is stored as an empty string.
            @Override
            public void afterTextChanged(Editable s) {

                EditText tmpEditText = this.getEditText();



                int tmpIndex2 = (tmpEditText.getId()-vegetableOffset);

                SushiRow tmpRow2 = rowInfo.get( tmpIndex2 );

                String tmpInput2 = tmpEditText.getText().toString();

                if( tmpInput2.isEmpty() ) {
                    tmpRow2.setVegetables( "" );
                }
                else{
                    tmpRow2.setVegetables(tmpInput2);
                }
                rowInfo.put( tmpIndex2, tmpRow2 );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        } );

        //add textwatcher to edPrice so value can be set into sushirow when editext changes

        edPrice.addTextChangedListener( new TextWatcherWithEditText( edPrice ) {
            // Each price edit re-parses the whole field, stores it and refreshes both totals.
            // Empty text or a lone decimal mark counts as 0; unparsable text keeps the previous
            // price.
            @Override
            public void afterTextChanged(Editable s) {

                EditText tmpEditText = this.getEditText();

                int tmpIndex2 = (tmpEditText.getId() - priceOffset);
                SushiRow tmpRow2 = rowInfo.get( tmpIndex2 );

                String tmpInput2 = tmpEditText.getText().toString();

                if( tmpInput2.isEmpty() || tmpInput2.equals( decimalSeparator )) {
                    tmpRow2.setPrice( 0 );
                } else {
                    try {
                        tmpRow2.setPrice( Double.parseDouble( tmpInput2 ) );
                    }
                    catch ( NumberFormatException w ) {
                        //ignore
                        w.printStackTrace();
                    }
                }
                rowInfo.put( tmpIndex2, tmpRow2 );
                displayRowTotal( tmpIndex2 );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        } );

        //add textwatcher to edNumPlates so value can be set into sushirow when editext changes

        edNumPlates.addTextChangedListener( new TextWatcherWithEditText( edNumPlates ) {
            // Each weight edit re-parses the field. Empty text counts as 0 and unparsable text
            // keeps the previous weight, then both totals refresh.
            @Override
            public void afterTextChanged(Editable s) {

                EditText tmpEditText = this.getEditText();

                int tmpIndex2 = (tmpEditText.getId()-numPlatesOffset);

                SushiRow tmpRow2 = rowInfo.get( tmpIndex2 );

                String tmpInput2 = tmpEditText.getText().toString();

                if( tmpInput2.isEmpty() ) {
                    tmpRow2.setNumPlates( 0 );
                } else {
                    try {
                        tmpRow2.setNumPlates( Double.parseDouble( tmpInput2 ) );
                    }
                    catch( NumberFormatException w ) {
                        //ignore
                        w.printStackTrace();
                    }
                }
                rowInfo.put( tmpIndex2, tmpRow2 );
                displayRowTotal( tmpIndex2 );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        } );





        //increment number of rows
        numRows++;

    }



    /**
     * Copies every row's price, weight, name and total into the Final lists and writes a
     * monthlyVegetables entry per row. It then, only if rows exist, writes each row back to
     * allReciepts through updateRows. The progress dialog is closed later by updateRows'
     * callbacks.
     */
    public void updateDataToServer(){

        amountListFinal = new ArrayList<>();
        vegetableListFinal = new ArrayList<>();
        weightListFinal = new ArrayList<>();
        totalAmountListFinal = new ArrayList<>();

        for(int i = 0; i < this.numRows; i++) {


            double tmpPrice2 = rowInfo.get( i ).getPrice();
            double tmpWeight2 = rowInfo.get( i ).getNumPlates();
            String tmpVegName2 = rowInfo.get( i ).getVegetables();
            double tmpTotalAmt2 = rowInfo.get( i ).getRowTotal();



            //getting vegetableChoice, amount, weight from array list

            amountListFinal.add( tmpPrice2 );
            vegetableListFinal.add( tmpVegName2 );
            weightListFinal.add( tmpWeight2 );
            totalAmountListFinal.add( tmpTotalAmt2 );


            // Every row targets the same child key, maxEditRowCount-1, under its own vegetable
            // name. Two rows with the same name write to the same node, and the later row's values
            // are the ones that remain. A row whose name cannot be a key (empty, "N.A" or another
            // with '.', '#', '$', '[', ']' or '/') has no vegetable node to go to.
            if( tmpVegName2.matches( "[^.#$\\[\\]/]+" ) ) {
                uploadVeggiesTotal( (maxEditRowCount-1),strDateSubmit, tmpPrice2, tmpVegName2, tmpWeight2, tmpTotalAmt2 );
            }



        }
        // updateRows compares against this to recognise the last position.
        maxValCounter = vegetableListFinal.size();
        int tmpFinalNumRows = numRows;


        // edVeggieName refers to the last built row, so only that row's name is checked. When no
        // row was ever built it is null, and the count check below decides instead.
        if(edVeggieName == null || !edVeggieName.getText().toString().equals( "" )) {


            // Each row index becomes the child key in allReciepts/<date>, so rows 0..n-1 overwrite
            // children "0".."n-1".
            if (tmpFinalNumRows > 0) {

                for (int j = 0; j < tmpFinalNumRows; j++) {

                    updateRows( j );

                }
            } else {

                MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                TastyToast.makeText( EditBillsActivity.this, "Not Enough Data to Upload", TastyToast.LENGTH_SHORT,TastyToast.ERROR ).show();
            }
        } else {
            MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
            SweetAlertDialog pDialog = new SweetAlertDialog( this, SweetAlertDialog.WARNING_TYPE );
            pDialog.setTitle( "Alert" );
            pDialog.setContentText( "Input All Fields.." );
            pDialog.setCancelable( true );
            pDialog.setConfirmButton( "OK", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {

                    pDialog.dismiss();

                }
            } );
            pDialog.show();
        }



    }


    /**
     * Merges amount, row total, weight and the bill date in milliseconds into
     * monthlyVegetables/<name>/<val>. The date stays 0 if billDate does not parse. updateChildren
     * changes only these four keys and leaves the node's other fields in place. A failed write is
     * reported.
     */
    private void uploadVeggiesTotal(final long val, String billDate, final double finalAmount, final String vegNameFinal, final double finalWeight, final double finalTotalAmtWeight) {


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        long affectedDate = 0L;
        try {
            Date date = simpleDateFormat.parse( billDate );
            affectedDate = date.getTime();
            System.out.println( "Date in milli :: " + affectedDate );




        } catch (Exception w) {w.printStackTrace(); }

        Map<String, Object> map = new HashMap<>();
        map.put( "billAmount", finalAmount );
        map.put( "totalBillAmount", finalTotalAmtWeight );
        map.put( "billWeight", finalWeight );
        map.put("billDate", affectedDate);

        mref.child( "monthlyVegetables" ).child( vegNameFinal ).child( String.valueOf( val ))
                .updateChildren( map )
                .addOnSuccessListener( new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {



                    }
                } )

                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        TastyToast.makeText( getApplicationContext(),"Error: "+e,TastyToast.LENGTH_SHORT ,TastyToast.ERROR);
                    }
                } );



    }

    /**
     * Merges name, amount, weight and the row total into allReciepts/<date>/<pos>. Each
     * position's write completes on its own.
     * Only the success of the last position saves the daily total and shows the success dialog,
     * whatever the order in which the other writes finish.
     */
    public void updateRows(final int pos){



        Map<String, Object> map = new HashMap<>();
        map.put( "veggieName", vegetableListFinal.get(pos).toString() );
        map.put( "veggieAmount", amountListFinal.get(pos) );
        map.put( "veggieWeight", weightListFinal.get(pos) );
        map.put( "veggieTotalAmount", totalAmountListFinal.get(pos) );

        mref.child( "allReciepts" ).child( strDateSubmit ).child(String.valueOf( pos ))
                .updateChildren( map )
                .addOnSuccessListener( new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {


                        // The last position is maxValCounter-1. With 4 rows only pos 3 reaches
                        // this branch.
                        if(maxValCounter-1==pos){

                            // Sends the grand total currently on screen, which is the sum of all
                            // row totals.
                            saveBillNo( (maxEditRowCount-1),strDateSubmit, totalBill );
                            Log.e( "TAG","onSuccess:  TOTAL_BILL "+totalBill );

                            MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                            TastyToast.makeText( EditBillsActivity.this, "Data Updated", TastyToast.LENGTH_SHORT,TastyToast.SUCCESS );


                            SweetAlertDialog pDialog =new SweetAlertDialog(EditBillsActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitle("Success");
                            pDialog.setContentText("Changes Updated to the server Successfully..");
                            pDialog.setCancelable(true);
                            pDialog.setConfirmButton("OK",new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    pDialog.dismiss();

                                }
                            });
                            pDialog.show();

                        }


                    }
                } )

                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull final Exception e) {
                        // Any failed row write closes progress and shows an error dialog. Its OK
                        // button restarts this activity with the same intent, which drops every
                        // unsaved edit.
                        MyCustomProgressDialog.dismissDialog(EditBillsActivity.this);
                        e.printStackTrace();
                        TastyToast.makeText( getApplicationContext(),"Error: "+e,TastyToast.LENGTH_SHORT ,TastyToast.ERROR);

                        SweetAlertDialog pDialog =new SweetAlertDialog(EditBillsActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitle("Error");
                        pDialog.setContentText("Something went wrong..");
                        pDialog.setCancelable(true);
                        pDialog.setConfirmButton("OK",new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                pDialog.dismiss();
                                // The activity is finished and then restarted with its own intent,
                                // so the screen comes back empty and waits for a new date.
                                finish();
                                startActivity(getIntent());

                            }
                        });
                        pDialog.show();
                    }
                } );

    }




    /**
     * Merges the day's grand total and its midnight milliseconds into dailyBillsTotal/<rowPos>,
     * where rowPos is maxEditRowCount-1. The date stays 0 if billDate does not parse. A failed
     * write is reported.
     */
    private void saveBillNo(long rowPos, String billDate, double finalTotalAmount) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        long affectedDate = 0L;
        try {
            Date date = simpleDateFormat.parse( billDate );
            affectedDate = date.getTime();
            System.out.println( "Date in milli :: " + affectedDate );




        } catch (Exception w) {w.printStackTrace(); }

        Map<String, Object> map = new HashMap<>();
        map.put( "billAmount", finalTotalAmount );
        map.put("billDate", affectedDate);

        mref.child( "dailyBillsTotal" ).child( String.valueOf( rowPos ))
                .updateChildren( map )
                .addOnSuccessListener( new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {



                    }
                } )

                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull final Exception e) {
                        TastyToast.makeText( getApplicationContext(),"Error: "+e,TastyToast.LENGTH_SHORT ,TastyToast.ERROR);
                    }
                } );


    }



}
