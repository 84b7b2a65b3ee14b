package com.galvidex.textfree.call.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import java.util.ArrayList;
import java.util.List;

import com.galvidex.common.store.Preferences;

import core.CountryInfo;
import core.CountryRepository;
import diagnostics.BuildFlags;
import diagnostics.Preconditions;
import e7.Assertions;

/**
 * Allows the user to choose a country. In the default mode the selected country code is stored in the application
 * preferences and returned to the caller.
 */
public class CountryList extends TFActivity implements AdapterView.OnItemClickListener {
    /**
     * The list view.
     */
    private ListView listView;

    /**
     * The adapter for the list.
     */
    private ArrayAdapter adapter;

    /**
     * The selected position in the list view.
     */
    private int selectedPosition = -1;

    /**
     * The selected country code.
     */
    private String selectedCountryCode;

    /** True if called from an activity that has additional functionality. */
    private boolean startedFromAdditionalActivity;

    @Override
	public void checkLoggedState() {
		// Ignore
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.country_list_layout);

        // This read has no null guard, so the launching intent must always carry extras.
        final String currentCountryCode = getIntent().getExtras().getString("extra_country_code");

        // the caller might want to highlight a preselected country
        String preSelectedCountryName = getIntent().getExtras().getString("country_name");

        // Only callers that pass this key switch to the name-returning mode. Otherwise the flag
        // stays false and the result carries a country code.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("started_from_additional_activity")) {
            startedFromAdditionalActivity = getIntent().getBooleanExtra("started_from_additional_activity", false);
        }

        // if no country code based list of country names request the full list of country objects
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("country_list")) {
            ArrayList<String> countryNames = getIntent().getStringArrayListExtra("country_list");
            adapter = new StringCountryAdapter(this, countryNames);
        } else {
            adapter = new CountryObjectAdapter(this);
        }
        listView = (ListView) findViewById(R.id.country_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A code takes precedence over a name. Lookup by code needs CountryObjectAdapter, and
        // lookup by name needs StringCountryAdapter.
        if (!TextUtils.isEmpty(currentCountryCode)) {
            selectCountry(currentCountryCode, false);
        } else if(!TextUtils.isEmpty(preSelectedCountryName)) {
            selectCountry(preSelectedCountryName, true);
        }
    }

    /**
     * Returns the pick to the caller and closes. In the additional mode the raw item is cast to
     * String, so the adapter must be StringCountryAdapter. In the default mode it is cast to
     * CountryObjectAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;

        Intent i = new Intent();

        if (startedFromAdditionalActivity) {
            i.putExtra("extra_country_name", (String)adapter.getItem(position));
            // return the field identifier if present
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("field_identifier")) {
                i.putExtra("field_identifier", getIntent().getStringExtra("field_identifier"));
            }
        } else {
            selectedCountryCode = ((CountryObjectAdapter)adapter).getItem(position).getCountryCode();
            // The default mode persists the choice before returning it, so the stored country and
            // the result always agree.
            Preferences.PersistentPrefs.DevicePrefs.setSelectedCountryCode(selectedCountryCode);
            i.putExtra("extra_country_code", selectedCountryCode);
        }

        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the search key, so the platform search is never started from
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
        	return true;
        }
    	
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Centralized all the ways we select countries in this view.
     *
     * @param currentCountryIdentifier The country code or country name
     * @param bLookByName true to lookup by country name, false to lookup by country code
     */
    private void selectCountry(String currentCountryIdentifier, boolean bLookByName) {
        // The cast must match the adapter built in onCreate, which is why a name lookup is only
        // valid when a country_list extra was supplied.
        if (bLookByName) {
            selectedPosition = ((StringCountryAdapter)adapter).findPosition(currentCountryIdentifier);
        } else {
            selectedPosition = ((CountryObjectAdapter)adapter).findPosition(currentCountryIdentifier);
        }
        // The position is also kept in selectedPosition, which the adapters compare against when
        // binding rows to draw the highlight and check mark.
        listView.setSelection(selectedPosition);
    }

    /**
     * Adapts {@link String} objects to a view.
     */
    class StringCountryAdapter extends ArrayAdapter<String> {
        /** The country names. */
        private List<String> items;

        /** The layout inflater. */
        private LayoutInflater inflater;

        /**
         * Creates an instance of {@link StringCountryAdapter}.
         *
         * @param context The context
         * @param items The country names
         */
        public StringCountryAdapter(Context context, List<String> items) {
            super(context, R.layout.country_item_layout, items);
            this.items = items;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Utility method to find a position of a specifc country
         */
        public int findPosition(String currentOrdinal) {
            int arrayLength = this.getCount();
            // precondition if. a failure here is programming error. all client of this adapter
            // should be aware that expectation in order to avoid that scenario in their code
            Preconditions.check(BuildFlags.DEBUG && arrayLength > 0, "County count == 0" + "; This should never happen");

            // See if we can lookup this match item in the list already
            return items.indexOf(currentOrdinal);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        private View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflateItemView(parent);
            }

            // Views are looked up on every bind because convertView may be a recycled row from
            // another position.
            TextView countryName = (TextView) convertView.findViewById(R.id.tv_country_name);
            ImageView checkMark = (ImageView) convertView.findViewById(R.id.check_mark);

            bindView2(countryName, checkMark, position);

            return convertView;
        }

        /**
         * Inflates a new view from this adapter's view.
         *
         * @param parent
         *            The parent view group for this adapter.
         * @return the generated view.
         */
        private View inflateItemView(ViewGroup parent) {
            return inflater.inflate(R.layout.country_item_layout, parent, false);
        }

        private void bindView2(TextView nameView, ImageView checkMark, int position) {
            String obj = getItem(position);

            Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(obj), "Country object has invalid data");

            SpannableStringBuilder name = new SpannableStringBuilder();
            name.append(obj);

            // Both branches set the check mark visibility, so a recycled row never keeps the mark
            // of its previous position.
            if (selectedPosition == position) {
                // The span runs from 0 to the full length, so the whole name takes the highlight
                // color.
                name.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pinger)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                checkMark.setVisibility(View.VISIBLE);
            } else {
                checkMark.setVisibility(View.GONE);
            }

            Assertions.warn(BuildFlags.DEBUG && !TextUtils.isEmpty(name), "Setting empty or null text in bindView()");

            nameView.setText(name);
        }
    }

    /**
     * Adapts {@link CountryInfo} objects to a view.
     */
    class CountryObjectAdapter extends ArrayAdapter<CountryInfo> {
        /**
         * The layout inflater.
         */
        private LayoutInflater inflater;

        /**
         * Creates an instance of {@link CountryObjectAdapter}.
         *
         * @param context The context
         */
        public CountryObjectAdapter(Context context) {
            // The items come from CountryRepository at construction. The list is not reloaded
            // while this adapter lives.
            super(context, R.layout.country_item_layout, CountryRepository.getInstance().getCountries());
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Utility method to find a position of a specifc country code
         * 
         * @param currentCountryCode country code to search for
         */
        public int findPosition(String currentCountryCode) {
            int arrayLength = this.getCount();
            // precondition if. a failure here is programming error. all client of this adapter
            // should be aware that expectation in order to avoid that scenario in their code
            Preconditions.check(BuildFlags.DEBUG && arrayLength > 0, "County count == 0" + "; This should never happen");

            // See if we can lookup this match item in the list already
            int newPosition = -1;
            for (int loop = 0; loop < arrayLength; loop++) {
                CountryInfo info = (CountryInfo) getItem(loop);
                if (info.getCountryCode().equalsIgnoreCase(currentCountryCode)) {
                    newPosition = loop;
                    break;
                }
            }

            Assertions.warn(BuildFlags.DEBUG && newPosition >= 0, "Country code not found!" + "; This should never happen");

            return newPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        private View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflateItemView(parent);
            }

            TextView countryName = (TextView) convertView.findViewById(R.id.tv_country_name);
            ImageView checkMark = (ImageView) convertView.findViewById(R.id.check_mark);

            bindView3(countryName, checkMark, position);

            return convertView;
        }

        /**
         * Inflates a new view from this adapter's view.
         *
         * @param parent The parent view group for this adapter.
         * @return the generated view.
         */
        private View inflateItemView(ViewGroup parent) {
            return inflater.inflate(R.layout.country_item_layout, parent, false);
        }

        private void bindView3(TextView countryName, ImageView checkMark, int position) {
            CountryInfo obj = (CountryInfo) getItem(position);

            Preconditions.check(BuildFlags.DEBUG && obj != null, "Country object is null in bindView()");
            Preconditions.check(BuildFlags.DEBUG && !TextUtils.isEmpty(obj.getName()) && !TextUtils.isEmpty(obj.getIsoCode()) &&
                    !TextUtils.isEmpty(obj.getDialCode()) && !TextUtils.isEmpty(obj.getName()),
                    "Country object has invalid data");

            SpannableStringBuilder name = new SpannableStringBuilder();
            name.append(obj.toString());

            // The highlight span is applied before the suffix below is appended, so only the
            // country text gets the highlight color.
            if (selectedPosition == position) {
                name.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.pinger)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                checkMark.setVisibility(View.VISIBLE);
            } else {
                checkMark.setVisibility(View.GONE);
            }

            if (obj.isNumbersAvailable()) {
                // The +1 skips the leading space of the suffix. For a 6-char name, start is 7, so
                // the spans cover "(...)" but not the space.
                int start = name.length() + 1;
                name.append(" (" +  PingerApplication.getInstance().getString(R.string.numbers_available) + ")");
                // The true flag makes 14 a dip size, so the suffix scales with screen density
                // rather than raw pixels.
                name.setSpan(new AbsoluteSizeSpan(14, true), start, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray)), start, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            Assertions.warn(BuildFlags.DEBUG && !TextUtils.isEmpty(name), "Setting empty or null text in bindView()");

            countryName.setText(name);
        }
    }
}
