/*
 * Holds text pieces as public instance fields: single lowercase letters, digits, a colon, a slash
 * and 52 long strings in the form of key event descriptions. Three methods join a run of these
 * fields in order. ServerUrls makes a new instance inside each method and reads letters and digits
 * from it to assemble its addresses. It only logs the joined key-event strings.
 */
package com.jalroza.paliptvpro;

public class StringFragments {

    /**
     * Each keyEvent field is its letter followed by one shared text block; only the leading letter
     * and the source value differ. Here the letter is joined to "ction", so this string begins
     * "action=" with no extra letter. Every other field puts its letter before a full "action=".
     */
    public String keyEventLowerA =
            "a" + "ction=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * Ends with source=0x102, one of only three lowercase fields whose source is not 0x101.
     */
    public String keyEventLowerB =
            "b" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x102";

    /**
     * Ends with source=0x103.
     */
    public String keyEventLowerC =
            "c" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x103";

    /**
     * Ends with source=0x101, the value every lowercase field ends with apart from B, C and E.
     */
    public String keyEventLowerD =
            "d" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * Ends with source=0x104, the last field with a source other than 0x101.
     */
    public String keyEventLowerE =
            "e" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x104";

    /**
     * From here to Z the fields differ only in their leading letter.
     */
    public String keyEventLowerF =
            "f" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerG =
            "g" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerH =
            "h" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerI =
            "i" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerJ =
            "j" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerK =
            "k" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerL =
            "l" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerM =
            "m" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerN =
            "n" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerO =
            "o" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerP =
            "p" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerQ =
            "q" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerR =
            "r" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerS =
            "s" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerT =
            "t" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerU =
            "u" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerV =
            "v" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerW =
            "w" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerX =
            "x" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerY =
            "y" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventLowerZ =
            "z" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * The Upper fields hold exactly the same text as the Lower fields, letter for letter,
     * including lowercase leading letters and the same source values on B, C and E. Because
     * uppercaseKeyEvents joins them in the same A to Z order, it returns the same string as
     * lowercaseKeyEvents.
     */
    public String keyEventUpperA =
            "a" + "ction=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * Same as keyEventLowerB, ending with source=0x102.
     */
    public String keyEventUpperB =
            "b" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x102";


    /**
     * Same as keyEventLowerC, ending with source=0x103.
     */
    public String keyEventUpperC =
            "c" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x103";

    public String keyEventUpperD =
            "d" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * Same as keyEventLowerE, ending with source=0x104.
     */
    public String keyEventUpperE =
            "e" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x104";

    /**
     * From here to Z, each field matches its Lower field and ends with source=0x101.
     */
    public String keyEventUpperF =
            "f" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperG =
            "g" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperH =
            "h" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperI =
            "i" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperJ =
            "j" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperK =
            "k" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperL =
            "l" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperM =
            "m" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperN =
            "n" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperO =
            "o" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperP =
            "p" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperQ =
            "q" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperR =
            "r" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperS =
            "s" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperT =
            "t" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperU =
            "u" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperV =
            "v" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperW =
            "w" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperX =
            "x" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperY =
            "y" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    public String keyEventUpperZ =
            "z" + "action=ACTION_UP" + ", keyCode=KEYCODE_BACK" + ", scanCode=0" + ", metaState=0" + ", flags=0x68"
                    + ", repeatCount=" + 0 + ", eventTime=700435" + ", downTime=700430" + ", deviceId=-1" + ", source=0x101";

    /**
     * Read by ServerUrls.setBaseUrl between letter pieces.
     */
    public String colon = ":";

    // letters

    public String charLowerA = "a";
    /**
     * Each field holds the single lowercase letter in its name. setBaseUrl reads them one by one,
     * and lowercaseAlphabet joins all 26.
     */
    public String charLowerB = "b";
    public String charLowerC = "c";
    public String charLowerD = "d";
    public String charLowerE = "e";
    public String charLowerF = "f";
    public String charLowerG = "g";
    public String charLowerH = "h";
    public String charLowerI = "i";
    public String charLowerJ = "j";
    public String charLowerK = "k";
    public String charLowerL = "l";
    public String charLowerM = "m";
    public String charLowerN = "n";
    public String charLowerO = "o";
    public String charLowerP = "p";
    public String charLowerQ = "q";
    public String charLowerR = "r";
    public String charLowerS = "s";
    public String charLowerT = "t";
    public String charLowerU = "u";
    public String charLowerV = "v";
    public String charLowerW = "w";
    public String charLowerX = "x";
    public String charLowerY = "y";
    public String charLowerZ = "z";

    /**
     * Read by ServerUrls both in setBaseUrl and at the end of the path built by getApiUrl.
     */
    public String slash = "/";


    /******************************************************************************
     * Digits
     *****************************************************************************/

    // digits

    public String digitZero = "0";
    /**
     * Each field holds the single digit in its name. getApiUrl reads one of them, and
     * getNumericCode joins seven of them into its result.
     */
    public String digitOne = "1";
    public String digitTwo = "2";
    public String digitThree = "3";
    public String digitFour = "4";
    public String digitFive = "5";
    public String digitSix = "6";
    public String digitSeven = "7";
    public String digitEight = "8";
    public String digitNine = "9";

    public String charUpperA = "A";



    /**
     * Joins the 26 letter fields from a to z, giving the 26-character alphabet in order.
     * getContactUrl only logs it.
     */
    public String lowercaseAlphabet () {
        String lowercaseAlphabet = charLowerA + charLowerB + charLowerC + charLowerD + charLowerE + charLowerF + charLowerG  + charLowerH + charLowerI + charLowerJ + charLowerK + charLowerL + charLowerM + charLowerN + charLowerO + charLowerP + charLowerQ + charLowerR + charLowerS + charLowerT + charLowerU + charLowerV + charLowerW + charLowerX + charLowerY + charLowerZ;
        return lowercaseAlphabet;
    };

    /**
     * Joins the 26 Lower key-event fields from A to Z with no separator, so each field's text runs
     * straight into the next. getAboutUrl only logs the result.
     */
    public String lowercaseKeyEvents () {
        String lowercaseKeyEvents = keyEventLowerA + keyEventLowerB + keyEventLowerC + keyEventLowerD + keyEventLowerE + keyEventLowerF + keyEventLowerG  + keyEventLowerH + keyEventLowerI + keyEventLowerJ + keyEventLowerK + keyEventLowerL + keyEventLowerM + keyEventLowerN + keyEventLowerO + keyEventLowerP + keyEventLowerQ + keyEventLowerR + keyEventLowerS + keyEventLowerT + keyEventLowerU + keyEventLowerV + keyEventLowerW + keyEventLowerX + keyEventLowerY + keyEventLowerZ;
        return lowercaseKeyEvents;
    };

    /**
     * Gives the same string as lowercaseKeyEvents, since each Upper field equals its Lower field
     * and the order is the same.
     */
    public String uppercaseKeyEvents () {
        String keyEvents = keyEventUpperA + keyEventUpperB + keyEventUpperC + keyEventUpperD + keyEventUpperE + keyEventUpperF + keyEventUpperG  + keyEventUpperH + keyEventUpperI + keyEventUpperJ + keyEventUpperK + keyEventUpperL + keyEventUpperM + keyEventUpperN + keyEventUpperO + keyEventUpperP + keyEventUpperQ + keyEventUpperR + keyEventUpperS + keyEventUpperT + keyEventUpperU + keyEventUpperV + keyEventUpperW + keyEventUpperX + keyEventUpperY + keyEventUpperZ;
        return keyEvents;
    };




}
