/*
 * Drives EditBillsActivity over the sample day of 5 March 2024. Picking a date loads that day's
 * receipt rows as editable fields. Update writes the edited day back to the day's receipts, to
 * each vegetable's monthly entries and to the daily total. Every test starts from the fresh sample
 * database that AppTestBase seeds.
 */
package com.example.ishwarivegetablesvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class EditBillsActivityTest extends AppTestBase {
    /**
     * Midnight UTC on 5 March 2024 in epoch milliseconds; AppTestBase sets the default time zone
     * to UTC, so the picked day is stored as this value.
     */
    static final long MARCH_5 = 1709596800000L;

    @Test
    public void pickingADateShowsEditableRowsAndCountsTheDaysUpToIt() {
        EditBillsActivity edit = start(EditBillsActivity.class);
        pickDate(edit, R.id.edSelectDate, 2024, 3, 5);

        assertEquals(4, edit.numRows);
        assertEquals("Cabbage", text(edit, EditBillsActivity.vegetableOffset + 3));
        assertTrue(edit.findViewById(EditBillsActivity.priceOffset + 3).isFocusable());
        assertEquals("160.50", text(edit, R.id.totalBillCost));
        // Two stored entries are dated on or before March 5, and the count falls to 1 and then 0
        // for earlier days below.
        assertEquals(2, edit.maxEditRowCount);

        // Choosing a vendor reloads the day; a later change made elsewhere adds no second copy.
        select(edit, 1);
        // The weight of row 0 changes in the database after the screen has loaded, so the
        // unchanged row count and total show the screen did not reload.
        store("allReciepts/2024-03-05/0/veggieWeight", 3);
        assertEquals(4, edit.numRows);
        assertEquals("160.50", text(edit, R.id.totalBillCost));

        // Only the entries dated on or before the picked day count.
        pickDate(edit, R.id.edSelectDate, 2024, 3, 4);
        assertEquals(1, edit.maxEditRowCount);
        pickDate(edit, R.id.edSelectDate, 2024, 3, 3);
        assertEquals(0, edit.maxEditRowCount);
        // A day with no entries leaves no rows, shows the "not available" text and raises a toast.
        assertEquals(0, edit.numRows);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tvdataNotAvailable).getVisibility());
        assertEquals("Data Not Found", toast());
    }

    @Test
    public void updateWritesTheDayBackOnce() {
        // The potato row was stored without a name.
        store("allReciepts/2024-03-05/2/veggieName", null);
        EditBillsActivity edit = start(EditBillsActivity.class);
        pickDate(edit, R.id.edSelectDate, 2024, 3, 5);
        ((EditText) edit.findViewById(EditBillsActivity.priceOffset + 1)).setText("32");
        // A price that does not parse, such as one with a decimal comma, keeps the last price.
        ((EditText) edit.findViewById(EditBillsActivity.priceOffset + 1)).setText("32,5");
        ((EditText) edit.findViewById(EditBillsActivity.numPlatesOffset + 3)).setText("2");
        // Onion: the comma price fails to parse, so 32 stays, and 32 × 1.5 = 48.00.
        assertEquals("48.00", text(edit, EditBillsActivity.rowTotalOffset + 1));
        // 160.50, plus 3 for onion (45 to 48), plus 35.50 for cabbage (35.5 × 1 to 35.5 × 2 = 71),
        // gives 199.00.
        assertEquals("199.00", text(edit, R.id.totalBillCost));

        // The last row without a name is refused, and nothing is left uploading.
        EditText lastName = edit.findViewById(EditBillsActivity.vegetableOffset + 3);
        lastName.setText("");
        edit.findViewById(R.id.btnUpdateData).performClick();
        // The first confirm answers the update prompt; the error dialog that follows needs its own
        // confirm.
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);
        assertEquals("Input All Fields..", sweetDialog().getContentText());
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);
        assertNoProgressShowing();

        lastName.setText("Cabbage");
        edit.findViewById(R.id.btnUpdateData).performClick();
        clickSweet(SweetAlertDialog.BUTTON_CONFIRM);

        Map<?, ?> onion = (Map<?, ?>) stored("allReciepts/2024-03-05/1");
        assertEquals("Onion", onion.get("veggieName"));
        // Whole numbers come back from the database as Long and fractions as Double, which is why
        // 32L sits beside 1.5.
        assertEquals(32L, onion.get("veggieAmount"));
        assertEquals(1.5, onion.get("veggieWeight"));
        assertEquals(48L, onion.get("veggieTotalAmount"));
        assertEquals(2L, stored("allReciepts/2024-03-05/3/veggieWeight"));
        Map<?, ?> cabbage = (Map<?, ?>) stored("monthlyVegetables/Cabbage/1");
        assertEquals(35.5, cabbage.get("billAmount"));
        assertEquals(71L, cabbage.get("totalBillAmount"));
        assertEquals(2L, cabbage.get("billWeight"));
        assertEquals(MARCH_5, cabbage.get("billDate"));
        assertEquals(48L, stored("monthlyVegetables/Onion/1/totalBillAmount"));
        // The row without a name keeps its place in the day and has no vegetable to go under.
        assertEquals("N.A", stored("allReciepts/2024-03-05/2/veggieName"));
        assertEquals(new HashSet<>(Arrays.asList("Tomato", "Onion", "Cabbage")),
                ((Map<?, ?>) stored("monthlyVegetables")).keySet());
        // The day's new bill total of 199 goes to the daily totals under index 1, dated March 5.
        assertEquals(199L, stored("dailyBillsTotal/1/billAmount"));
        assertEquals(MARCH_5, stored("dailyBillsTotal/1/billDate"));
        assertEquals("Changes Updated to the server Successfully..", sweetDialog().getContentText());
        // Four rows, both counted and shown in the layout, confirm the update did not add a second
        // copy of the day.
        assertEquals(4, edit.numRows);
        assertEquals(4, ((LinearLayout) edit.findViewById(R.id.plateRowVerticalLayout)).getChildCount());
        assertNoProgressShowing();
    }
}
