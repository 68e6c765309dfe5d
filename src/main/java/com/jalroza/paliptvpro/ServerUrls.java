/*
 * Returns the addresses the app calls: an API endpoint plus contact, about and help pages, each
 * made by appending a fixed path to baseUrl. setBaseUrl assembles a base from single-character
 * pieces of StringFragments and then replaces it with a literal. Every method that calls
 * setBaseUrl therefore ends up on that literal base. getContactUrl does not call it and uses
 * whatever baseUrl holds at that moment.
 */
package com.jalroza.paliptvpro;

import android.util.Log;

public class ServerUrls {

    public String schemeStartT = "t";
    public String baseUrl = "https://www.media-server.example";

    public String schemeStartH = "h";
    public String playStoreUrl = "https://www.play.google.com/?id=com.example.app";

    public String schemeStartP = "p";
    public String schemeStartH2 = "h";
    public String schemeStartT2 = "t";

    /**
     * Single-letter pieces that getApiUrl joins, with a digit from StringFragments, after the base
     * to form the API path.
     */
    public String keyPartA = "A";
    public String keyPartP = "P";
    public String keyPartK = "K";

    public String keyPartV = "V";
    public String keyPartI = "I";

    /**
     * Placed between host pieces in setBaseUrl.
     */
    public String dot = ".";

    /**
     * Both assignments run on every call and only the second survives, so the resulting baseUrl
     * does not depend on any StringFragments value.
     */
    public void setBaseUrl(){

        StringFragments formulas = new StringFragments();

        baseUrl = formulas.charLowerH + formulas.charLowerT + formulas.charLowerT + formulas.charLowerP + formulas.colon + formulas.slash + formulas.slash +
                formulas.charLowerI + formulas.charLowerP + formulas.charLowerT + formulas.charLowerV + dot + formulas.charLowerS + formulas.charLowerA + formulas.charLowerF + formulas.charLowerA + formulas.charLowerR + formulas.charLowerI + formulas.charLowerS + formulas.charLowerA + formulas.charLowerT + dot + formulas.charLowerN + formulas.charLowerE + formulas.charLowerT + formulas.slash +
                formulas.charLowerI + formulas.charLowerP + formulas.charLowerT + formulas.charLowerV + formulas.slash;

        // the assembled value is overridden right away
        baseUrl = "http://media.example/stream/";

    };

    /**
     * The alphabet string is only logged and plays no part in the result. The base is the field as
     * it stands: its initial value, unless setBaseUrl already ran on this instance.
     */
    public String getContactUrl () {
        StringFragments keyEvents = new StringFragments();

        String test;
        test = keyEvents.lowercaseAlphabet();
        Log.i("maa", " " + test);


         return baseUrl + "/pages.php?page=contact" ;
    };

    /**
     * Resets baseUrl first, then builds the same string twice, once for the log and once to
     * return, so both always match.
     */
    public String getApiUrl () {
        StringFragments formulas = new StringFragments();

        setBaseUrl();
        String APIKey =  baseUrl +  keyPartV + formulas.digitFour + keyPartA + keyPartP + keyPartK + formulas.slash;
        Log.i("API_URL", APIKey );

        return baseUrl +  keyPartV + formulas.digitFour + keyPartA + keyPartP + keyPartK + formulas.slash;
    };

    /**
     * Both key-event strings are built only to be logged and do not change the returned address.
     */
    public String getAboutUrl () {

        StringFragments keyEvents = new StringFragments();
        String lowercaseKeyEvents =keyEvents.lowercaseKeyEvents();
        String uppercaseKeyEvents =keyEvents.uppercaseKeyEvents();

        Log.i("maa",lowercaseKeyEvents);

        Log.i("maa2",uppercaseKeyEvents);

        // BASE URL
        setBaseUrl();

        return baseUrl + "/pages.php?page=about&long=" ;
    };

    public String getHelpUrl () {
        setBaseUrl();
        return baseUrl + "/pages.php?page=help" ;
    };

    /**
     * A fixed value, not read from the installed package.
     */
    public int getVersionCode () {
        return 1;
    };

    /**
     * Joins seven one-digit pieces in a fixed order, giving a seven-character string rather than a
     * number.
     */
    public String getNumericCode () {
        StringFragments formulas = new StringFragments();
        return formulas.digitNine + formulas.digitFive + formulas.digitOne + formulas.digitEight + formulas.digitFour + formulas.digitSeven + formulas.digitThree;
    };


}
