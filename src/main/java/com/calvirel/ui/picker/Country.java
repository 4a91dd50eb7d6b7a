/*
 * Holds one picker entry: a region code, a stored name and a numeric dial code. The shown country
 * name is derived from the code through Locale, and the flag drawable is looked up by name at run
 * time.
 */
package com.calvirel.ui.picker;

import android.content.Context;

import java.util.Locale;

public class Country {

    private final String code;
    private final String name;
    private final int dialCode;

    public Country(String code, String name, int dialCode) {

        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public int getDialCode() {
        return dialCode;
    }

    public String getCountryName() {
        return new Locale("", code).getDisplayCountry(Locale.US);
    }

    public String getName() {
        return name;
    }

    // Resolves the flag drawable named after the lower-case country code.
    public int getFlagResId(Context context) {
        String flagName = String.format("idpal_country_flag_%s", this.code.toLowerCase());
        // getIdentifier returns 0 when no drawable has that name in this package.
        return context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
    }
}
