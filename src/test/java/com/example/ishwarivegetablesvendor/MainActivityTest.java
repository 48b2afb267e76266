package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MainActivityTest extends AppTestBase {
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    private MainActivity open() throws Exception {
        return (MainActivity) StartApp.launch();
    }

    private static String row(MainActivity main, int offset, int row) {
        return text(main, offset + row);
    }

    @Test
    public void opensWithVendorsRowsAndTotals() throws Exception {
        MainActivity main = open();

        Spinner vendors = main.findViewById(R.id.spnRestroList);
        assertEquals(3, vendors.getCount());
        assertEquals("SELECT VEGETABLE", vendors.getItemAtPosition(0));
        assertEquals("Hotel Annapurna", vendors.getItemAtPosition(2));
        assertEquals(4, main.numRows);
        assertEquals("Onion", row(main, MainActivity.vegetableOffset, 1));
        assertEquals("30.0", row(main, MainActivity.priceOffset, 1));
        assertEquals("1.5", row(main, MainActivity.numPlatesOffset, 1));
        assertEquals("45.00", row(main, MainActivity.rowTotalOffset, 1));
        assertEquals("160.50", text(main, R.id.totalBillCost));
        assertEquals("3", text(main, R.id.tvVeggieFilledCount));
        assertNoProgressShowing();
    }

    @Test
    public void choosingAVendorRebuildsTheRowsFromTodaysWeights() throws Exception {
        MainActivity main = open();
        store("dailyList/todaysList/0/veggieWeight", 5);

        select(main, 1);

        assertEquals("Hotel Sagar", main.selectedRestaurantName);
        assertEquals(4, main.numRows);
        assertEquals("5.0", row(main, MainActivity.numPlatesOffset, 0));
        assertEquals("200.00", row(main, MainActivity.rowTotalOffset, 0));
        assertEquals("280.50", text(main, R.id.totalBillCost));

        // Choosing again reads the vendor's data once more and leaves no listener behind.
        int listeners = persistentListeners();
        select(main, 2);
        select(main, 1);
        assertEquals(listeners, persistentListeners());
        assertEquals("280.50", text(main, R.id.totalBillCost));
    }

    @Test
    public void editingPriceWeightAndButtonsUpdatesRowAndBillTotals() throws Exception {
        MainActivity main = open();

        ((EditText) main.findViewById(MainActivity.priceOffset + 1)).setText("50");
        assertEquals("75.00", row(main, MainActivity.rowTotalOffset, 1));
        assertEquals("190.50", text(main, R.id.totalBillCost));
        // A price that does not parse, such as one with a decimal comma, keeps the last price.
        ((EditText) main.findViewById(MainActivity.priceOffset + 1)).setText("50,5");
        assertEquals("75.00", row(main, MainActivity.rowTotalOffset, 1));

        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 3)).setText("2");
        assertEquals("71.00", row(main, MainActivity.rowTotalOffset, 3));

        rowButton(main, 0, R.id.btnPlus).performClick();
        assertEquals("3.0", row(main, MainActivity.numPlatesOffset, 0));
        assertEquals("120.00", row(main, MainActivity.rowTotalOffset, 0));
        rowButton(main, 1, R.id.btnMinus).performClick();
        assertEquals("0.5", row(main, MainActivity.numPlatesOffset, 1));
        assertEquals("216.00", text(main, R.id.totalBillCost));

        // Minus stops at zero; plus on an empty weight starts at 1.
        rowButton(main, 2, R.id.btnMinus).performClick();
        assertEquals("0.0", row(main, MainActivity.numPlatesOffset, 2));
        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 2)).setText("");
        rowButton(main, 2, R.id.btnPlus).performClick();
        assertEquals("25.00", row(main, MainActivity.rowTotalOffset, 2));
        // A weight that does not parse is left as typed, by the field and by its buttons.
        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 2)).setText(".");
        rowButton(main, 2, R.id.btnPlus).performClick();
        assertEquals(".", row(main, MainActivity.numPlatesOffset, 2));
        assertEquals("25.00", row(main, MainActivity.rowTotalOffset, 2));
    }

    private static View rowButton(MainActivity main, int row, int id) {
        return main.findViewById(row).findViewById(id);
    }

    @Test
    public void resetWeightsNeedsAVendorThenEmptiesEveryWeight() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.btnResetWeight).performClick();
        assertEquals("SELECT VEGETABLE First", toast());

        select(main, 2);
        main.findViewById(R.id.btnResetWeight).performClick();
        idle();

        assertEquals(4, main.numRows);
        for (int i = 0; i < 4; i++) {
            assertEquals("", row(main, MainActivity.numPlatesOffset, i));
            assertEquals("0.00", row(main, MainActivity.rowTotalOffset, i));
        }
        assertEquals("Cabbage", row(main, MainActivity.vegetableOffset, 3));
        assertEquals("0.00", text(main, R.id.totalBillCost));

        // On a reset row, minus leaves the empty weight alone and plus starts it at 1.
        rowButton(main, 0, R.id.btnMinus).performClick();
        assertEquals("", row(main, MainActivity.numPlatesOffset, 0));
        rowButton(main, 0, R.id.btnPlus).performClick();
        assertEquals("40.00", row(main, MainActivity.rowTotalOffset, 0));
    }

    @Test
    public void addAndRemoveRowButtons() throws Exception {
        MainActivity main = open();

        main.findViewById(R.id.addRow).performClick();
        assertEquals(5, main.numRows);
        ((EditText) main.findViewById(MainActivity.priceOffset + 4)).setText("10");
        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 4)).setText("2");
        assertEquals("180.50", text(main, R.id.totalBillCost));

        main.findViewById(R.id.removeRow).performClick();
        assertEquals(4, main.numRows);
        assertNull(main.findViewById(4));
        assertEquals("160.50", text(main, R.id.totalBillCost));

        // The last row is never removed, and the button turns off at one row.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.removeRow).performClick();
        }
        assertEquals(1, main.numRows);
        assertFalse(main.findViewById(R.id.removeRow).isEnabled());
        assertEquals("80.00", text(main, R.id.totalBillCost));
        main.findViewById(R.id.addRow).performClick();
        assertTrue(main.findViewById(R.id.removeRow).isEnabled());
    }

    private static void fillHotelDialog(String hotel, String owner, String number) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edtHotelName)).setText(hotel);
        ((EditText) dialog.findViewById(R.id.edtOwnerName)).setText(owner);
        ((EditText) dialog.findViewById(R.id.edtOwnerContact)).setText(number);
        dialog.findViewById(R.id.button_submit).performClick();
        idle();
    }

    @Test
    public void addHotelWritesTheVendorAndRefusesEmptyFields() throws Exception {
        MainActivity main = open();

        main.findViewById(R.id.btnAddRestaurant).performClick();
        fillHotelDialog("Hotel Rasoi", "", "5551112222");
        assertEquals("Enter All Fields", toast());
        assertTrue(latestDialog().isShowing());
        // The name is a database key, so a character that no key may hold is refused.
        fillHotelDialog("Hotel St. Mary", "Suresh", "5551112222");
        assertEquals("Hotel Name cannot contain . # $ [ ] /", toast());
        assertTrue(latestDialog().isShowing());

        fillHotelDialog("Hotel Rasoi", "Suresh", "5551112222");

        assertEquals("Hotel Rasoi", ((Map<?, ?>) stored("spinner_vendors/3")).get("spinnerName"));
        Map<?, ?> cabbage = (Map<?, ?>) stored("dailyList/Hotel Rasoi/3");
        assertEquals("Cabbage", cabbage.get("veggieName"));
        assertEquals(35.5, cabbage.get("veggieAmount"));
        assertEquals(1L, cabbage.get("veggieWeight"));
        Map<?, ?> monthly = (Map<?, ?>) stored("monthlyBills/Hotel Rasoi");
        assertEquals("Suresh", monthly.get("ownerName"));
        assertEquals("5551112222", monthly.get("ownerNumber"));
        assertEquals(0L, monthly.get("billTotal"));
        assertEquals("Hotel Added Successfully..", sweetDialog().getContentText());
        Spinner vendors = main.findViewById(R.id.spnRestroList);
        assertEquals("Hotel Rasoi", vendors.getItemAtPosition(3));

        // Today's weights stay readable: choosing the new vendor rebuilds the rows.
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);
        select(main, 3);
        assertEquals(4, main.numRows);
        assertEquals("160.50", text(main, R.id.totalBillCost));
    }

    private static void save(MainActivity main) {
        main.findViewById(R.id.btnSavePrintInvoice).performClick();
        assertEquals("Are you sure you want to save this data as final reciept?", sweetDialog().getContentText());
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);
    }

    @Test
    public void saveWritesTheBillEverywhereAndShowsSuccess() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.btnSavePrintInvoice).performClick();
        assertEquals("SELECT VEGETABLE First", toast());

        select(main, 1);
        // A row without a name is refused, and nothing is left uploading.
        EditText lastName = main.findViewById(MainActivity.vegetableOffset + 3);
        lastName.setText("");
        save(main);
        assertEquals("Input All Fields..", sweetDialog().getContentText());
        assertNoProgressShowing();
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        lastName.setText("Cabbage");
        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 2)).setText("4");
        save(main);

        Map<?, ?> potato = (Map<?, ?>) stored("allReciepts/" + TODAY + "/2");
        assertEquals("Potato", potato.get("veggieName"));
        assertEquals(25L, potato.get("veggieAmount"));
        assertEquals(4L, potato.get("veggieWeight"));
        assertEquals(100L, potato.get("veggieTotalAmount"));
        assertEquals(4L, stored("dailyList/todaysList/2/veggieWeight"));
        assertEquals(260.5, stored("dailyBillsTotal/2/billAmount"));
        assertEquals(1760.5, stored("monthlyBills/Hotel Sagar/billTotal"));
        assertEquals(TODAY, stored("monthlyBills/Hotel Sagar/dateUpdated"));
        assertEquals(820.5, stored("monthlyBills/Hotel Annapurna/billTotal"));
        assertEquals(13L, stored("billNoHotelWise/" + TODAY + "/billNo"));
        assertEquals(13L, stored("totalBills"));
        assertEquals("Changes Updated to the server Successfully..", sweetDialog().getContentText());
        assertNoProgressShowing();
    }

    @Test
    public void aRowAddedByTheButtonSavesWithTheBill() throws Exception {
        MainActivity main = open();
        select(main, 1);
        main.findViewById(R.id.addRow).performClick();
        ((EditText) main.findViewById(MainActivity.vegetableOffset + 4)).setText("Beans");
        ((EditText) main.findViewById(MainActivity.priceOffset + 4)).setText("10");
        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 4)).setText("2");
        save(main);

        assertEquals("Beans", stored("allReciepts/" + TODAY + "/4/veggieName"));
        assertEquals(10L, stored("allReciepts/" + TODAY + "/4/veggieAmount"));
        assertEquals(2L, stored("allReciepts/" + TODAY + "/4/veggieWeight"));
        assertEquals(180.5, stored("dailyBillsTotal/2/billAmount"));
        assertEquals("Changes Updated to the server Successfully..", sweetDialog().getContentText());
    }

    @Test
    public void secondSaveOfTheDayOverwritesTheDayAndKeepsTheMonthlyTotal() throws Exception {
        MainActivity main = open();
        select(main, 1);
        save(main);
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        ((EditText) main.findViewById(MainActivity.numPlatesOffset + 0)).setText("3");
        save(main);

        assertEquals(200.5, stored("dailyBillsTotal/2/billAmount"));
        assertEquals(3, ((Map<?, ?>) stored("dailyBillsTotal")).size());
        assertEquals(1660.5, stored("monthlyBills/Hotel Sagar/billTotal"));
        assertEquals(3L, stored("allReciepts/" + TODAY + "/0/veggieWeight"));
        assertEquals(14L, stored("totalBills"));
    }

    @Test
    public void saveStartsTheCountersOfADatabaseWithoutThem() throws Exception {
        store("totalBills", null);
        store("monthlyBills", null);
        MainActivity main = open();
        select(main, 2);
        save(main);

        assertEquals(1L, stored("totalBills"));
        assertEquals(1L, stored("billNoHotelWise/" + TODAY + "/billNo"));
        assertEquals(160.5, stored("monthlyBills/Hotel Annapurna/billTotal"));
        assertEquals("Changes Updated to the server Successfully..", sweetDialog().getContentText());
    }

    @Test
    public void connectAPrinterFromTheOptionsMenu() throws Exception {
        MainActivity main = open();
        connectPrinter(main);
        assertEquals("DeviceConnected", toast());

        // A printer that is off is reported, and nothing is left showing over the screen.
        connectPrinterThatIsOff(main);
    }

    @Test
    public void printTheSavedBill() throws Exception {
        MainActivity main = open();
        connectPrinter(main);
        select(main, 2);
        save(main);

        clickSweet(SweetAlertDialog.BUTTON_CANCEL);
        String receipt = printed(main, "Proprietor");

        assertTrue(receipt.contains("\u001b!\u000c              INVOICE/CASH MEMO"));
        assertTrue(receipt.contains("Bill No. 13"));
        assertTrue(receipt.contains("Name: Hotel Annapurna"));
        assertTrue(receipt.contains(" 1     Tomato        2.0       40.0       80.0"));
        assertTrue(receipt.contains(" 3    Cabbage        1.0       35.5       35.5"));
        assertFalse(receipt.contains("Potato"));
        assertTrue(receipt.contains("Total:     160.5"));
    }

    @Test
    public void searchFocusesTheMatchingVegetable() throws Exception {
        MainActivity main = open();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("ONION", true);
        assertEquals("SELECT VEGETABLE First", toast());

        select(main, 1);
        search.setQuery("ONION", true);
        assertTrue(main.findViewById(MainActivity.vegetableOffset + 1).isFocused());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = open();
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_previous_bills, R.id.nav_vendor_bills, R.id.nav_edit_bills, R.id.nav_monthly_bills};
        Class<?>[] screens = {ViewBillsActivity.class, DailyBills.class, EditBillsActivity.class, MonthlyBills.class};
        for (int i = 0; i < items.length; i++) {
            ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_add_vendor, 0);
        assertNotNull(latestDialog().findViewById(R.id.edtHotelName));
    }

    @Test
    public void logoutSignsOutAndOpensLogin() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("owner@example.com", "secret");
        MainActivity main = open();
        NavigationView nav = main.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_action_logout, 0);
        assertEquals("Are you sure you want to logout?", sweetDialog().getContentText());
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = open();
        main.onBackPressed();
        assertEquals("Do you want to close this app", sweetDialog().getContentText());
        assertFalse(main.isFinishing());
    }
}
