/*
 * Tests ViewBillsActivity, where picking a date loads that day's receipt for the chosen vendor
 * into read-only rows. The same receipt can be saved as a PDF, printed, extended or shortened by a
 * row, and walked by a migration that writes each day's total. Most tests open through
 * openOn5March and then read cells by id as column offset plus row index. They also check the bill
 * total text, stored values and toasts.
 */
package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class ViewBillsActivityTest extends AppTestBase {

    private static ViewBillsActivity openOn5March() {
        ViewBillsActivity bills = start(ViewBillsActivity.class);
        // The month argument is one-based, since 3 shows as "05-03-2024".
        pickDate(bills, R.id.edSelectDate, 2024, 3, 5);
        return bills;
    }

    @Test
    public void pickingADateShowsThatDaysReceiptReadOnly() {
        // A database that has issued no bill yet has no totalBills.
        store("totalBills", null);
        ViewBillsActivity bills = openOn5March();

        assertEquals("05-03-2024", text(bills, R.id.edSelectDate));
        assertEquals(4, bills.numRows);
        // Offset + 1 is the second row, Onion. Its line total of 45.0 is shown with two decimals.
        assertEquals("Onion", text(bills, ViewBillsActivity.vegetableOffset + 1));
        assertEquals("45.00", text(bills, ViewBillsActivity.rowTotalOffset + 1));
        assertEquals("160.50", text(bills, R.id.totalBillCost));
        // Loaded cells cannot take focus, which keeps the receipt read-only.
        assertFalse(bills.findViewById(ViewBillsActivity.priceOffset + 1).isFocusable());
        assertEquals(View.GONE, bills.findViewById(R.id.tvdataNotAvailable).getVisibility());
        assertEquals("12", bills.billNoHotelsWise);

        // A day with no receipt clears all rows, shows the not-available label and toasts.
        pickDate(bills, R.id.edSelectDate, 2024, 3, 6);
        assertEquals(0, bills.numRows);
        assertEquals(View.VISIBLE, bills.findViewById(R.id.tvdataNotAvailable).getVisibility());
        assertEquals("Data Not Found", toast());
    }

    @Test
    public void choosingAVendorReloadsTheDay() {
        ViewBillsActivity bills = openOn5March();
        select(bills, 2);

        assertEquals("Hotel Annapurna", bills.selectedRestaurantName);
        assertEquals(4, bills.numRows);
        assertEquals("160.50", text(bills, R.id.totalBillCost));

        // A later change to the day, made elsewhere, adds no second copy of the rows.
        store("allReciepts/2024-03-05/0/veggieWeight", 3);
        assertEquals(4, bills.numRows);
        assertEquals("160.50", text(bills, R.id.totalBillCost));
    }

    @Test
    public void savePdfWritesTheBillAndOpensIt() throws Exception {
        ViewBillsActivity bills = openOn5March();
        select(bills, 1);

        // Where the PDF folder cannot be made, nothing is offered to open.
        File documents = bills.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // A plain file named IshwariVegetables takes the path where the PDF folder would be made,
        // so the save fails. The file is deleted afterwards so the next save can create the
        // folder.
        File blocker = new File(documents, "IshwariVegetables");
        assertTrue(blocker.createNewFile());
        bills.findViewById(R.id.btnSavePdf).performClick();
        // Saving finishes off the click's own call, so the test polls until the toast appears.
        waitFor(() -> "PDF could not be saved".equals(toast()));
        assertEquals("PDF could not be saved", toast());
        assertNoProgressShowing();
        assertTrue(blocker.delete());

        String page = saveAndOpenPdf(bills);

        // The file name is the vendor name followed by the bill number.
        assertEquals("Hotel Sagar12.pdf", bills.pdfFile.getName());
        assertTrue(page.contains("Vendor Name: Hotel Sagar"));
        assertTrue(page.contains("Bill No. 12"));
        assertTrue(page.contains("Date: 05-03-2024"));
        assertTrue(page.contains("Tomato 40.0 2.0 80.0"));
        assertTrue(page.contains("Cabbage 35.5 1.0 35.5"));
        assertFalse(page.contains("Potato"));
        // Tomato, Onion and Cabbage give 80.0 + 45.0 + 35.5 = 160.5, the Total line.
        assertTrue(page.contains("Total 160.5"));
    }

    @Test
    public void printNeedsAPrinterThenPrintsTheDay() throws Exception {
        ViewBillsActivity bills = openOn5March();
        select(bills, 1);
        // Printing without a connected printer only toasts.
        bills.findViewById(R.id.btnPrintInvoice).performClick();
        assertEquals("Printer Not Connected", toast());

        connectPrinter(bills);
        bills.findViewById(R.id.btnPrintInvoice).performClick();
        String receipt = printed(bills, "Proprietor");

        assertTrue(receipt.contains("Bill No. 12"));
        assertTrue(receipt.contains("Date: 05-03-2024"));
        assertTrue(receipt.contains("Name: Hotel Sagar"));
        // Row number 2 is Onion, whose two values multiply to 45.0, set in fixed-width columns.
        assertTrue(receipt.contains(" 2      Onion        1.5       30.0       45.0"));
        assertTrue(receipt.contains("Total:     160.5"));

        // A printer that is off is reported, and printing then says no printer is connected.
        connectPrinterThatIsOff(bills);
        // Clearing earlier toasts makes the next assertion see only the toast from this click.
        ShadowToast.reset();
        bills.findViewById(R.id.btnPrintInvoice).performClick();
        assertEquals("Printer Not Connected", toast());
    }

    @Test
    public void migrateWritesEachDaysTotal() {
        // One Tomato item at 40 is stored for each of two days. At weight 3 the first day totals
        // 40 × 3 = 120, and at weight 1.5 the second totals 40 × 1.5 = 60.
        Map<String, Object> item = new HashMap<>();
        item.put("veggieName", "Tomato");
        item.put("veggieAmount", 40);
        item.put("veggieWeight", 3);
        store("allReciepts/2022-04-05/0", item);
        item.put("veggieWeight", 1.5);
        store("allReciepts/2022-04-06/0", item);
        ViewBillsActivity bills = start(ViewBillsActivity.class);

        // The first day's total is written by the time the click is handled and idled. Later days
        // follow only as simulated time passes.
        bills.findViewById(R.id.btnMigrateData).performClick();
        idle();
        assertEquals(120L, stored("dailyBillsTotal/0/billAmount"));
        // billDate is in epoch milliseconds. The next day's value is 1649116800000 + 86400000 =
        // 1649203200000.
        assertEquals(1649116800000L, stored("dailyBillsTotal/0/billDate"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(60L, stored("dailyBillsTotal/1/billAmount"));
        assertEquals(1649203200000L, stored("dailyBillsTotal/1/billDate"));

        // The walk goes on past the last vendor's turn and stops there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertFalse(bills.isFinishing());
        assertEquals(26, ((Map<?, ?>) stored("dailyBillsTotal")).size());
        assertEquals(0L, stored("dailyBillsTotal/25/billAmount"));
        assertEquals(1651276800000L, stored("dailyBillsTotal/25/billDate"));

        // The days it read are not read again when they change.
        int rows = bills.numRows;
        store("allReciepts/2022-04-05/1", item);
        assertEquals(rows, bills.numRows);
    }

    @Test
    public void addAndRemoveRowButtons() throws Exception {
        ViewBillsActivity bills = openOn5March();

        select(bills, 1);
        // The new row has index 4, so its cells are the offsets plus 4.
        bills.findViewById(R.id.addRow).performClick();
        assertEquals(5, bills.numRows);
        ((EditText) bills.findViewById(ViewBillsActivity.vegetableOffset + 4)).setText("Beans");
        ((EditText) bills.findViewById(ViewBillsActivity.priceOffset + 4)).setText("20");
        // View id 4 is the new row itself, and its plus button sets the weight to 1.0. The total
        // becomes 160.50 + 20 × 1.0 = 180.50.
        bills.findViewById(4).findViewById(R.id.btnPlus).performClick();
        assertEquals("180.50", text(bills, R.id.totalBillCost));
        assertTrue(saveAndOpenPdf(bills).contains("Beans 20.0 1.0 20.0"));

        // Removing the last row takes its 20.00 back off the total.
        bills.findViewById(R.id.removeRow).performClick();
        assertEquals(4, bills.numRows);
        assertEquals("160.50", text(bills, R.id.totalBillCost));
    }
}
