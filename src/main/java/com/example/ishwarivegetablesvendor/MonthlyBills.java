/*
 * Shows and edits the pending monthly bill of one entry chosen from a spinner, stored in Firebase
 * Realtime Database under IshwariVegetables/vendorsTable. A listener on spinner_vendors fills
 * restaurantList behind a placeholder at position 0. Choosing a later position attaches a listener
 * to monthlyBills/<name>, which sets pendingAmount and strOwnerNo and shows the details panel.
 * Those two fields feed the deduction, which writes billTotal, and the SMS and WhatsApp messages.
 * The name and number dialogs write through monthlyBillRef, which is set only once an entry is
 * chosen. Deleting trims restaurantList, clears spinner_vendors, rewrites the rest under keys from
 * 1 upward and then leaves the screen.
 */
package com.example.ishwarivegetablesvendor;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for the pending monthly bill of each entry. It reads the chosen entry's total and owner
 * number, lets the user deduct a payment, edit owner details, message the owner, or remove an
 * entry from the spinner list.
 */
public class MonthlyBills extends AppCompatActivity {

    /**
     * Shows restaurantList, so a spinner position is also an index into that list, with 0 the
     * placeholder.
     */
    Spinner spnRestaurant;
    /**
     * Owner number of the chosen entry as text, set by the monthlyBills listener; it stays empty
     * until an entry loads, and it is what both message buttons send to.
     */
    String strOwnerNo = "";
    String strOwnerName = "";
    Button btnMessage;
    Button btnWhatsApp;
    TextView tvOwnerName;
    TextView tvContactNo;
    FirebaseDatabase mfirebaseDatabase;
    /**
     * Root of every read and write here: IshwariVegetables/vendorsTable, with spinner_vendors and
     * monthlyBills below it.
     */
    DatabaseReference mref;
    /**
     * Details panel, made visible only when a loaded total is zero or more and hidden again on a
     * negative total or a failed read.
     */
    LinearLayout lvTotalAmount;
    /**
     * Today's date as dd-MM-yyyy, fixed once in onCreate and quoted in both messages.
     */
    String strCurrDate;
    /**
     * billTotal of the chosen entry as last read; it caps a deduction and is quoted in messages,
     * and it is 0 until an entry loads.
     */
    double pendingAmount;
    TextView tvTotalAmount, tvHotelName;
    ArrayList<String> restaurantList;
    String selectedRestaurantName;
    /**
     * Index of the chosen entry in restaurantList; 0 means nothing is chosen yet, which the delete
     * button checks.
     */
    int selectedRestaurantPosition = 0;
    /**
     * Size of restaurantList after a delete, placeholder included; the rewrite of index size - 1
     * is the one that ends the delete.
     */
    int maxRestaurantSize = 0;
    /**
     * Total left after a deduction, computed before the confirm dialog opens and written to
     * billTotal when the user confirms.
     */
    double finalAmount = 0;
    Button btnDeleteHotel;
    /**
     * Once true, the spinner_vendors listener no longer rebuilds the list, so clearing and
     * rewriting that node does not replace the trimmed list mid-delete. It is never reset while
     * this screen lives.
     */
    boolean deleteHotelClicked = false;
    Button btnUpdateTotal;
    EditText edAmount;
    /**
     * Progress dialog of a delete, kept apart from the one in MyCustomProgressDialog;
     * deleteFinished closes both.
     */
    SweetAlertDialog dialog;
    ImageView btnEditPhoneNo, btnEditName;
    /** The chosen entry of monthlyBills and the one listener on it, removed in onDestroy. */
    DatabaseReference monthlyBillRef;
    ValueEventListener monthlyBillListener;
    // Closes the progress dialog and tells the user when a change to the entry is not saved
    private final OnFailureListener updateFailed = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
            Toast.makeText(MonthlyBills.this, "Check your Internet", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_bills);
        // Only Resources.NotFoundException is caught here, so any other exception from the toolbar
        // or view lookups leaves onCreate.
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Monthly Pending Bills");

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Read once, so a screen left open past midnight keeps quoting the day it was opened.
            strCurrDate = format.format(new Date());
            spnRestaurant = findViewById(R.id.spnRestroList);
            tvTotalAmount = findViewById(R.id.tvPendingFinalAmount);
            tvOwnerName = findViewById(R.id.tvOwnerName);
            tvContactNo = findViewById(R.id.tvOwnerPhone);
            tvHotelName = findViewById(R.id.tvHotelName);
            lvTotalAmount = findViewById(R.id.lvAmountDetails);
            btnMessage = findViewById(R.id.btn_message);
            btnWhatsApp = findViewById(R.id.btn_whatsapp);
            btnUpdateTotal = findViewById(R.id.btn_updateTotal);
            btnEditPhoneNo = findViewById(R.id.btnEditPhoneNo);
            btnEditName = findViewById(R.id.btnEditOwnerName);
            btnDeleteHotel = findViewById(R.id.btnDeleteHotel);
            edAmount = findViewById(R.id.edtAmount);

            mfirebaseDatabase = FirebaseDatabase.getInstance();
            mref = mfirebaseDatabase.getReference("IshwariVegetables").child("vendorsTable");
            // Runs once with the current data and again on every change, each time building a
            // fresh list with the placeholder first and the spinnerName of each child in the order
            // the snapshot gives them.
            mref.child("spinner_vendors").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (!deleteHotelClicked) {
                        restaurantList = new ArrayList<>();
                        restaurantList.add("SELECT VEGETABLE");
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            String spinnerName = ds.child("spinnerName").getValue(String.class);
                            restaurantList.add(spinnerName);
                        }
                        // The adapter wraps the new list object, the same one the selection
                        // listener and the delete read by index.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(MonthlyBills.this, android.R.layout.simple_spinner_item, restaurantList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnRestaurant.setAdapter(arrayAdapter);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            spnRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder, so choosing it does nothing: the earlier
                    // listener, fields and panel stay as they were.
                    if (position > 0) {
                        System.out.println("APP_LOG position " + position);
                        // Closed by the first onDataChange or by onCancelled of the listener
                        // attached below.
                        MyCustomProgressDialog.showDialog(MonthlyBills.this, "Loading..");
                        selectedRestaurantName = restaurantList.get(position);
                        selectedRestaurantPosition = position;
                        // Each selection listens to its own entry of monthlyBills, in place of the
                        // entry chosen before.
                        if (monthlyBillListener != null) {
                            monthlyBillRef.removeEventListener(monthlyBillListener);
                        }
                        // The displayed name is used as the child key under monthlyBills.
                        monthlyBillRef = mref.child("monthlyBills").child(selectedRestaurantName);
                        // addValueEventListener returns the listener it was given, which is kept
                        // so that a later selection or onDestroy can remove it.
                        monthlyBillListener = monthlyBillRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                try {
                                    MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
                                    // getValue(double.class) unboxes the result, so a missing
                                    // billTotal or ownerNumber throws here. The catch below then
                                    // hides the details, as a negative total does.
                                    pendingAmount = snapshot.child("billTotal").getValue(double.class);
                                    strOwnerNo = snapshot.child("ownerNumber").getValue().toString();

                                    // A negative total is treated as no data: the panel is hidden
                                    // and nothing new is shown.
                                    if (pendingAmount >= 0) {
                                        tvTotalAmount.setText("Rs. " + pendingAmount);
                                        tvContactNo.setText(strOwnerNo);
                                        tvOwnerName.setText(snapshot.child("ownerName").getValue(String.class));
                                        tvHotelName.setText(selectedRestaurantName);
                                        lvTotalAmount.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(MonthlyBills.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                        lvTotalAmount.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MonthlyBills.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    lvTotalAmount.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                // On a cancelled read the panel keeps whatever it showed before.
                                MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
                                Toast.makeText(MonthlyBills.this, "Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Both message buttons send whatever strOwnerNo and pendingAmount hold at click time,
            // which is an empty number and 0 if no entry has loaded.
            btnMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessageOnSMS(strOwnerNo);
                }
            });
            btnWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessageOnWhatsapp(strOwnerNo);
                }
            });


            btnDeleteHotel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the placeholder, which is no entry to delete.
                    if (selectedRestaurantPosition == 0) {
                        TastyToast.makeText(MonthlyBills.this, "SELECT VEGETABLE First", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        return;
                    }
                    // Nothing is changed until the user taps Yes; No or a cancel just closes this
                    // dialog.
                    SweetAlertDialog builder = new SweetAlertDialog(MonthlyBills.this, SweetAlertDialog.WARNING_TYPE);
                    builder.setTitle("Alert");
                    builder.setContentText("Are You Sure you want to Delete Hotel " + selectedRestaurantName + "?");
                    builder.setCancelable(true);
                    builder.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            builder.dismiss();
                            // Stored in the dialog field so that deleteFinished can close it once
                            // the rewrites end.
                            dialog = new SweetAlertDialog(MonthlyBills.this, SweetAlertDialog.PROGRESS_TYPE);
                            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                            dialog.setContentText("Loading");
                            dialog.setCancelable(false);
                            dialog.show();

                            Log.e("TAG", "onClick: Restaurant List Before" + restaurantList);
                            // Removes by index, not by value. Example: [placeholder, A, B, C] with
                            // B at position 2 becomes [placeholder, A, C], and maxRestaurantSize
                            // becomes 3.
                            restaurantList.remove(selectedRestaurantPosition);
                            // Set before removeValue, whose change fires the spinner listener, so
                            // that listener leaves the trimmed list alone.
                            deleteHotelClicked = true;
                            Log.e("TAG", "onClick: Restaurant List" + restaurantList);
                            maxRestaurantSize = restaurantList.size();
                            // The whole spinner_vendors node is removed and rewritten, so the
                            // remaining entries end up under consecutive keys 1, 2, and so on.
                            mref.child("spinner_vendors").removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    // A second progress dialog opens over the first;
                                    // deleteFinished dismisses both.
                                    MyCustomProgressDialog.showDialog(MonthlyBills.this, "Loading..");
                                    // Starts at 1 to skip the placeholder. With a trimmed list of
                                    // size 4, keys 1, 2 and 3 are written. With only the
                                    // placeholder left, nothing is rewritten and the delete ends here.
                                    for (int i = 1; i < restaurantList.size(); i++) {
                                        reInitiateAllRestaurants(i);
                                    }
                                    if (restaurantList.size() == 1) {
                                        deleteFinished();
                                    }
                                }
                            });
                        }
                    });
                    builder.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            btnUpdateTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Text of the deduction field; only the number typed is used, not a saved
                        // value.
                        String amount = edAmount.getText().toString();

                        // A blank field is rejected here. Text that is not a number throws
                        // NumberFormatException and is rejected in the catch below.
                        if (!amount.equals("")) {
                            double deductAmount = Double.parseDouble(amount);
                            // Example: a total of 1500 and an entry of 200 give 1300. An entry
                            // above the pending total is rejected, as a negative total would show
                            // "No Data Found".
                            if (deductAmount > pendingAmount) {
                                edAmount.setError("Amount is more than the pending Rs. " + pendingAmount);
                                edAmount.requestFocus();
                                return;
                            }
                            // Kept in a field so the confirm callback below reads the same value
                            // shown in its message.
                            finalAmount = pendingAmount - deductAmount;

                            SweetAlertDialog builder = new SweetAlertDialog(MonthlyBills.this, SweetAlertDialog.WARNING_TYPE);
                            builder.setTitle("Alert");
                            builder.setContentText("The pending amount after deduction will be Rs. " + finalAmount + ". Do you want to continue?");
                            builder.setCancelable(true);
                            builder.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    MyCustomProgressDialog.showDialog(MonthlyBills.this, "Loading..");
                                    HashMap<String, Object> data = new HashMap<>();
                                    // updateChildren changes only billTotal and keeps ownerName
                                    // and ownerNumber. The listener on monthlyBillRef then fires
                                    // with the new total and refreshes the panel and
                                    // pendingAmount.
                                    data.put("billTotal", finalAmount);

                                    monthlyBillRef.updateChildren(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
                                            TastyToast.makeText(MonthlyBills.this, "Successfully Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                                        }
                                    }).addOnFailureListener(updateFailed);
                                    // The confirm dialog closes at once; the progress dialog stays
                                    // until the write succeeds or fails.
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
                            // Both a blank field and text that is not a number end with the same
                            // error on the field.
                            edAmount.setError("Enter Amount to Deduct");
                            edAmount.requestFocus();
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        edAmount.setError("Enter Amount to Deduct");
                        edAmount.requestFocus();
                    }
                }
            });
        } catch (Exception e) {
            // An exception here skips the rest of this block; the two edit buttons below are wired
            // outside it and are still set.
            e.printStackTrace();
        }

        btnEditPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialog writes through monthlyBillRef, which is set only after an
                // entry is chosen.
                displayChangeNoDialog();
            }
        });

        btnEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayChangeNameDialog();
            }
        });

    }

    // Closes both progress dialogs of a deletion, reports it and leaves the screen
    private void deleteFinished() {
        // Called only on the delete path, after the dialog field has been set by the Yes handler.
        dialog.dismiss();
        MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
        TastyToast.makeText(MonthlyBills.this, "Successfully Deleted", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
        // Leaving the screen runs onDestroy, which removes the monthlyBills listener.
        onBackPressed();
    }

    // Writes the remaining entry at the given index back under consecutive keys after a deletion
    private void reInitiateAllRestaurants(int pos) {
        // Same shape as the spinner listener reads: one spinnerName child per key.
        Map<Object, String> data = new HashMap<>();
        data.put("spinnerName", restaurantList.get(pos).toString());

        // setValue replaces whatever is under key pos. Example: with [placeholder, A, C], A goes
        // to key 1 and C to key 2.
        mref.child("spinner_vendors").child(String.valueOf(pos)).setValue(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Only the write for the last index closes the progress dialogs and leaves the
                // screen. Writes finish in any order, so the screen can close before earlier
                // indexes are stored.
                if (pos == maxRestaurantSize - 1) {
                    deleteFinished();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // A failed write is only reported; it does not call deleteFinished.
                Toast.makeText(MonthlyBills.this, "Check your Internet", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Opens the change_no_dialog layout and saves the typed number as ownerNumber. The dialog is
     * not cancelable, so only the cancel button or a non-empty update closes it.
     */
    private void displayChangeNoDialog() {
        final Dialog dialog = new Dialog(MonthlyBills.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_no_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText edtMobNo = dialog.findViewById(R.id.edtMobileNo);
        final Button btnUpdateNo = dialog.findViewById(R.id.btnUpdateNo);
        btnUpdateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobNo = edtMobNo.getText().toString();
                // Only empty text is rejected; anything else is stored as typed, as a string.
                if (!mobNo.equals("")) {
                    MyCustomProgressDialog.showDialog(MonthlyBills.this, "Loading..");
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("ownerNumber", mobNo);
                    // Only ownerNumber changes; the monthlyBills listener then shows the new
                    // number and sets strOwnerNo for the message buttons.
                    monthlyBillRef.updateChildren(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
                            TastyToast.makeText(MonthlyBills.this, "Successfully Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                        }
                    }).addOnFailureListener(updateFailed);
                    // The dialog closes at once, before the write finishes. A failed write closes
                    // the progress dialog and is reported.
                    dialog.dismiss();
                } else {
                    Toast.makeText(MonthlyBills.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }

            }
        });

        final Button btn_cancel = dialog.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the number dialog's layout, changing its hint and header so the same edtMobNo field
     * takes an owner name.
     */
    private void displayChangeNameDialog() {
        final Dialog dialog = new Dialog(MonthlyBills.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_no_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText edtMobNo = dialog.findViewById(R.id.edtMobileNo);
        final TextView tv_header = dialog.findViewById(R.id.tv_header);
        // The field keeps its id, so edtMobNo here holds a name, not a number.
        edtMobNo.setHint("Owner Name");
        tv_header.setText("Enter Owner Name to Change");
        final Button btnUpdateNo = dialog.findViewById(R.id.btnUpdateNo);
        btnUpdateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String ownerName = edtMobNo.getText().toString();
                if (!ownerName.equals("")) {
                    MyCustomProgressDialog.showDialog(MonthlyBills.this, "Loading..");
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("ownerName", ownerName);
                    // Only ownerName changes; the listener on monthlyBillRef then puts the new
                    // name in tvOwnerName.
                    monthlyBillRef.updateChildren(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            MyCustomProgressDialog.dismissDialog(MonthlyBills.this);
                            TastyToast.makeText(MonthlyBills.this, "Successfully Updated", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                        }
                    }).addOnFailureListener(updateFailed);
                    // As with the number, the dialog closes before the write finishes, and a
                    // failure is reported through updateFailed.
                    dialog.dismiss();
                } else {
                    Toast.makeText(MonthlyBills.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }

            }
        });

        final Button btn_cancel = dialog.findViewById(R.id.button_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // monthlyBillRef and monthlyBillListener are set together, so when the listener is
        // non-null the reference is too.
        if (monthlyBillListener != null) {
            monthlyBillRef.removeEventListener(monthlyBillListener);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation does the same as the back button.
        onBackPressed();
        return true;
    }

    public void sendMessageOnWhatsapp(String number) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // Quotes strCurrDate and pendingAmount as last loaded; a total such as 1300 appears as
            // Rs.1300.0, since it is a double.
            String text = "Hello, Here is your pending bill till date " + strCurrDate + ".\n" +
                    "Your Pending amount is Rs." + pendingAmount + ".";
            // The country code +91 is put in front of the stored number, and the text is
            // URL-encoded so its spaces, newline and dots survive in the query string.
            String url = "https://api.whatsapp.com/send?phone=" + "+91" + number + "&text=" + URLEncoder.encode(text);
            // With setPackage the intent only resolves when that package is installed, so a
            // missing app throws and is caught below.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // Launched as a plain view intent on the URL, restricted to that package.
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an SMS composer addressed to the given number with the same bill text as the WhatsApp
     * message.
     */
    public void sendMessageOnSMS(String number) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String message = "Hello, Here is your pending bill till date " + strCurrDate + ".\n" +
                    "Your Pending amount is Rs." + pendingAmount + ".";
            // The number and text go in the address and sms_body extras.
            i.setType("vnd.android-dir/mms-sms");
            i.putExtra("address", number);
            i.putExtra("sms_body", message);
            // If no installed app handles this type, startActivity throws
            // ActivityNotFoundException, which the catch below reports.
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the exception text in a short toast instead of closing the screen.
            Toast.makeText(this, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
