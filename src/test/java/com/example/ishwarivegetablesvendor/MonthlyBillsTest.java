/*
 * Tests the MonthlyBills screen against the seeded vendor data. The screen is driven through its
 * spinner to choose a vendor, then used to deduct a payment from the pending total, to edit the
 * owner number and name in a dialog, to build SMS and WhatsApp intents, and to delete a vendor.
 * Each test opens on Hotel Sagar through openOnSagar and then acts only by clicks. It then checks
 * both the text on screen and the values written under monthlyBills/<vendor name> or
 * spinner_vendors.
 */
package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MonthlyBillsTest extends AppTestBase {

    /**
     * Spinner position 1 is Hotel Sagar in the seeded data and position 2 is Hotel Annapurna, as
     * the assertions in the first test show.
     */
    private static MonthlyBills openOnSagar() {
        MonthlyBills monthly = start(MonthlyBills.class);
        select(monthly, 1);
        return monthly;
    }

    @Test
    public void choosingAVendorShowsThePendingTotalAndOwnerNumber() {
        MonthlyBills monthly = openOnSagar();

        assertEquals(View.VISIBLE, monthly.findViewById(R.id.lvAmountDetails).getVisibility());
        assertEquals("Hotel Sagar", text(monthly, R.id.tvHotelName));
        assertEquals("Rs. 1500.0", text(monthly, R.id.tvPendingFinalAmount));
        assertEquals("5550000000", text(monthly, R.id.tvOwnerPhone));
        assertEquals("Ramesh", text(monthly, R.id.tvOwnerName));

        // Each vendor shows its own entry, and a change to the one chosen before shows nowhere.
        select(monthly, 2);
        assertEquals("Hotel Annapurna", text(monthly, R.id.tvHotelName));
        assertEquals("Rs. 820.5", text(monthly, R.id.tvPendingFinalAmount));
        assertEquals("5550000002", text(monthly, R.id.tvOwnerPhone));
        assertEquals("Ganesh", text(monthly, R.id.tvOwnerName));
        store("monthlyBills/Hotel Sagar/billTotal", 999);
        assertEquals("Rs. 820.5", text(monthly, R.id.tvPendingFinalAmount));
    }

    @Test
    public void deductingAPaymentLowersThePendingTotal() {
        MonthlyBills monthly = openOnSagar();
        EditText amount = monthly.findViewById(R.id.edtAmount);

        // With the amount field empty, the click sets an error on the field and writes nothing.
        monthly.findViewById(R.id.btn_updateTotal).performClick();
        assertEquals("Enter Amount to Deduct", amount.getError().toString());

        // More than is pending is refused.
        amount.setText("2000");
        // 2000 is more than the 1500 pending, so the error quotes the pending amount and the
        // stored total stays 1500. The database reads whole numbers back as Long, hence 1500L.
        monthly.findViewById(R.id.btn_updateTotal).performClick();
        assertEquals("Amount is more than the pending Rs. 1500.0", amount.getError().toString());
        assertEquals(1500L, stored("monthlyBills/Hotel Sagar/billTotal"));

        amount.setText("200");
        monthly.findViewById(R.id.btn_updateTotal).performClick();
        // 1500 − 200 = 1300. The dialog shows the new total first, and the stored value changes
        // only after the confirm button, as the next lines check.
        assertTrue(sweetDialog().getContentText().contains("Rs. 1300.0"));
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        assertEquals(1300L, stored("monthlyBills/Hotel Sagar/billTotal"));
        assertEquals("Rs. 1300.0", text(monthly, R.id.tvPendingFinalAmount));
    }

    /**
     * Number and name edits both type into the dialog's edtMobileNo field. The idle call lets the
     * database write reach the stored value and the screen before the caller asserts.
     */
    private static void change(MonthlyBills monthly, int button, String value) {
        monthly.findViewById(button).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edtMobileNo)).setText(value);
        dialog.findViewById(R.id.btnUpdateNo).performClick();
        idle();
    }

    @Test
    public void editingOwnerNumberAndName() {
        MonthlyBills monthly = openOnSagar();
        assertNotNull(((ImageView) monthly.findViewById(R.id.btnEditPhoneNo)).getDrawable());

        // An empty value gives a toast and leaves the dialog open, so it is cancelled before the
        // next edit opens a new one.
        change(monthly, R.id.btnEditPhoneNo, "");
        assertEquals("Enter All Fields", toast());
        assertTrue(latestDialog().isShowing());
        latestDialog().findViewById(R.id.button_cancel).performClick();

        change(monthly, R.id.btnEditPhoneNo, "5559998888");
        assertEquals("5559998888", stored("monthlyBills/Hotel Sagar/ownerNumber"));
        assertEquals("5559998888", text(monthly, R.id.tvOwnerPhone));

        change(monthly, R.id.btnEditOwnerName, "Mahesh");
        assertEquals("Mahesh", stored("monthlyBills/Hotel Sagar/ownerName"));
        assertEquals("Mahesh", text(monthly, R.id.tvOwnerName));
    }

    @Test
    public void smsAndWhatsAppCarryThePendingAmount() {
        MonthlyBills monthly = openOnSagar();

        // The SMS intent carries the owner number as "address" and the text as "sms_body". The
        // message writes "Rs.1500.0" with no space, unlike the "Rs. 1500.0" shown on screen.
        monthly.findViewById(R.id.btn_message).performClick();
        Intent sms = shadowOf(monthly).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5550000000", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").contains("Your Pending amount is Rs.1500.0."));

        monthly.findViewById(R.id.btn_whatsapp).performClick();
        Intent whatsApp = shadowOf(monthly).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The link puts +91 before the owner number. getQueryParameter decodes the text so the
        // amount can be matched as plain text.
        assertTrue(whatsApp.getDataString().startsWith("https://api.whatsapp.com/send?phone=+915550000000&text="));
        assertTrue(whatsApp.getData().getQueryParameter("text").contains("Rs.1500.0"));
    }

    @Test
    public void deletingAVendorRewritesTheListAndCloses() {
        MonthlyBills monthly = openOnSagar();

        monthly.findViewById(R.id.btnDeleteHotel).performClick();
        // The vendor name already begins with "Hotel", so the prompt shows the word twice.
        assertEquals("Are You Sure you want to Delete Hotel Hotel Sagar?", sweetDialog().getContentText());
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        // The remaining vendor is rewritten under key "1". The activity finishes with no progress
        // dialog left open.
        Map<?, ?> vendors = (Map<?, ?>) stored("spinner_vendors");
        assertEquals(1, vendors.size());
        assertEquals("Hotel Annapurna", ((Map<?, ?>) vendors.get("1")).get("spinnerName"));
        assertTrue(monthly.isFinishing());
        assertNoProgressShowing();

        // Deleting the only vendor left ends the same way.
        monthly = start(MonthlyBills.class);
        select(monthly, 1);
        monthly.findViewById(R.id.btnDeleteHotel).performClick();
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);
        // When the last vendor is deleted, the spinner_vendors node is gone entirely rather than
        // left empty, and a success toast is shown.
        assertNull(stored("spinner_vendors"));
        assertEquals("Successfully Deleted", toast());
        assertTrue(monthly.isFinishing());
        assertNoProgressShowing();
    }
}
