package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (not served by any registry): an address, built by Builder.
 */
public class Address {
    public final String street;

    private Address(Builder builder) {
        this.street = builder.street;
    }

    public static class Builder {
        private String street;

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
