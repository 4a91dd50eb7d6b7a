/*
 * Provides one fixed, process-wide list of Country entries, built once by a static initializer
 * when the class is first loaded and returned by two getters that both hand out the same
 * ArrayList. Each entry pairs a two-letter upper-case region code with a stored English name and
 * an integer dial code without the plus sign. The code drives what the picker shows, since
 * CountryAdapter displays the Locale-derived name and the flag drawable named from the lower-cased
 * code, while the stored name only comes back through getName. Entry order is the order rows
 * appear when this list is bound directly.
 */
package com.calvirel.ui.picker;

import java.util.ArrayList;
import java.util.List;

public final class CountryList {

    /**
     * Filled only by the static block below and never cleared here; because both getters return
     * this ArrayList as is, any caller that adds, removes or sorts entries changes the list for
     * every other caller for the rest of the process.
     */
    private static final List<Country> countries = new ArrayList<>();

    static {
	    countries.add(new Country("AF", "Afghanistan", 93));
        countries.add(new Country("AL", "Albania", 355));
        // AQ and NF (Norfolk Island) share 672, one of several dial codes held by more than one
        // entry, so a dial code alone cannot identify a row while the code can tell them apart.
        countries.add(new Country("AQ", "Antarctica", 672));
        countries.add(new Country("DZ", "Algeria", 213));
        // Dial code 1 is shared by many entries, among them AS, AG, BS, BB, BM, CA, PR and US; all
        // of their rows read "+1", so only the flag and name tell them apart, and a first-match
        // search on 1 returns AS because it is the earliest.
        countries.add(new Country("AS", "American Samoa", 1));
        countries.add(new Country("AD", "Andorra", 376));
        countries.add(new Country("AO", "Angola", 244));
        countries.add(new Country("AG", "Antigua and Barbuda", 1));
        countries.add(new Country("AZ", "Azerbaijan", 994));
        countries.add(new Country("AR", "Argentina", 54));
        countries.add(new Country("AU", "Australia", 61));
        countries.add(new Country("AT", "Austria", 43));
        countries.add(new Country("BS", "Bahamas", 1));
        countries.add(new Country("BH", "Bahrain", 973));
        countries.add(new Country("BD", "Bangladesh", 880));
        countries.add(new Country("AM", "Armenia", 374));
        countries.add(new Country("BB", "Barbados", 1));
        countries.add(new Country("BE", "Belgium", 32));
        countries.add(new Country("BM", "Bermuda", 1));
        countries.add(new Country("BT", "Bhutan", 975));
        // Stored names like this one are not what a row shows: the adapter calls getCountryName,
        // which asks Locale for the US-English display name of "BO", so the wording of the two can
        // differ.
        countries.add(new Country("BO", "Bolivia (Plurinational State of)", 591));
        countries.add(new Country("BA", "Bosnia and Herzegovina", 387));
        countries.add(new Country("BW", "Botswana", 267));
        // BV shares 47 with NO and SJ, yet each resolves its own flag, since the drawable name is
        // built from the code: "BV" becomes idpal_country_flag_bv.
        countries.add(new Country("BV", "Bouvet Island", 47));
        countries.add(new Country("BR", "Brazil", 55));
        countries.add(new Country("BZ", "Belize", 501));
        countries.add(new Country("IO", "British Indian Ocean Territory", 246));
        countries.add(new Country("SB", "Solomon Islands", 677));
        countries.add(new Country("VG", "British Virgin Islands", 1));
        countries.add(new Country("BN", "Brunei Darussalam", 673));
        countries.add(new Country("BG", "Bulgaria", 359));
        countries.add(new Country("MM", "Myanmar", 95));
        countries.add(new Country("BI", "Burundi", 257));
        countries.add(new Country("BY", "Belarus", 375));
        countries.add(new Country("KH", "Cambodia", 855));
        countries.add(new Country("CM", "Cameroon", 237));
        countries.add(new Country("CA", "Canada", 1));
        countries.add(new Country("CV", "Cape Verde", 238));
        countries.add(new Country("KY", "Cayman Islands", 1));
        countries.add(new Country("CF", "Central African Republic", 236));
        countries.add(new Country("LK", "Sri Lanka", 94));
        countries.add(new Country("TD", "Chad", 235));
        countries.add(new Country("CL", "Chile", 56));
        countries.add(new Country("CN", "China", 86));
        countries.add(new Country("TW", "Taiwan (Province of China)", 886));
        // CX, CC and HM all carry 61 like AU, and their flags resolve separately as
        // idpal_country_flag_cx, idpal_country_flag_cc and idpal_country_flag_hm.
        countries.add(new Country("CX", "Christmas Island", 61));
        countries.add(new Country("CC", "Cocos (Keeling) Islands", 61));
        countries.add(new Country("CO", "Colombia", 57));
        countries.add(new Country("KM", "Comoros", 269));
        // YT and RE (Réunion) share 262.
        countries.add(new Country("YT", "Mayotte", 262));
        countries.add(new Country("CG", "Congo", 242));
        countries.add(new Country("CD", "Congo (the Democratic Republic of the)", 243));
        countries.add(new Country("CK", "Cook Islands", 682));
        countries.add(new Country("CR", "Costa Rica", 506));
        countries.add(new Country("HR", "Croatia", 385));
        countries.add(new Country("CU", "Cuba", 53));
        countries.add(new Country("CY", "Cyprus", 357));
        countries.add(new Country("CZ", "Czech Republic", 420));
        countries.add(new Country("BJ", "Benin", 229));
        countries.add(new Country("DK", "Denmark", 45));
        countries.add(new Country("DM", "Dominica", 1));
        countries.add(new Country("DO", "Dominican Republic", 1));
        countries.add(new Country("EC", "Ecuador", 593));
        countries.add(new Country("SV", "El Salvador", 503));
        countries.add(new Country("GQ", "Equatorial Guinea", 240));
        countries.add(new Country("ET", "Ethiopia", 251));
        countries.add(new Country("ER", "Eritrea", 291));
        countries.add(new Country("EE", "Estonia", 372));
        countries.add(new Country("FO", "Faroe Islands", 298));
        countries.add(new Country("FK", "Falkland Islands (Malvinas)", 500));
        // GS carries 44 along with GB, GG, JE and IM; since GS comes earlier in the list, a
        // first-match search on dial code 44 finds GS rather than GB.
        countries.add(new Country("GS", "South Georgia and the South Sandwich Islands", 44));
        countries.add(new Country("FJ", "Fiji", 679));
        countries.add(new Country("FI", "Finland", 358));
        // AX shares 358 with FI. Its stored name begins with a non-ASCII letter, as do the names
        // for CI, CW, RE and BL, so getName returns them intact only when the source is compiled
        // in the encoding it was saved in.
        countries.add(new Country("AX", "Åland Islands", 358));
        countries.add(new Country("FR", "France", 33));
        countries.add(new Country("GF", "French Guiana", 594));
        countries.add(new Country("PF", "French Polynesia", 689));
        countries.add(new Country("TF", "French Southern Territories", 33));
        countries.add(new Country("DJ", "Djibouti", 253));
        countries.add(new Country("GA", "Gabon", 241));
        countries.add(new Country("GE", "Georgia", 995));
        countries.add(new Country("GM", "Gambia", 220));
        countries.add(new Country("PS", "Palestinian Territory(Occupied)", 970));
        countries.add(new Country("DE", "Germany", 49));
        countries.add(new Country("GH", "Ghana", 233));
        countries.add(new Country("GI", "Gibraltar", 350));
        countries.add(new Country("KI", "Kiribati", 686));
        countries.add(new Country("GR", "Greece", 30));
        countries.add(new Country("GL", "Greenland", 299));
        countries.add(new Country("GD", "Grenada", 1));
        // GP, BL and MF all carry 590.
        countries.add(new Country("GP", "Guadeloupe", 590));
        countries.add(new Country("GU", "Guam", 1));
        countries.add(new Country("GT", "Guatemala", 502));
        countries.add(new Country("GN", "Guinea", 224));
        countries.add(new Country("GY", "Guyana", 592));
        countries.add(new Country("HT", "Haiti", 509));
        countries.add(new Country("HM", "Heard Island and McDonald Islands", 61));
        // VA shares 39 with IT.
        countries.add(new Country("VA", "Vatican City", 39));
        countries.add(new Country("HN", "Honduras", 504));
        countries.add(new Country("HK", "Hong Kong", 852));
        countries.add(new Country("HU", "Hungary", 36));
        countries.add(new Country("IS", "Iceland", 354));
        countries.add(new Country("IN", "India", 91));
        countries.add(new Country("ID", "Indonesia", 62));
        countries.add(new Country("IR", "Iran (Islamic Republic of)", 98));
        countries.add(new Country("IQ", "Iraq", 964));
        countries.add(new Country("IE", "Ireland", 353));
        countries.add(new Country("IL", "Israel", 972));
        countries.add(new Country("IT", "Italy", 39));
        countries.add(new Country("CI", "Côte d'Ivoire", 225));
        countries.add(new Country("JM", "Jamaica", 1));
        countries.add(new Country("JP", "Japan", 81));
        // KZ and RU both carry 7.
        countries.add(new Country("KZ", "Kazakhstan", 7));
        countries.add(new Country("JO", "Jordan", 962));
        countries.add(new Country("KE", "Kenya", 254));
        countries.add(new Country("KP", "North Korea", 850));
        countries.add(new Country("KR", "South Korea", 82));
        countries.add(new Country("KW", "Kuwait", 965));
        countries.add(new Country("KG", "Kyrgyzstan", 996));
        countries.add(new Country("LA", "Lao People's Democratic Republic", 856));
        countries.add(new Country("LB", "Lebanon", 961));
        countries.add(new Country("LS", "Lesotho", 266));
        countries.add(new Country("LV", "Latvia", 371));
        countries.add(new Country("LR", "Liberia", 231));
        countries.add(new Country("LY", "Libya", 218));
        countries.add(new Country("LI", "Liechtenstein", 423));
        countries.add(new Country("LT", "Lithuania", 370));
        countries.add(new Country("LU", "Luxembourg", 352));
        countries.add(new Country("MO", "Macao", 853));
        countries.add(new Country("MG", "Madagascar", 261));
        countries.add(new Country("MW", "Malawi", 265));
        countries.add(new Country("MY", "Malaysia", 60));
        countries.add(new Country("MV", "Maldives", 960));
        countries.add(new Country("ML", "Mali", 223));
        countries.add(new Country("MT", "Malta", 356));
        countries.add(new Country("MQ", "Martinique", 596));
        countries.add(new Country("MR", "Mauritania", 222));
        countries.add(new Country("MU", "Mauritius", 230));
        countries.add(new Country("MX", "Mexico", 52));
        countries.add(new Country("MC", "Monaco", 377));
        countries.add(new Country("MN", "Mongolia", 976));
        countries.add(new Country("MD", "Moldova (Republic of)", 373));
        countries.add(new Country("ME", "Montenegro", 382));
        countries.add(new Country("MS", "Montserrat", 1));
        countries.add(new Country("MA", "Morocco", 212));
        countries.add(new Country("MZ", "Mozambique", 258));
        countries.add(new Country("OM", "Oman", 968));
        countries.add(new Country("NA", "Namibia", 264));
        countries.add(new Country("NR", "Nauru", 674));
        countries.add(new Country("NP", "Nepal", 977));
        countries.add(new Country("NL", "Netherlands", 31));
        // CW and BQ both carry 599.
        countries.add(new Country("CW", "Curaçao", 599));
        countries.add(new Country("AW", "Aruba", 297));
        countries.add(new Country("SX", "Sint Maarten (Dutch part)", 721));
        countries.add(new Country("BQ", "Caribbean Netherlands", 599));
        countries.add(new Country("NC", "New Caledonia", 687));
        countries.add(new Country("VU", "Vanuatu", 678));
        countries.add(new Country("NZ", "New Zealand", 64));
        countries.add(new Country("NI", "Nicaragua", 505));
        countries.add(new Country("NE", "Niger", 227));
        countries.add(new Country("NG", "Nigeria", 234));
        countries.add(new Country("NU", "Niue", 683));
        countries.add(new Country("NF", "Norfolk Island", 672));
        countries.add(new Country("NO", "Norway", 47));
        countries.add(new Country("MP", "Northern Mariana Islands", 1));
        // UM is another +1 entry, grouped with MP here instead of with the other codes starting
        // with U.
        countries.add(new Country("UM", "United States Minor Outlying Islands", 1));
        countries.add(new Country("FM", "Micronesia(Federated States of)", 691));
        countries.add(new Country("MH", "Marshall Islands", 692));
        countries.add(new Country("PW", "Palau", 680));
        countries.add(new Country("PK", "Pakistan", 92));
        countries.add(new Country("PA", "Panama", 507));
        countries.add(new Country("PG", "Papua New Guinea", 675));
        countries.add(new Country("PY", "Paraguay", 595));
        countries.add(new Country("PE", "Peru", 51));
        countries.add(new Country("PH", "Philippines", 63));
        countries.add(new Country("PN", "Pitcairn", 649));
        countries.add(new Country("PL", "Poland", 48));
        countries.add(new Country("PT", "Portugal", 351));
        countries.add(new Country("GW", "Guinea-Bissau", 245));
        countries.add(new Country("TL", "Timor-Leste", 670));
        countries.add(new Country("PR", "Puerto Rico", 1));
        countries.add(new Country("QA", "Qatar", 974));
        countries.add(new Country("RE", "Réunion", 262));
        countries.add(new Country("RO", "Romania", 40));
        countries.add(new Country("RU", "Russian Federation", 7));
        countries.add(new Country("RW", "Rwanda", 250));
        countries.add(new Country("BL", "Saint Barthélemy", 590));
        countries.add(new Country("SH", "Saint Helena (Ascension and Tristan da Cunha)", 290));
        countries.add(new Country("KN", "Saint Kitts and Nevis", 1));
        countries.add(new Country("AI", "Anguilla", 1));
        countries.add(new Country("LC", "Saint Lucia", 1));
        countries.add(new Country("MF", "Saint Martin (French part)", 590));
        countries.add(new Country("PM", "Saint Pierre and Miquelon", 508));
        countries.add(new Country("VC", "Saint Vincent and the Grenadines", 1));
        countries.add(new Country("SM", "San Marino", 378));
        countries.add(new Country("ST", "Sao Tome and Principe", 239));
        countries.add(new Country("SA", "Saudi Arabia", 966));
        countries.add(new Country("SN", "Senegal", 221));
        countries.add(new Country("RS", "Serbia", 381));
        countries.add(new Country("SC", "Seychelles", 248));
        countries.add(new Country("SL", "Sierra Leone", 232));
        countries.add(new Country("SG", "Singapore", 65));
        countries.add(new Country("SK", "Slovakia", 421));
        countries.add(new Country("VN", "Viet Nam", 84));
        countries.add(new Country("SI", "Slovenia", 386));
        countries.add(new Country("SO", "Somalia", 252));
        countries.add(new Country("ZA", "South Africa", 27));
        countries.add(new Country("ZW", "Zimbabwe", 263));
        countries.add(new Country("ES", "Spain", 34));
        countries.add(new Country("SS", "South Sudan", 211));
        countries.add(new Country("SD", "Sudan", 249));
        // EH shares 212 with MA.
        countries.add(new Country("EH", "Western Sahara", 212));
        countries.add(new Country("SR", "Suriname", 597));
        countries.add(new Country("SJ", "Svalbard and Jan Mayen", 47));
        countries.add(new Country("SZ", "Swaziland", 268));
        countries.add(new Country("SE", "Sweden", 46));
        countries.add(new Country("CH", "Switzerland", 41));
        countries.add(new Country("SY", "Syrian Arab Republic", 963));
        countries.add(new Country("TJ", "Tajikistan", 992));
        countries.add(new Country("TH", "Thailand", 66));
        countries.add(new Country("TG", "Togo", 228));
        countries.add(new Country("TK", "Tokelau", 690));
        countries.add(new Country("TO", "Tonga", 676));
        countries.add(new Country("TT", "Trinidad and Tobago", 1));
        countries.add(new Country("AE", "United Arab Emirates", 971));
        countries.add(new Country("TN", "Tunisia", 216));
        countries.add(new Country("TR", "Turkey", 90));
        countries.add(new Country("TM", "Turkmenistan", 993));
        countries.add(new Country("TC", "Turks and Caicos Islands", 1));
        countries.add(new Country("TV", "Tuvalu", 688));
        countries.add(new Country("UG", "Uganda", 256));
        countries.add(new Country("UA", "Ukraine", 380));
        countries.add(new Country("MK", "Macedonia (the former Yugoslav Republic of)", 389));
        countries.add(new Country("EG", "Egypt", 20));
        // GB is one of five entries on 44, together with GS, GG, JE and IM; the row shows the
        // Locale name for "GB", not the stored "United Kingdom".
        countries.add(new Country("GB", "United Kingdom", 44));
        countries.add(new Country("GG", "Guernsey", 44));
        countries.add(new Country("JE", "Jersey", 44));
        countries.add(new Country("IM", "Isle of Man", 44));
        countries.add(new Country("TZ", "Tanzania(United Republic of)", 255));
        // US comes late in the list, so searches that stop at the first +1 match never reach it.
        countries.add(new Country("US", "United States", 1));
        countries.add(new Country("VI", "Virgin Islands", 1));
        countries.add(new Country("BF", "Burkina Faso", 226));
        countries.add(new Country("UY", "Uruguay", 598));
        countries.add(new Country("UZ", "Uzbekistan", 998));
        countries.add(new Country("VE", "Venezuela(Bolivarian Republic of)", 58));
        countries.add(new Country("WF", "Wallis and Futuna", 681));
        countries.add(new Country("WS", "Samoa", 685));
        countries.add(new Country("YE", "Yemen", 967));
        // Final entry; the list holds exactly the 249 countries added above, and nothing in this
        // class adds more later.
        countries.add(new Country("ZM", "Zambia", 260));
    }

    /**
     * Returns the shared list itself, not a copy, so CountryAdapter sees the size and order built
     * by the static block unless some caller changed them.
     */
    public static List<Country> getCountries() {
        return countries;
    }

    /** The same shared list, under the name the Kotlin picker uses. */
    public static List<Country> getCOUNTRIES() {
        return countries;
    }
}
