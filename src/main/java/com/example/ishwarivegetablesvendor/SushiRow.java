package com.example.ishwarivegetablesvendor;

/**
 * One bill row: the vegetable, its price and its weight. A new row has no name yet, an empty one.
 */
public class SushiRow {
    private double price;
    private double numPlates;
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

    public void setNumPlates(double numPlates) {
        this.numPlates = numPlates;
    }

    public String getVegetables() {
        return vegetables;
    }

    public void setVegetables(String vegetables) {
        this.vegetables = vegetables;
    }

    public double getRowTotal() {
        return price * numPlates;
    }
}
