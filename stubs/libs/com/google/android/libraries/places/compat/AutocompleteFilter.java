// Stand-in for Places compat (com.google.android.libraries.places:places-compat): a Google web service, not to be had here.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private String country;

        /** Places of every type are found alike here. */
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
