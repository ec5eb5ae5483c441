// Stand-in for the Criteo publisher SDK (outside ad network, not rebuilt): one bid.
package com.criteo.publisher;

public class Bid {
    private final double price;

    public Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
