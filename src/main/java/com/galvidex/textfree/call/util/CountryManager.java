/*
 * Keeps an in-memory table of countries and answers lookups by two-letter code. Each entry is
 * built from an English name, a name read from Android string resources, a two-letter code, a
 * calling code string and two decimal values. The injected constructor stores the context,
 * subscribes this object to request-service results for message codes 2088 and 2115, and then
 * builds the table, so the table is filled before the constructor returns. A 2088 result rebuilds
 * the full table from scratch. A 2115 result sets the ready flag from whether the message is an
 * error and, on success, rebuilds the subset of entries flagged as supported.
 */
package com.galvidex.textfree.call.util;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.MessageUtils;
import com.galvidex.common.messaging.RequestService;
import com.galvidex.common.messaging.ResultCallback;
import com.galvidex.common.net.requests.Request;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.beans.Country;
import com.galvidex.utilities.phonenumber.CountryCodeFromPhoneNumber;

import debug.Assertions;
import debug.BuildConfig;
import debug.Checks;
import debug.Verifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per injection scope, so the country lists and the ready flag below are state that
 * every caller injected from that scope shares. As a ResultCallback it receives the request
 * results it subscribes to in the constructor.
 */
@Singleton
public class CountryManager implements ResultCallback {

    /**
     * Full table, in the order produced by the sort at the end of populateCountries. The list
     * object itself is never replaced; only its contents are cleared and refilled, so it is never
     * null.
     */
    private List<Country> countries = new ArrayList<>();
    /**
     * Subset of countries whose isSupported() is true, in the same relative order. It stays empty
     * until a successful 2115 result arrives, because updateVisibleCountries is the only place
     * that fills it.
     */
    private List<Country> visibleCountries = new ArrayList<>();
    /**
     * Starts false and is written only in onRequestCompleted for code 2115: true when that result
     * was not an error, false when it was.
     */
    private boolean ready;

    /**
     * Linear scan that returns the first entry whose code equals the argument ignoring case, or
     * null when none matches; for example "gb" and "GB" both give the United Kingdom entry. A null
     * argument matches nothing, since String.equalsIgnoreCase returns false for null, so it yields
     * null.
     */
    private Country findCountry(String countryCode) {
        for (Country country : countries) {
            if (country.getIsoCode().equalsIgnoreCase(countryCode)) {
                // The condition handed to the assertion helper combines BuildConfig.DEBUG with
                // non-empty checks on the name, localized name, calling code and code of the
                // matched entry. The return on the next line does not depend on the condition's
                // value.
                Assertions.assertTrue(BuildConfig.DEBUG && !TextUtils.isEmpty(country.getName())
                        && !TextUtils.isEmpty(country.getLocalizedName()) && !TextUtils.isEmpty(country.getCallingCode())
                        && !TextUtils.isEmpty(country.getIsoCode()), "Country object has invalid data");
                return country;
            }
        }

        return null;
    }

    /**
     * Used by populateCountries to resolve each localized name, so it must be assigned before that
     * method first runs.
     */
    private Context context;

    /**
     * Runs once per injected instance and builds the table synchronously, so getCountry can find
     * entries as soon as construction returns.
     */
    @Inject
    CountryManager(Context c, CountryCodeFromPhoneNumber countryCodeParser, RequestService requestService) {
        // Assigned first because populateCountries, called below, calls context.getString for
        // every entry and would fail on a null context.
        context = c;
        // Subscribes to the two message codes that onRequestCompleted handles; any other code
        // reaching that method falls to the default branch and changes nothing.
        requestService.addListener(2088, this, Integer.MIN_VALUE);
        requestService.addListener(2115, this, Integer.MIN_VALUE);

        // Fills countries only; visibleCountries stays empty and ready stays false until a 2115
        // result arrives.
        populateCountries();
    }

    /**
     * Keeps only the countries that are flagged as supported.
     */
    private void updateVisibleCountries() {
        // Cleared first so each rebuild reflects the current flags instead of appending
        // duplicates. Iterating countries keeps its sorted order: if three of five entries are
        // supported, those three appear in the same order they hold in countries.
        visibleCountries.clear();

        for (Country country : countries) {
            // The flag is read at each rebuild, so visibleCountries reflects the flags as they
            // were at the time of the last successful 2115 result.
            if (country.isSupported()) {
                visibleCountries.add(country);
            }
        }
    }

    /**
     * Rebuilds the full table from a fixed list, reading each localized name from string resources
     * at call time. A later call therefore picks up whatever those resources resolve to then. The
     * list contents are replaced in place and then sorted.
     */
    private void populateCountries() {
        PingerLogger.getInstance().log("CountryManager.populateCountryListInternal");

        // Without this clear, a second call from the 2088 handler would append a second copy of
        // every entry. findCountry would still return the first match, but the list size would
        // double.
        countries.clear();
        // Each entry supplies, in order, an English name, a resource-backed localized name, a
        // two-letter code, a calling code string and two decimal values.
        countries.add(new Country("Algeria", context.getString(R.string.Algeria), "DZ", "213", 36.7, 3.216667));
        countries.add(new Country("Angola", context.getString(R.string.Angola), "AO", "244", -8.833333, 13.333333));
        // Calling codes are not unique here. "1" is shared by Anguilla, Canada, the United States
        // and several Caribbean entries, and "7" by Kazakstan and Russia, so a calling code alone
        // cannot pick out one entry. Lookups in this class use the two-letter code instead.
        countries.add(new Country("Anguilla", context.getString(R.string.Anguilla), "AI", "1", 18.220833, -63.051667));
        countries.add(new Country("Antigua And Barbuda", context.getString(R.string.Antigua_And_Barbuda), "AG", "1", 17.116667, -61.850000));
        countries.add(new Country("Argentina", context.getString(R.string.Argentina), "AR", "54", -34.600000, -58.383333));
        countries.add(new Country("Armenia", context.getString(R.string.Armenia), "AM", "374", 40.183333, 44.516667));
        countries.add(new Country("Aruba", context.getString(R.string.Aruba), "AW", "297", 12.516667, -70.033333));
        countries.add(new Country("Australia", context.getString(R.string.Australia), "AU", "61", -35.308000, 149.124500));
        countries.add(new Country("Azerbaijan", context.getString(R.string.Azerbaijan), "AZ", "994", 40.416667, 49.833333));
        countries.add(new Country("Bangladesh", context.getString(R.string.Bangladesh), "BD", "880", 23.700000, 90.350000));
        countries.add(new Country("Bahamas", context.getString(R.string.Bahamas), "BS", "1", 25.066667, -77.333333));
        countries.add(new Country("Bahrain", context.getString(R.string.Bahrain), "BH", "973", 26.216667, 50.583333));
        countries.add(new Country("Barbados", context.getString(R.string.Barbados), "BB", "1", 13.100000, -59.616667));
        countries.add(new Country("Belarus", context.getString(R.string.Belarus), "BY", "375", 53.916667, 27.550000));
        countries.add(new Country("Belgium", context.getString(R.string.Belgium), "BE", "32", 50.850000, 4.350000));
        countries.add(new Country("Belize", context.getString(R.string.Belize), "BZ", "501", 17.250000, -88.766667));
        countries.add(new Country("Benin", context.getString(R.string.Benin), "BJ", "229", 6.466667, 2.600000));
        countries.add(new Country("Bermuda", context.getString(R.string.Bermuda), "BM", "1", 32.300000, -64.783333));
        countries.add(new Country("Bhutan", context.getString(R.string.Bhutan), "BT", "975", 27.466667, 89.641667));
        countries.add(new Country("Bolivia", context.getString(R.string.Bolivia), "BO", "591", -17.800000, -63.166667));
        countries.add(new Country("Bosnia and Herzegovina", context.getString(R.string.Bosnia_and_Herzegovina), "BA", "387", 43.866667, 18.416667));
        countries.add(new Country("Botswana", context.getString(R.string.Botswana), "BW", "267", -25.666667, 25.916667));
        countries.add(new Country("Brazil", context.getString(R.string.Brazil), "BR", "55", -15.783333, -47.866667));
        countries.add(new Country("Brunei Darussalam", context.getString(R.string.Brunei_Darussalam), "BN", "673", 4.890283, 114.942217));
        countries.add(new Country("Bulgaria", context.getString(R.string.Bulgaria), "BG", "359", 42.683333, 23.316667));
        countries.add(new Country("Burkina Faso", context.getString(R.string.Burkina_Faso), "BF", "226", 12.333333, -1.666667));
        countries.add(new Country("Cape Verde", context.getString(R.string.Cape_Verde), "CV", "238", 14.916667, -23.516667));
        countries.add(new Country("Cambodia", context.getString(R.string.Cambodia), "KH", "855", 11.550000, 104.916667));
        countries.add(new Country("Cameroon", context.getString(R.string.Cameroon), "CM", "237", 3.866667, 11.516667));
        countries.add(new Country("Canada", context.getString(R.string.Canada), "CA", "1", 45.400000, -75.666667));
        countries.add(new Country("Cayman Islands", context.getString(R.string.Cayman_Islands), "KY", "1", 19.333333, -81.400000));
        countries.add(new Country("Czech Republic", context.getString(R.string.Czech_Republic), "CZ", "420", 50.083333, 14.466667));
        countries.add(new Country("Chad", context.getString(R.string.Chad), "TD", "235", 50.083333, 14.466667));
        countries.add(new Country("Chile", context.getString(R.string.Chile), "CL", "56", -33.433333, -70.666667));
        countries.add(new Country("China", context.getString(R.string.China), "CN", "86", 39.916667, 116.383333));
        countries.add(new Country("Colombia", context.getString(R.string.Colombia), "CO", "57", 4.650000, -74.050000));
        countries.add(new Country("Congo, Republic of", context.getString(R.string.Congo_Republic_of), "CG", "242", 4.650000, -74.050000));
        countries.add(new Country("Costa Rica", context.getString(R.string.Costa_Rica), "CR", "506", 9.933333, -84.083333));
        countries.add(new Country("Ivory Coast", context.getString(R.string.Ivory_Coast), "CI", "225", 6.850000, -5.300000));
        countries.add(new Country("Cyprus", context.getString(R.string.Cyprus), "CY", "357", 35.133333, 33.466667));
        countries.add(new Country("Denmark", context.getString(R.string.Denmark), "DK", "45", 55.716667, 12.566667));
        countries.add(new Country("Germany", context.getString(R.string.Germany), "DE", "49", 52.516667, 13.383333));
        countries.add(new Country("Dominica", context.getString(R.string.Dominica), "DM", "1", 15.300000, -61.383333));
        countries.add(new Country("Dominican Republic", context.getString(R.string.Dominican_Republic), "DO", "1", 19.000000, -70.666667));
        countries.add(new Country("Ecuador", context.getString(R.string.Ecuador), "EC", "593", -0.150000, -78.350000));
        countries.add(new Country("Estonia", context.getString(R.string.Estonia), "EE", "372", 59.416667, 24.750000));
        countries.add(new Country("Egypt", context.getString(R.string.Egypt), "EG", "20", 30.033333, 31.216667));
        countries.add(new Country("El Salvador", context.getString(R.string.El_Salvador), "SV", "503", 13.666667, -89.166667));
        countries.add(new Country("Spain", context.getString(R.string.Spain), "ES", "34", 40.433333, -3.700000));
        countries.add(new Country("France", context.getString(R.string.France), "FR", "33", 48.856667, 2.350833));
        countries.add(new Country("Gabon", context.getString(R.string.Gabon), "GA", "241", 0.383333, 9.450000));
        countries.add(new Country("Gambia", context.getString(R.string.Gambia), "GM", "220", 48.856667, 2.350833));
        countries.add(new Country("Ghana", context.getString(R.string.Ghana), "GH", "233", 5.550000, -0.250000));
        countries.add(new Country("Greece", context.getString(R.string.Greece), "GR", "30", 37.966667, 23.716667));
        countries.add(new Country("Grenada", context.getString(R.string.Grenada), "GD", "1", 12.050000, -61.750000));
        countries.add(new Country("Guinea-Bissau", context.getString(R.string.Guinea_Bissau), "GW", "245", 12.050000, -61.750000));
        countries.add(new Country("Guatemala", context.getString(R.string.Guatemala), "GT", "502", 14.633333, -90.500000));
        countries.add(new Country("Guyana", context.getString(R.string.Guyana), "GY", "592", 6.766667, -58.166667));
        countries.add(new Country("Haiti", context.getString(R.string.Haiti), "HT", "509", 18.533333, -72.333333));
        countries.add(new Country("Honduras", context.getString(R.string.Honduras), "HN", "504", 14.100000, -87.216667));
        countries.add(new Country("Hong Kong", context.getString(R.string.Hong_Kong), "HK", "852", 22.278333, 114.158889));
        countries.add(new Country("Croatia", context.getString(R.string.Croatia), "HR", "385", 45.800000, 16.000000));
        countries.add(new Country("Hungary", context.getString(R.string.Hungary), "HU", "36", 47.433333, 19.250000));
        countries.add(new Country("India", context.getString(R.string.India), "IN", "91", 28.613333, 77.208333));
        countries.add(new Country("Indonesia", context.getString(R.string.Indonesia), "ID", "62", -6.175000, 106.828333));
        countries.add(new Country("Ireland", context.getString(R.string.Ireland), "IE", "353", 53.344167, -6.267500));
        countries.add(new Country("Iceland", context.getString(R.string.Iceland), "IS", "354", 64.133333, -21.933333));
        countries.add(new Country("Israel", context.getString(R.string.Israel), "IL", "972", 31.783333, 35.216667));
        countries.add(new Country("Italy", context.getString(R.string.Italy), "IT", "39", 41.900000, 12.483333));
        countries.add(new Country("Jamaica", context.getString(R.string.Jamaica), "JM", "1", 17.983333, -76.800000));
        countries.add(new Country("Japan", context.getString(R.string.Japan), "JP", "81", 35.683333, 139.766667));
        countries.add(new Country("Jordan", context.getString(R.string.Jordan), "JO", "962", 31.950000, 35.933333));
        countries.add(new Country("Kazakstan", context.getString(R.string.Kazakstan), "KZ", "7", 51.166667, 71.416667));
        countries.add(new Country("Kenya", context.getString(R.string.Kenya), "KE", "254", -1.266667, 36.800000));
        countries.add(new Country("Kuwait", context.getString(R.string.Kuwait), "KW", "965", 29.366667, 47.966667));
        countries.add(new Country("Kyrgyzstan", context.getString(R.string.Kyrgyzstan), "KG", "996", 42.866667, 74.600000));
        countries.add(new Country("Lao Peoples Democratic Republic", context.getString(R.string.Lao_Peoples_Democratic_Republic), "LA", "856", 42.866667, 74.600000));
        countries.add(new Country("Latvia", context.getString(R.string.Latvia), "LV", "371", 56.950000, 24.100000));
        countries.add(new Country("Lebanon", context.getString(R.string.Lebanon), "LB", "961", 33.900000, 35.533333));
        countries.add(new Country("Liberia", context.getString(R.string.Liberia), "LR", "231", 6.316667, -10.800000));
        countries.add(new Country("Lithuania", context.getString(R.string.Lithuania), "LT", "370", 54.683333, 25.316667));
        countries.add(new Country("Luxembourg", context.getString(R.string.Luxembourg), "LU", "352", 49.600000, 6.116667));
        countries.add(new Country("Macau", context.getString(R.string.Macau), "MO", "853", 22.166667, 113.550000));
        countries.add(new Country("Macedonia", context.getString(R.string.Macedonia), "MK", "389", 42.000000, 21.433333));
        countries.add(new Country("Madagascar", context.getString(R.string.Madagascar), "MG", "261", -18.916667, 47.516667));
        countries.add(new Country("Malawi", context.getString(R.string.Malawi), "MW", "265", -18.916667, 47.516667));
        countries.add(new Country("Malaysia", context.getString(R.string.Malaysia), "MY", "60", 3.133333, 101.700000));
        countries.add(new Country("Mali", context.getString(R.string.Mali), "ML", "223", 12.650000, -8.000000));
        countries.add(new Country("Malta", context.getString(R.string.Malta), "MT", "356", 35.883333, 14.500000));
        countries.add(new Country("Mauritania", context.getString(R.string.Mauritania), "MR", "222", 18.150000, -15.966667));
        countries.add(new Country("Mauritius", context.getString(R.string.Mauritius), "MU", "230", -20.166667, 57.516667));
        countries.add(new Country("Mexico", context.getString(R.string.Mexico), "MX", "52", 19.050000, -99.366667));
        countries.add(new Country("Micronesia, Federated States of", context.getString(R.string.Micronesia_Federated_States_of), "FM", "691", 19.050000, -99.366667));
        countries.add(new Country("Moldova", context.getString(R.string.Moldova), "MD", "373", 47.000000, 28.916667));
        countries.add(new Country("Montserrat", context.getString(R.string.Montserrat), "MS", "1", 16.750000, -62.200000));
        countries.add(new Country("Morocco", context.getString(R.string.Morocco), "MA", "212", 34.033333, -6.850000));
        countries.add(new Country("Mozambique", context.getString(R.string.Mozambique), "MZ", "258", 16.750000, -62.200000));
        countries.add(new Country("Mongolia", context.getString(R.string.Mongolia), "MN", "976", 47.916667, 106.883333));
        countries.add(new Country("Namibia", context.getString(R.string.Namibia), "NA", "264", -22.570000, 17.086117));
        countries.add(new Country("Netherlands", context.getString(R.string.Netherlands), "NL", "31", 52.316667, 5.550000));
        countries.add(new Country("Nepal", context.getString(R.string.Nepal), "NP", "977", 27.700000, 85.316667));
        countries.add(new Country("New Zealand", context.getString(R.string.New_Zealand), "NZ", "64", -41.283333, 174.450000));
        countries.add(new Country("Nicaragua", context.getString(R.string.Nicaragua), "NI", "505", 12.150000, -86.266667));
        countries.add(new Country("Niger", context.getString(R.string.Niger), "NE", "227", 13.533333, 2.083333));
        countries.add(new Country("Nigeria", context.getString(R.string.Nigeria), "NG", "234", 9.066667, 7.483333));
        countries.add(new Country("Norway", context.getString(R.string.Norway), "NO", "47", 59.933333, 10.683333));
        countries.add(new Country("Oman", context.getString(R.string.Oman), "OM", "968", 23.600000, 58.550000));
        // Entries are not listed alphabetically by English name; Austria sits after Oman and
        // Albania after Seychelles. The final order therefore comes entirely from the sort at the
        // end of this method.
        countries.add(new Country("Austria", context.getString(R.string.Austria), "AT", "43", 48.200000, 16.350000));
        countries.add(new Country("Pakistan", context.getString(R.string.Pakistan), "PK", "92", 33.666667, 73.166667));
        countries.add(new Country("Palau", context.getString(R.string.Palau), "PW", "680", 7.350000, 134.466667));
        countries.add(new Country("Panama", context.getString(R.string.Panama), "PA", "507", 8.966667, -79.533333));
        countries.add(new Country("Papua New Guinea", context.getString(R.string.Papua_New_Guinea), "PG", "675", -9.500000, 147.116667));
        countries.add(new Country("Paraguay", context.getString(R.string.Paraguay), "PY", "595", -25.266667, -57.666667));
        countries.add(new Country("Peru", context.getString(R.string.Peru), "PE", "51", -12.043333, -77.028333));
        countries.add(new Country("Philippines", context.getString(R.string.Philippines), "PH", "63", 14.583333, 121.000000));
        countries.add(new Country("Poland", context.getString(R.string.Poland), "PL", "48", 52.216667, 21.033333));
        countries.add(new Country("Portugal", context.getString(R.string.Portugal), "PT", "351", 38.766667, -9.150000));
        countries.add(new Country("Qatar", context.getString(R.string.Qatar), "QA", "974", 25.300000, 51.516667));
        countries.add(new Country("Romania", context.getString(R.string.Romania), "RO", "40", 44.416667, 26.100000));
        countries.add(new Country("Russia", context.getString(R.string.Russia), "RU", "7", 55.750000, 37.616667));
        countries.add(new Country("Rwanda", context.getString(R.string.Rwanda), "RW", "250", -1.943883, 30.059450));
        countries.add(new Country("St Kitts And Nevis", context.getString(R.string.St_Kitts_And_Nevis), "KN", "1", 17.250000, -62.666667));
        countries.add(new Country("St Lucia", context.getString(R.string.St_Lucia), "LC", "1", 14.016667, -60.983333));
        countries.add(new Country("St Vincent And the Grenadines", context.getString(R.string.St_Vincent_And_the_Grenadines), "VC", "1", 13.166667, -61.233333));
        countries.add(new Country("Sao Tome and Principe", context.getString(R.string.Sao_Tome_and_Principe), "ST", "239", 0.333333, 6.733333));
        countries.add(new Country("Saudi Arabia", context.getString(R.string.Saudi_Arabia), "SA", "966", 24.650000, 46.766667));
        countries.add(new Country("Senegal", context.getString(R.string.Senegal), "SN", "221", 14.666667, -17.416667));
        countries.add(new Country("Serbia", context.getString(R.string.Serbia), "RS", "381", 44.800000, 20.466667));
        countries.add(new Country("Seychelles", context.getString(R.string.Seychelles), "SC", "248", -4.616667, 55.450000));
        countries.add(new Country("Albania", context.getString(R.string.Albania), "AL", "355", 41.333333, 19.800000));
        countries.add(new Country("Sierra Leone", context.getString(R.string.Sierra_Leone), "SL", "232", 8.484450, -13.234450));
        countries.add(new Country("Singapore", context.getString(R.string.Singapore), "SG", "65", 1.283333, 103.833333));
        countries.add(new Country("Slovenia", context.getString(R.string.Slovenia), "SI", "386", 46.050000, 14.500000));
        countries.add(new Country("Slovakia", context.getString(R.string.Slovakia), "SK", "421", 48.150000, 17.116667));
        countries.add(new Country("Solomon Islands", context.getString(R.string.Solomon_Islands), "SB", "677", -9.466667, 159.816667));
        countries.add(new Country("South Africa", context.getString(R.string.South_Africa), "ZA", "27", -25.746111, 28.188056));
        countries.add(new Country("South Korea", context.getString(R.string.South_Korea), "KR", "82", 37.583333, 127.000000));
        countries.add(new Country("Sri Lanka", context.getString(R.string.Sri_Lanka), "LK", "94", 6.900000, 79.900000));
        countries.add(new Country("Finland", context.getString(R.string.Finland), "FI", "358", 60.166667, 24.933333));
        countries.add(new Country("Suriname", context.getString(R.string.Suriname), "SR", "597", 5.833333, -55.166667));
        countries.add(new Country("Sweden", context.getString(R.string.Sweden), "SE", "46", 59.350000, 18.066667));
        countries.add(new Country("Swaziland", context.getString(R.string.Swaziland), "SZ", "268", -26.316667, 31.133333));
        countries.add(new Country("Switzerland", context.getString(R.string.Switzerland), "CH", "41", 46.950000, 7.450000));
        countries.add(new Country("Taiwan", context.getString(R.string.Taiwan), "TW", "886", 25.033333, 121.633333));
        countries.add(new Country("Tajikistan", context.getString(R.string.Tajikistan), "TJ", "992", 38.550000, 68.800000));
        countries.add(new Country("Tanzania", context.getString(R.string.Tanzania), "TZ", "255", -6.173056, 35.741944));
        countries.add(new Country("Thailand", context.getString(R.string.Thailand), "TH", "66", 13.750000, 100.483333));
        countries.add(new Country("Togo", context.getString(R.string.Togo), "TG", "228", 6.116667, 1.216667));
        countries.add(new Country("Trinidad And Tobago", context.getString(R.string.Trinidad_And_Tobago), "TT", "1", 10.666667, -61.516667));
        countries.add(new Country("Tunisia", context.getString(R.string.Tunisia), "TN", "216", 36.833333, 10.150000));
        countries.add(new Country("Turkey", context.getString(R.string.Turkey), "TR", "90", 39.916667, 32.833333));
        countries.add(new Country("Turkmenistan", context.getString(R.string.Turkmenistan), "TM", "993", 37.966667, 58.333333));
        countries.add(new Country("Turks And Caicos Islands", context.getString(R.string.Turks_And_Caicos_Islands), "TC", "1", 21.459000, -71.139000));
        countries.add(new Country("Uganda", context.getString(R.string.Uganda), "UG", "256", 0.313611, 32.581111));
        countries.add(new Country("Ukraine", context.getString(R.string.Ukraine), "UA", "380", 50.450000, 30.500000));
        countries.add(new Country("United Arab Emirates", context.getString(R.string.United_Arab_Emirates), "AE", "971", 24.466667, 54.366667));
        countries.add(new Country("United Kingdom", context.getString(R.string.United_Kingdom), "GB", "44", 51.500000, -0.116667));
        // This is the entry getCountry falls back to for unknown codes, so the fallback depends on
        // it staying in the table with code "US".
        countries.add(new Country("United States", context.getString(R.string.United_States), "US", "1", 38.883333, -77.016667));
        countries.add(new Country("Uruguay", context.getString(R.string.Uruguay), "UY", "598", -34.883333, -56.166667));
        countries.add(new Country("Uzbekistan", context.getString(R.string.Uzbekistan), "UZ", "998", 41.266667, 69.216667));
        countries.add(new Country("Venezuela", context.getString(R.string.Venezuela), "VE", "58", 10.500000, -66.966667));
        countries.add(new Country("Vietnam", context.getString(R.string.Vietnam), "VN", "84", 21.033333, 105.850000));
        countries.add(new Country("Virgin Islands", context.getString(R.string.Virgin_Islands), "VI", "1", 18.350000, -64.933333));
        countries.add(new Country("Fiji", context.getString(R.string.Fiji), "FJ", "679", -18.166667, 178.450000));
        countries.add(new Country("Yemen", context.getString(R.string.Yemen), "YE", "967", 15.348333, 44.206389));
        countries.add(new Country("Zambia", context.getString(R.string.Zambia), "ZM", "260", -15.416667, 28.283333));
        countries.add(new Country("Zimbabwe", context.getString(R.string.Zimbabwe), "ZW", "263", -17.833333, 31.050000));

        // Orders the table by Country's natural ordering, which Collections.sort requires Country
        // to provide through Comparable. Both findCountry and updateVisibleCountries iterate this
        // sorted order. The sort is stable, so entries that compare equal keep their insertion
        // order.
        Collections.sort(countries);
    }

    /**
     * Public lookup by two-letter code that returns the United States entry when the code is
     * unknown. For example, "XX" misses in findCountry, the verifier is handed a false condition
     * with "XX" in its message, and the US entry is returned.
     */
    public Country getCountry(String isoCode2) {
        // These debug checks restate that the table has been filled. The constructor fills it
        // before returning, and every later rebuild adds the same fixed entries.
        Checks.check(BuildConfig.DEBUG && countries != null, "countries is null");
        Checks.check(BuildConfig.DEBUG && countries.size() != 0, "countries size is 0");

        Country country = findCountry(isoCode2);

        // The code after this call handles a miss with the fallback below rather than returning
        // null for an unknown code.
        Verifier.verify(BuildConfig.DEBUG && country != null,
                "Cannot find country by code: " + isoCode2);

        if (country == null) {
            // The fallback goes through the same case-insensitive search, so it needs an entry
            // with code "US" in the table. If there were none, this method would return null.
            country = findCountry("US");
        }

        return country;
    }

    /**
     * Called by the request service for the codes registered in the constructor. What it does
     * depends only on message.what and, for 2115, on whether the message is an error.
     */
    @Override
    public void onRequestCompleted(Request request, Message message) {

        switch (message.what) {

            case 2088: {
                // Rebuilds the full table and re-reads the localized names. visibleCountries and
                // ready are left as they are, so the supported subset is rebuilt only when a 2115
                // result arrives.
                populateCountries();
            }
            break;

            case 2115: {
                // Overwritten on every 2115 result, so a later error result sets it back to false
                // even after an earlier success.
                ready = !MessageUtils.isError(message);
                // On an error result, visibleCountries keeps its previous contents rather than
                // being cleared.
                if (ready) {
                    updateVisibleCountries();
                }
            }
            break;

            default:
                break;
        }
    }
}
