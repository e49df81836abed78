// Stand-in for Places compat (com.google.android.libraries.places:places-compat): a Google web service, not to be had here.
// A framework Fragment (as the real one), found through Activity.getFragmentManager(). The typed text is
// resolved with android.location.Geocoder when the user presses the keyboard's search/done/enter key.
package com.google.android.libraries.places.compat.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;
import java.io.IOException;
import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {
    private EditText input;
    private CharSequence hint;
    private AutocompleteFilter filter;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
            search(v.getText().toString());
            return true;
        });
        return input;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (input != null) input.setHint(hint);
    }

    public void setFilter(AutocompleteFilter filter) {
        this.filter = filter;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String text) {
        if (listener == null || text.trim().isEmpty()) return;
        String country = filter != null ? filter.getCountry() : null;
        try {
            // Unlike the real fragment, which lists predictions while the user types, this takes
            // the first of up to five geocoder results that has coordinates and, when a filter is
            // set, the filter's country code.
            List<Address> found = new Geocoder(getActivity()).getFromLocationName(text, 5);
            for (Address a : found != null ? found : java.util.Collections.<Address>emptyList()) {
                if (!a.hasLatitude() || !a.hasLongitude() || (country != null && !country.equalsIgnoreCase(a.getCountryCode()))) continue;
                StringBuilder address = new StringBuilder();
                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) address.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
                String name = a.getFeatureName() != null ? a.getFeatureName() : address.toString();
                input.setText(name);
                // The Place built here carries only the address and the coordinates, while the
                // real Place also gives a name, an id and more.
                listener.onPlaceSelected(new Place(address, new LatLng(a.getLatitude(), a.getLongitude())));
                return;
            }
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for \"" + text + "\""));
        } catch (IOException e) {
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
        }
    }
}
