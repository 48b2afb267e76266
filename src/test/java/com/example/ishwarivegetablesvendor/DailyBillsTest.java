package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class DailyBillsTest extends AppTestBase {

    private static DailyBills openForRange(int fromDay, int toDay) {
        DailyBills daily = start(DailyBills.class);
        assertFalse(daily.findViewById(R.id.spnRestroList).isEnabled());
        pickDate(daily, R.id.edSelectDate, 2024, 3, fromDay);
        assertTrue(daily.findViewById(R.id.spnRestroList).isEnabled());
        pickDate(daily, R.id.edSelectToDate, 2024, 3, toDay);
        return daily;
    }

    @Test
    public void aVegetablesBillsInTheRangeWithTheRunningTotal() {
        DailyBills daily = openForRange(4, 5);
        select(daily, 1);

        assertEquals(2, daily.numRows);
        View second = daily.findViewById(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tvSrNo)).getText().toString());
        assertEquals("05/03/2024", text(daily, DailyBills.dateOffset + 1));
        assertEquals("40.0", ((TextView) second.findViewById(R.id.tvAmt)).getText().toString());
        assertEquals("2.0", ((TextView) second.findViewById(R.id.tvWeight)).getText().toString());
        assertEquals("80.0", text(daily, DailyBills.totalAmtOffset + 1));
        assertEquals("80.00", text(daily, DailyBills.rowTotalOffset + 1));
        assertEquals("156.00", text(daily, R.id.totalBillCost));

        select(daily, 2);
        assertEquals(1, daily.numRows);
        assertEquals("45.00", text(daily, R.id.totalBillCost));

        // Later bills of either vegetable, saved elsewhere, add no rows to the list shown.
        Map<String, Object> bill = new HashMap<>();
        bill.put("billAmount", 30);
        bill.put("totalBillAmount", 30);
        bill.put("billWeight", 1);
        bill.put("billDate", 1709596800000L);
        store("monthlyVegetables/Onion/1", bill);
        store("monthlyVegetables/Tomato/2", bill);
        assertEquals(1, daily.numRows);
        assertEquals("45.00", text(daily, R.id.totalBillCost));
    }

    @Test
    public void aFromDateAloneListsEveryBillFromThatDayOn() {
        DailyBills daily = start(DailyBills.class);
        pickDate(daily, R.id.edSelectDate, 2024, 3, 5);
        select(daily, 1);

        assertEquals(1, daily.numRows);
        assertEquals("05/03/2024", text(daily, DailyBills.dateOffset));
        assertEquals("80.00", text(daily, R.id.totalBillCost));
    }

    @Test
    public void bothBoundsOfTheRangeAreInclusiveDays() {
        DailyBills daily = openForRange(5, 5);
        select(daily, 1);
        assertEquals(1, daily.numRows);
        assertEquals("05/03/2024", text(daily, DailyBills.dateOffset));

        daily = openForRange(6, 7);
        select(daily, 1);
        assertEquals(0, daily.numRows);
        assertEquals(View.VISIBLE, daily.findViewById(R.id.tvdataNotAvailable).getVisibility());
        assertEquals("Data Not Found", toast());
    }

    @Test
    public void savePdfWritesTheDatesAndTotalAndOpensIt() throws Exception {
        DailyBills daily = openForRange(4, 5);
        select(daily, 1);

        String page = saveAndOpenPdf(daily);

        assertEquals("Tomato12.pdf", daily.pdfFile.getName());
        assertTrue(page.contains("Vegetable Name: Tomato"));
        assertTrue(page.contains("Date: 04-03-2024"));
        assertTrue(page.contains("1 04/03/2024 38.0 2.0 76.0"));
        assertTrue(page.contains("2 05/03/2024 40.0 2.0 80.0"));
        assertTrue(page.contains("Total 156.0"));
    }

    @Test
    public void printSendsTheDatesAndRaisesTheBillCount() throws Exception {
        DailyBills daily = openForRange(4, 5);
        connectPrinter(daily);
        select(daily, 1);

        daily.findViewById(R.id.btnPrintInvoice).performClick();
        String receipt = printed(daily, "  \n\u001dh\u00a2\u001dw\u0002\u001dV0\u0000");

        assertTrue(receipt.contains("Bill No. 12"));
        assertTrue(receipt.contains("Name: Tomato"));
        assertTrue(receipt.contains(" 1 04/03/2024        2.0       38.0       76.0"));
        assertTrue(receipt.contains(" 2 05/03/2024        2.0       40.0       80.0"));
        assertTrue(receipt.contains("Total:     156.0"));
        waitFor(() -> Long.valueOf(13).equals(stored("totalBills")));
        assertEquals(13L, stored("totalBills"));

        // A printer that is off is reported, and printing then says no printer is connected.
        connectPrinterThatIsOff(daily);
        ShadowToast.reset();
        daily.findViewById(R.id.btnPrintInvoice).performClick();
        assertEquals("Printer Not Connected", toast());
    }
}
