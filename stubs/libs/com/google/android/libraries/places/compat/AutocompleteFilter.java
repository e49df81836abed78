// Stand-in for Places compat (com.google.android.libraries.places:places-compat): a Google web service, not to be had here.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;

    private final int typeFilter;
    private final String country;

    private AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private int typeFilter = TYPE_FILTER_NONE;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
