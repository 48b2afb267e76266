package com.example.ishwarivegetablesvendor;

/**
 * One row of DailyBills. Its price is the day's amount and its count starts at 1, so the row
 * total shows that amount.
 */
public class DailyBillsModel extends SushiRow {

    public DailyBillsModel() {
        setNumPlates(1);
    }
}
