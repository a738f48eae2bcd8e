/*
 * Holds application-wide display settings: locale, time zone, date and number formats, printer
 * page formats and currencies. Nearly all state lives in static fields shared through the one
 * instance from getInstance, so a change made by one caller is seen by all. The constructor runs
 * once while the class loads: it makes the locale and time zone the JVM defaults, then builds the
 * number formats and the portrait page. setFromProps can later override the locale, time zone and
 * top print margin from Properties, but it does not rebuild the number formats.
 */
package com.m16e.free.tools;

import com.m16e.free.tools.debug.DebugFactory;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * <p>Title: MPAppContext </p>
 *
 * <p>Description: Custom Output / Display parameters should be put in here
 * </p>
 */

public class MpAppContext {

    public static final String PROP_LOCALE_LANG = "locale.language";
    public static final String PROP_LOCALE_COUNTRY = "locale.country";
    public static final String PROP_LOCALE_VAR = "locale.variant";
    public static final String PROP_PRN_TOP_MARGIN = "print.top.margin";
    public static final String PROP_TIMEZONE = "timezone";

    public static final char DECIMAL_SEPARATOR = ',';

    /**
     * Start-up locale, which is also used to build the number formats and the first currency.
     */
    static Locale locale = new Locale("pt", "PT", "EURO");

    /**
     * Top of the portrait imageable area, in Paper units of 1/72 inch.
     */
    static int printerTopMargin = 12;

    static DecimalFormat decimalFormat0 = null;
    /**
     * The pattern 00000000 pads to at least eight digits, so 42 formats as "00000042".
     */
    static DecimalFormat decimalFormat00 = null;
    static DecimalFormat decimalFormat2 = null;
    static DecimalFormat decimalFormat3 = null;
    static DecimalFormatSymbols dfs = null;

    static TimeZone timeZone = TimeZone.getTimeZone("Europe/Lisbon");

    /**
     * These are shared instances; setFormatsTimeZone keeps their zone equal to timeZone.
     */
    static SimpleDateFormat dateFormatYM = new SimpleDateFormat("yyyy-MM");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.S");

    static PageFormat portraitPageFormat = null;
    static PageFormat landscapePageFormat = null;

    /**
     * Static fields initialise in source order, so this runs after locale, timeZone and the date
     * formats exist. The fields declared above with "= null" are cleared before the constructor
     * fills them, and moving one of them below this line would reset its value to null.
     */
    private static MpAppContext onlyInstance = new MpAppContext();
    MpCurrency[] mpCurrencies = null;

    private static char decimalSeparator = '.';

    /**
     * Private Constructor
     */
    private MpAppContext() {
        // Base Initializations
        Locale.setDefault(locale);

        /**
         * it affects date-time format... and other stuff
         */

        TimeZone.setDefault(timeZone);
        setFormatsTimeZone();

        dfs = new DecimalFormatSymbols(locale);
        dfs.setDecimalSeparator(DECIMAL_SEPARATOR);

        // getNumberInstance uses the default locale set at the start of the constructor, so the
        // formats take that locale's symbols; the pattern #########0 prints whole numbers without
        // grouping.
        decimalFormat0 = (DecimalFormat) DecimalFormat.getNumberInstance();
        decimalFormat0.applyPattern("#########0");

        decimalFormat00 = (DecimalFormat) DecimalFormat.getNumberInstance();
        decimalFormat00.applyPattern("00000000");

        // Always prints two fraction digits, so 3 gets two trailing zeros after the decimal
        // separator.
        decimalFormat2 = (DecimalFormat) DecimalFormat.getNumberInstance();
        decimalFormat2.applyPattern("#########0.00");
        decimalFormat2.getDecimalFormatSymbols().setDecimalSeparator(
                DECIMAL_SEPARATOR);

        decimalFormat3 = (DecimalFormat) DecimalFormat.getNumberInstance();
        decimalFormat3.applyPattern("#########0.000");
        decimalFormat3.getDecimalFormatSymbols().setDecimalSeparator(
                DECIMAL_SEPARATOR);

        // Needs the Java printing system, since it asks PrinterJob for a default page.
        initPrinter();

        // Starts with a single currency for the start-up locale; setMpCurrencies stores the array
        // passed in, replacing this one.
        mpCurrencies = new MpCurrency[1];
        mpCurrencies[0] = new MpCurrency(locale, "E");
    }

    /**
     * static <className> getInstance
     * @return the single instance
     */
    public static MpAppContext getInstance() {
        return onlyInstance;
    }

    public void setMpCurrencies(MpCurrency mpc[]) {
        this.mpCurrencies = mpc;
    }

    public MpCurrency[] getMpCurrencies() {
        return mpCurrencies;
    }

    /**
     * Missing or empty keys leave the matching setting unchanged. A top margin that is not a whole
     * number throws NumberFormatException after the locale and time zone have already been
     * applied.
     */
    public void setFromProps(Properties props) {
    	
        //
        // something like
        //
        //  locale.language=pt
        //  locale.country=PT
        //  locale.variant=EURO

       	
        String language = props.getProperty(PROP_LOCALE_LANG);
        String country = props.getProperty(PROP_LOCALE_COUNTRY);
        String variant = props.getProperty(PROP_LOCALE_VAR);

        setLocale(language, country, variant);

        /**
         * timezone=Europe/Lisbon
         */

        String tz = props.getProperty(PROP_TIMEZONE);
        setTimeZone(tz);

        /*
         * print.top.margin=12
         */

        String tMargin = props.getProperty(PROP_PRN_TOP_MARGIN);
        
        if ((tMargin != null) && (tMargin.trim().length() > 0)) {
            printerTopMargin = Integer.parseInt(tMargin);
            initPrinter();
        }
    }

    /**
     * The date formats are built when the class loads, before the time zone is set: they must
     * follow it, or dates print in the machine's zone.
     */
    private static void setFormatsTimeZone() {
        dateFormatYM.setTimeZone(timeZone);
        dateFormat.setTimeZone(timeZone);
        dateTimeFormat.setTimeZone(timeZone);
        timestampFormat.setTimeZone(timeZone);
    }

    /**
     * An unrecognised zone ID makes TimeZone.getTimeZone return GMT, which is then applied like
     * any other zone.
     */
    public void setTimeZone(String tz) {
        if ((tz != null) && (tz.length() > 0)) {
            timeZone = TimeZone.getTimeZone(tz);

            TimeZone.setDefault(timeZone);
            setFormatsTimeZone();

            System.out
                    .println("<MpAppContext.setTimeZone>\n  set timezone to: " +
                            timeZone.toString());
        }
    }

    /**
     * Returns null unless both language and country are non-empty; the variant is optional.
     */
    public Locale getLocale(String language, String country, String variant) {

        Locale loc = null;

        if ((language != null) && (language.length() > 0) &&
                (country != null) && (country.length() > 0)) {
            if ((variant != null) && (variant.length() > 0)) {
                loc = new Locale(language, country, variant);
            }
            else {
                loc = new Locale(language, country);
            }
        }

        return loc;
    }

    /**
     * Changes the default locale for later lookups only; the number formats built earlier keep
     * their symbols.
     */
    public void setLocale(String language, String country, String variant) {
        Locale loc = getLocale(language, country, variant);

        if (loc != null) {
            locale = loc;

            Locale.setDefault(locale);

            System.out
                    .println("<MpAppContext.setLocale>\n  set locale to: " +
                            locale.toString());
        }
    }

    /**
     * Rebuilds the cached portrait page that getPageFormat returns, as needed after the top margin
     * changes.
     */
    public void initPrinter() {
        portraitPageFormat = getPortraitPageFormat();
    }

    /**
     * Built on every call and not cached for getPageFormat; the first debug print shows the paper
     * before its margins are set.
     */
    public PageFormat getLandscapePageFormat() {
        PrinterJob pj = PrinterJob.getPrinterJob();

        landscapePageFormat = pj.defaultPage();
        landscapePageFormat.setOrientation(PageFormat.LANDSCAPE);

        Paper paper = landscapePageFormat.getPaper();

        DebugFactory.printPaper("MpAppContext.getLandscapePageFormat", paper);

        // Leaves a 12-unit margin on every side, so a 595-wide page gets an imageable width of 595
        // - 24 = 571.
        paper.setImageableArea(12, 12, paper.getWidth() - 2 * 12,
                paper.getHeight() - 2 * 12);

        landscapePageFormat.setPaper(paper);

        DebugFactory.printPageFormat("MpAppContext.getLandscapePageFormat",
                landscapePageFormat);

        return landscapePageFormat;
    }

    public PageFormat getPortraitPageFormat() {
        PrinterJob pj = PrinterJob.getPrinterJob();

        portraitPageFormat = pj.defaultPage();

        Paper paper = portraitPageFormat.getPaper();

        // Left edge 60 and width reduced by 96 leave 36 on the right, so a 595-wide page gives
        // width 499, ending at 559. The height always loses 24 whatever the top margin, so a
        // larger top margin pushes the bottom of the area down; with 12 on an 842-high page it
        // ends at 830.
        paper.setImageableArea(60, printerTopMargin, paper.getWidth() - 2 * 48,
                paper.getHeight() - 2 * 12);

        portraitPageFormat.setPaper(paper);

        DebugFactory.printPageFormat("MpAppContext.getPortraitPageFormat",
                portraitPageFormat);

        return portraitPageFormat;
    }

    /**
     * Returns the page cached by the last call to initPrinter or getPortraitPageFormat.
     */
    public PageFormat getPageFormat() {
        return portraitPageFormat;
    }

    public DecimalFormat getDecimalFormat0() {
        return decimalFormat0;
    }

    public DecimalFormat getDecimalFormat00() {
        return decimalFormat00;
    }

    public DecimalFormat getDecimalFormat2() {
        return decimalFormat2;
    }

    public DecimalFormat getDecimalFormat3() {
        return decimalFormat3;
    }

    public NumberFormat getCurrencyFormat2() {
        return getCurrencyFormat2(locale);
    }

    public NumberFormat getCurrencyFormat2(Locale loc) {
        NumberFormat form = NumberFormat.getCurrencyInstance(loc);

        return form;
    }

    public NumberFormat getCurrencyFormat3() {
        return getCurrencyFormat3(locale);
    }

    /**
     * Raising the minimum to 3 also lifts the maximum, so -1234.5679 shows the digits 1234.568
     * under half-even rounding, with the locale's currency sign and negative style.
     */
    public NumberFormat getCurrencyFormat3(Locale loc) {
        NumberFormat form = NumberFormat.getCurrencyInstance(loc);
        form.setMinimumFractionDigits(3);

        return form;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public SimpleDateFormat getDateFormatYM() {
        return dateFormatYM;
    }

    public SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    public SimpleDateFormat getTimestampFormat() {
        return timestampFormat;
    }

    public String formatCurrency2(double value) {
        return formatCurrency2(value, getLocale());
    }

    public String formatCurrency2(double value, Locale loc) {
        NumberFormat form = getCurrencyFormat2(loc);
        String s = form.format(value);

        return s;
    }

    /**
     * Static shortcut that uses the current context locale.
     */
    public static String formatCurrency3(double value) {
        return onlyInstance.formatCurrency3(value, locale);
    }

    public String formatCurrency3(double value, Locale loc) {
        NumberFormat form = getCurrencyFormat3(loc);

        String s = form.format(value);

        return s;
    }

    /**
     * Prints one negative amount in four locales with three decimals, each followed by its
     * three-letter ISO country code.
     */
    public static void main(String args[]) {
        MpAppContext ac = MpAppContext.getInstance();

        Locale[] locales = { new Locale("pt", "PT", "EURO"), new Locale("en", "GB"), Locale.US, Locale.FRANCE };

        double myNumber = -1234.5679;

        for (int i = 0; i < locales.length; i++) {
            System.out.print(locales[i].getDisplayName());
            System.out.println (
                " -> " + ac.formatCurrency3(myNumber, locales[i]));

            String iso3 = locales[i].getISO3Country();
            System.out.println (iso3);
        }

          System.out.println ("FORMAT: END");
    }
}
