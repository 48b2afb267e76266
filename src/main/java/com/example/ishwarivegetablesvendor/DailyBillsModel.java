package com.example.ishwarivegetablesvendor;

/**
 * One row of DailyBills. Its price is the day's amount and its count starts at 1, so the row
 * total shows that amount.
 */
public class DailyBillsModel {
    private double price;
    private double numPlates = 1;
    private String vegetables = "";

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNumPlates() {
        return numPlates;
    }

    public String getVegetables() {
        return vegetables;
    }

    public double getRowTotal() {
        return price * numPlates;
    }
}
