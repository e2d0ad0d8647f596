/*
 * Wraps an inflated item layout and its one TextView; inflate builds the view and hands it to
 * bind, which looks up countryTxt by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.galsarel.aghaejazehwv.R;

/**
 * Binding of res/layout/item_countries.xml, as the data binding compiler would generate it.
 */
public final class ItemCountriesBinding {
    private final View rootView;

    public final TextView countryTxt;

    private ItemCountriesBinding(View rootView, TextView countryTxt) {
        this.rootView = rootView;
        this.countryTxt = countryTxt;
    }

    public View getRoot() {
        return rootView;
    }

    public static ItemCountriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.item_countries, parent, attachToParent));
    }

    public static ItemCountriesBinding bind(View rootView) {
        // findViewById returns null when the layout lacks that id, and the binding then holds a
        // null countryTxt without failing.
        return new ItemCountriesBinding(rootView, (TextView) rootView.findViewById(R.id.countryTxt));
    }
}
