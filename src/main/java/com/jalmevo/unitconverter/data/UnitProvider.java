/*
 * Builds the lists of units offered for each measurement category and fetches live currency rates.
 * getUnits fills a list with Unit or Currency objects whose ratio is the value of one such unit in
 * the category's base unit (the unit given ratio 1). It keeps those whose unit system the caller
 * allows and sorts the list in the chosen order. For currencies the hard-coded start values are
 * first overlaid with rates saved in the activity's shared preferences under "lastRate" plus the
 * symbol. loadRate, loadAllRates and the two fetch helpers query a rates service over HTTP and
 * write those same keys, so a later getUnits call shows the fetched rates.
 */
package com.jalmevo.unitconverter.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;
import com.jalmevo.unitconverter.data.units.Currency;
import com.jalmevo.unitconverter.data.units.Unit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPathExpressionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * All members are static, so callers use the class without an instance. Each getUnits call
 * constructs fresh unit objects, so setRatio on a unit from one list leaves every other list
 * untouched; only the saved preferences carry values from one call to the next.
 */
public class UnitProvider {

	/**
	 * Read once during class initialization from UnitConverterActivity.getInstance(), so the first
	 * use of UnitProvider must come after that call can return an instance. Every label string,
	 * and the USD unit built in loadAllRates, comes from the Resources object captured at that
	 * moment.
	 */
	private static Resources resources = UnitConverterActivity.getInstance().getResources();
	
	/**
	 * Conversion factors come in two forms. The double ones reach BigDecimal through
	 * BigDecimal.valueOf, which goes via Double.toString, so a literal such as 0.9144 becomes
	 * exactly 0.9144. Products such as MILE_TO_YARD * YARD_TO_METER are computed in double first
	 * and keep any double rounding. The String ones go through new BigDecimal(String) and keep
	 * every written digit.
	 */
	private static double CALORIE_TO_JOUL = 4.184;
	private static double FRANC_TO_GRAM = 0.29032;
	/**
	 * The division runs in double at class load and gives 31.1034768 grams per troy ounce before
	 * any BigDecimal is made; GOLD and WEIGHT both start from it.
	 */
	private static double TROY_OUNCE_TO_GRAM = 311034768 / 10000000.0;
	private static double MILE_TO_YARD = 1760;
	private static double YARD_TO_FOOT = 3;
	private static double YARD_TO_INCH = 36;
	private static double YARD_TO_MIL = 36000;
	private static double POUND_TO_GRAIN = 7000;
	/**
	 * As a String it makes BigDecimal arithmetic exact: 453.59237 / 16 gives 28.349523125 for the
	 * ounce and 453.59237 / 7000 gives 0.06479891 for the grain. Both quotients terminate, which
	 * is what lets the unscaled divide calls that use them succeed.
	 */
	private static String POUND_TO_GRAM = "453.59237";
	private static double POUND_TO_OUNCE = 16;
	private static double YARD_TO_METER = 0.9144;
	private static String SQUARE_YARD_TO_METER = "0.83612736";
	private static String SQUARE_YARD_TO_FOOT = "9";
	private static String SQUARE_YARD_TO_INCH = "1296";
	private static double CUB_YARD_TO_CUB_INCH = 46656;
	private static double SQUARE_MILE_TO_YARD = 3097600;
	private static double SQUARE_MILE_TO_ACRE = 640;
	private static double KNOT_TO_MS = 0.514444;
	private static double US_GALLON_TO_CUB_METER = 0.003785411784;
	private static double IMPERIAL_GALLON_TO_CUB_METER = 0.00454609;
	private static double IMPERIAL_GALLON_TO_FL_OZ = 160;
	private static double US_GALLON_TO_CUB_INCH = 231;
	/**
	 * Used only for the TIME year. Multiplied by 24 and 3600 it gives 31,556,952 seconds, exact
	 * because all three factors are String constants.
	 */
	private static String YEAR_TO_DAY = "365.2425";
	private static String DAY_TO_HOUR = "24";
	private static String MINUTE_TO_SECOND = "60";
	private static String HOUR_TO_SECOND = "3600";
	/**
	 * Equals 24 × 3600 and feeds only the per-day flow units. TIME builds its day from
	 * HOUR_TO_SECOND × DAY_TO_HOUR instead, which reaches the same 86400.
	 */
	private static String DAY_TO_SECOND = "86400";
	private static double PI = Math.PI;
	/**
	 * Newtons per gram, a thousandth of KILOPOND_TO_NEWTON. Kept as a String so the pressure
	 * products that use it, such as × 10,000,000 = 98066.5, stay exact.
	 */
	private static String GRAM_TO_NEWTON = "0.00980665";
	private static double KILOPOND_TO_NEWTON = 9.80665;
	private static double GALLON_TO_PINT = 8;
	private static double US_GALLON_TO_FL_OZ = 128;
	private static String BTU_TO_JOUL = "1055.05585262";
	private static double GALLON_TO_GILL = 32;
	private static double GALLON_TO_QUART = 4;
	private static double CUB_FOOT_TO_CUB_INCH = 1728;
	
	/**
	 * Binary multiplier for INFORMATION: each prefix step multiplies by 1024, so Gb is 1024³ =
	 * 1,073,741,824 bits.
	 */
	private static String KILOBIT = "1024";
	private static String BYTE_TO_BIT = "8";
	
	private static String MILIMETER_HG_TO_PASCAL = "133.322387415";
	private static String CENTIMETER_H20_TO_PASCAL = "98.0665";
	private static String INCH_TO_MILIMETER = "25.4";
	/**
	 * USD's start value in the EUR-based fiat literals; reloadCachedValues divides by it.
	 */
	private static String USD_TO_EUR = "0.76445";
	
	/**
	 * The currency-rates service's base address, unless the system property "rates.service"
	 * gives another.
	 */
	private static String RATES_SERVICE = "https://rates-service.example";
	
	/**
	 * Returns a new list that the caller owns. Each case adds its units through addToList, which
	 * filters by allowedUnitSystems, and then the whole list is sorted by unitOrder. Ratios are
	 * stated in the category's base unit: in LENGTH, for example, m is 1 and km is 1000, so one
	 * kilometer is 1000 base units.
	 */
	public static List<Unit> getUnits(UnitCategory unitCategory, List<UnitSystem> allowedUnitSystems, ApplicationSetting unitOrder) {
		List<Unit> units = new ArrayList<Unit>();
		
		// The switch has no default, so a category without a case returns an empty list. A null
		// category throws NullPointerException here, as any switch on a null enum does.
		switch (unitCategory) {
		case CURRENCY:									
			// The literal ratios are start values only. Each is replaced by the last saved rate
			// for its symbol when one exists. A string constructor keeps the exact decimal digits
			// as written. The fiat literals are EUR per unit; reloadCachedValues turns those without
			// a saved rate into USD per unit, the base of the metals, coins and saved rates.
			addToList(units, new Currency(new BigDecimal("1.0"), "EUR", resources.getString(R.string.eur), UnitSystem.EUROPE, R.drawable.eu), allowedUnitSystems);
			// USD's literal is the same constant that reloadCachedValues divides by. Without a
			// saved rate it becomes USD_TO_EUR / USD_TO_EUR = 1.0000000000, which agrees with the
			// later pin to 1.
			addToList(units, new Currency(new BigDecimal(USD_TO_EUR), "USD", resources.getString(R.string.usd), UnitSystem.AMERICA, R.drawable.us), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("1.173"), "GBP", resources.getString(R.string.gbp), UnitSystem.EUROPE, R.drawable.gb), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.80804"), "CHF", resources.getString(R.string.chf), UnitSystem.EUROPE, R.drawable.ch), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.73275"), "AUD", resources.getString(R.string.aud), UnitSystem.AUSTRALIA, R.drawable.au), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.73884"), "CAD", resources.getString(R.string.cad), UnitSystem.AMERICA, R.drawable.ca), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.61114"), "NZD", resources.getString(R.string.nzd), UnitSystem.AUSTRALIA, R.drawable.nz), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00767"), "JPY", resources.getString(R.string.jpy), UnitSystem.ASIA, R.drawable.jp), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.51116"), "BGN", resources.getString(R.string.bgn), UnitSystem.EUROPE, R.drawable.bg), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.03872"), "CZK", resources.getString(R.string.czk), UnitSystem.EUROPE, R.drawable.cz), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.13414"), "DKK", resources.getString(R.string.dkk), UnitSystem.EUROPE, R.drawable.dk), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00339"), "HUF", resources.getString(R.string.huf), UnitSystem.EUROPE, R.drawable.hu), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.23503"), "PLN", resources.getString(R.string.pln), UnitSystem.EUROPE, R.drawable.pl), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.22574"), "RON", resources.getString(R.string.ron), UnitSystem.EUROPE, R.drawable.ro), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.11616"), "SEK", resources.getString(R.string.sek), UnitSystem.EUROPE, R.drawable.se), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.13147"), "NOK", resources.getString(R.string.nok), UnitSystem.EUROPE, R.drawable.no), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.13263"), "HRK", resources.getString(R.string.hrk), UnitSystem.EUROPE, R.drawable.hr), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.02385"), "RUB", resources.getString(R.string.rub), UnitSystem.EUROPE, R.drawable.ru), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.40623"), "TRY", resources.getString(R.string.try1), UnitSystem.EUROPE, R.drawable.tr), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.35885"), "BRL", resources.getString(R.string.brl), UnitSystem.AMERICA, R.drawable.br), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.12375"), "CNY", resources.getString(R.string.cny), UnitSystem.ASIA, R.drawable.cn), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.09849"), "HKD", resources.getString(R.string.hkd), UnitSystem.ASIA, R.drawable.hk), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00008"), "IDR", resources.getString(R.string.idr), UnitSystem.ASIA, R.drawable.id), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.20832"), "ILS", resources.getString(R.string.ils), UnitSystem.ASIA, R.drawable.il), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.01348"), "INR", resources.getString(R.string.inr), UnitSystem.ASIA, R.drawable.in), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00068"), "KRW", resources.getString(R.string.krw), UnitSystem.ASIA, R.drawable.kr), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.05994"), "MXN", resources.getString(R.string.mxn), UnitSystem.AMERICA, R.drawable.mx), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.24748"), "MYR", resources.getString(R.string.myr), UnitSystem.ASIA, R.drawable.my), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.01818"), "PHP", resources.getString(R.string.php), UnitSystem.ASIA, R.drawable.ph), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.61155"), "SGD", resources.getString(R.string.sgd), UnitSystem.ASIA, R.drawable.sg), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.02503"), "THB", resources.getString(R.string.thb), UnitSystem.ASIA, R.drawable.th), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.07723"), "ZAR", resources.getString(R.string.zar), UnitSystem.AFRICA, R.drawable.za), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.27496"), "PEN", resources.getString(R.string.pen), UnitSystem.AMERICA, R.drawable.pe), allowedUnitSystems);
			// Metal units pass 0 as the drawable, a value Android never assigns to a resource.
			// UnitSystem.METAL is one of the two tests that reloadCachedValues uses to leave a
			// literal unconverted.
			addToList(units, new Currency(new BigDecimal("1071.66"), "XAU", resources.getString(R.string.xau), UnitSystem.METAL, 0), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("17.2425"), "XAG", resources.getString(R.string.xag), UnitSystem.METAL, 0), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00624"), "ISK", resources.getString(R.string.isk), UnitSystem.EUROPE, R.drawable.is), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00152"), "CLP", resources.getString(R.string.clp), UnitSystem.AMERICA, R.drawable.cl), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.14437"), "ARS", resources.getString(R.string.ars), UnitSystem.AMERICA, R.drawable.ar), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.02562"), "TWD", resources.getString(R.string.twd), UnitSystem.ASIA, R.drawable.tw), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.03702"), "UYU", resources.getString(R.string.uyu), UnitSystem.AMERICA, R.drawable.uy), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00017"), "PYG", resources.getString(R.string.pyg), UnitSystem.AMERICA, R.drawable.py), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.10671"), "BOB", resources.getString(R.string.bob), UnitSystem.AMERICA, R.drawable.bo), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.0004"), "COP", resources.getString(R.string.cop), UnitSystem.AMERICA, R.drawable.co), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.12138"), "VEF", resources.getString(R.string.vef), UnitSystem.AMERICA, R.drawable.ve), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00150"), "CRC", resources.getString(R.string.crc), UnitSystem.AMERICA, R.drawable.cr), allowedUnitSystems);
			
			addToList(units, new Currency(new BigDecimal("0.00477"), "NGN", resources.getString(R.string.ngn), UnitSystem.AFRICA, R.drawable.ng), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.09252"), "UAH", resources.getString(R.string.uah), UnitSystem.EUROPE, R.drawable.ua), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.20382"), "SAR", resources.getString(R.string.sar), UnitSystem.ASIA, R.drawable.sa), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00878"), "RSD", resources.getString(R.string.rsd), UnitSystem.EUROPE, R.drawable.rs), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.09616"), "GTQ", resources.getString(R.string.gtq), UnitSystem.AMERICA, R.drawable.gt), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.03111"), "NIO", resources.getString(R.string.nio), UnitSystem.AMERICA, R.drawable.ni), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.20808"), "AED", resources.getString(R.string.aed), UnitSystem.ASIA, R.drawable.ae), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("2.67515"), "KWD", resources.getString(R.string.kwd), UnitSystem.ASIA, R.drawable.kw), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("1.98003"), "OMR", resources.getString(R.string.omr), UnitSystem.ASIA, R.drawable.om), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("1.07509"), "JOD", resources.getString(R.string.jod), UnitSystem.ASIA, R.drawable.jo), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.20977"), "QAR", resources.getString(R.string.qar), UnitSystem.ASIA, R.drawable.qa), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("2.01659"), "BHD", resources.getString(R.string.bhd), UnitSystem.ASIA, R.drawable.bh), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.0005"), "LBP", resources.getString(R.string.lbp), UnitSystem.ASIA, R.drawable.lb), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00183"), "AMD", resources.getString(R.string.amd), UnitSystem.ASIA, R.drawable.am), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.97370"), "AZN", resources.getString(R.string.azn), UnitSystem.ASIA, R.drawable.az), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.4591"), "GEL", resources.getString(R.string.gel), UnitSystem.ASIA, R.drawable.ge), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00497"), "KZT", resources.getString(R.string.kzt), UnitSystem.ASIA, R.drawable.kz), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.00053"), "MNT", resources.getString(R.string.mnt), UnitSystem.ASIA, R.drawable.mn), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00833"), "NPR", resources.getString(R.string.npr), UnitSystem.ASIA, R.drawable.np), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00004"), "VND", resources.getString(R.string.vnd), UnitSystem.ASIA, R.drawable.vn), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.08955"), "MAD", resources.getString(R.string.mad), UnitSystem.AFRICA, R.drawable.ma), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00959"), "DZD", resources.getString(R.string.dzd), UnitSystem.AFRICA, R.drawable.dz), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.46612"), "TND", resources.getString(R.string.tnd), UnitSystem.AFRICA, R.drawable.tn), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.10912"), "EGP", resources.getString(R.string.egp), UnitSystem.AFRICA, R.drawable.eg), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00882"), "KES", resources.getString(R.string.kes), UnitSystem.AFRICA, R.drawable.ke), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.08861"), "BWP", resources.getString(R.string.bwp), UnitSystem.AFRICA, R.drawable.bw), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.0769"), "NAD", resources.getString(R.string.nad), UnitSystem.AFRICA, R.drawable.na), allowedUnitSystems);		
			addToList(units, new Currency(new BigDecimal("0.00838"), "XPF", resources.getString(R.string.xpf), UnitSystem.AUSTRALIA, R.drawable.pf), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.34377"), "PGK", resources.getString(R.string.pgk), UnitSystem.AUSTRALIA, R.drawable.pg), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.4144"), "FJD", resources.getString(R.string.fjd), UnitSystem.AUSTRALIA, R.drawable.fj), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.00004"), "BYR", resources.getString(R.string.byr), UnitSystem.EUROPE, R.drawable.by), allowedUnitSystems);
			
			
			// reloadCachedValues spares these literals from the EUR division only when
			// Currency.isCrypto() is true for them. loadAllRates instead picks coins out by
			// UnitSystem.CRYPTO and refreshes them through getCryptoRate rather than loadRate.
			addToList(units, new Currency(new BigDecimal("50071.66"), "BTC", resources.getString(R.string.btc), UnitSystem.CRYPTO, R.drawable.bitcoin), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("3900.66"), "ETH", resources.getString(R.string.eth), UnitSystem.CRYPTO, R.drawable.ethereum), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("2.96"), "ADA", resources.getString(R.string.ada), UnitSystem.CRYPTO, R.drawable.cardano), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("498.66"), "BNB", resources.getString(R.string.bnb), UnitSystem.CRYPTO, R.drawable.binancecoin), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("1.29"), "XRP", resources.getString(R.string.xrp), UnitSystem.CRYPTO, R.drawable.ripple), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.31"), "DOGE", resources.getString(R.string.doge), UnitSystem.CRYPTO, R.drawable.dogecoin), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("137.31"), "SOL", resources.getString(R.string.sol), UnitSystem.CRYPTO, R.drawable.solana), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("34.31"), "DOT", resources.getString(R.string.dot), UnitSystem.CRYPTO, R.drawable.polkadot), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("787.11"), "BCH", resources.getString(R.string.bch), UnitSystem.CRYPTO, R.drawable.bitcoincash), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("47.11"), "AVAX", resources.getString(R.string.avax), UnitSystem.CRYPTO, R.drawable.avalanche), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("74.11"), "ETC", resources.getString(R.string.etc), UnitSystem.CRYPTO, R.drawable.ethereumclassic), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("0.42"), "XLM", resources.getString(R.string.xlm), UnitSystem.CRYPTO, R.drawable.stellar), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("25.42"), "ATOM", resources.getString(R.string.atom), UnitSystem.CRYPTO, R.drawable.cosmos), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("312.42"), "XMR", resources.getString(R.string.xmr), UnitSystem.CRYPTO, R.drawable.monero), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("255.42"), "DASH", resources.getString(R.string.dash), UnitSystem.CRYPTO, R.drawable.dash), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("24"), "HNT", resources.getString(R.string.hnt), UnitSystem.CRYPTO, R.drawable.helium), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("1"), "USDT", resources.getString(R.string.usdt), UnitSystem.CRYPTO, R.drawable.tether), allowedUnitSystems);
			addToList(units, new Currency(new BigDecimal("1"), "USDC", resources.getString(R.string.usdc), UnitSystem.CRYPTO, R.drawable.usdcoin), allowedUnitSystems);
				
			// Runs after filtering and before sorting. Only the units that survived addToList are
			// touched, and BY_SIZE orders currencies by the saved or converted ratios rather than
			// by the EUR-based literals.
			reloadCachedValues(units);
			
			break;

		case GOLD:
			
			// GOLD ratios are grams of fine metal. The troy-ounce fractions divide 31.1034768 in
			// double before conversion; for example, the quarter ounce is 7.7758692 g.
			addToList(units, new Unit(BigDecimal.valueOf(1), "g", resources.getString(R.string.gram999), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM), "troy oz", resources.getString(R.string.trojska_unca999), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM / 10.0), "1/10 oz", resources.getString(R.string.desatina_unce999), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM / 4.0), "1/4 oz", resources.getString(R.string.stvrtina_unce999), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM / 2.0), "1/2 oz", resources.getString(R.string.polovica_unce999), UnitSystem.IMPERIAL), allowedUnitSystems);
			// This divide has no scale, so it succeeds only because 453.59237 / 7000 terminates at
			// 0.06479891. A constant whose quotient does not terminate would make it throw
			// ArithmeticException.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).divide(BigDecimal.valueOf(POUND_TO_GRAIN)), "gr", resources.getString(R.string.grain), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			// The coin weights below are literal multipliers or gram values applied to the troy
			// ounce or to FRANC_TO_GRAM. Each product is formed in double before
			// BigDecimal.valueOf; Fl, for example, is 0.29032 × 10 / 4, about 0.7258 g.
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM * 0.1107), "duc", resources.getString(R.string.dukat), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(FRANC_TO_GRAM * 10.0 / 4.0), "Fl", resources.getString(R.string.florinRU), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(FRANC_TO_GRAM), "FFRS", resources.getString(R.string.frankfr), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(FRANC_TO_GRAM), "SFRS", resources.getString(R.string.frankvr), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM * 0.009802), "cor", resources.getString(R.string.korunaRU), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.774), "RUB", resources.getString(R.string.carsky_rubel), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1.5048), "USD", resources.getString(R.string.USdolar), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(FRANC_TO_GRAM), "LIT", resources.getString(R.string.lira), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.35842), "RM", resources.getString(R.string.risska_marka), UnitSystem.OTHER), allowedUnitSystems);
			// ZAR and GBP scale half an ounce and a whole ounce by 1320 / 5607. The divide fixes
			// scale 100 with HALF_UP so a non-terminating quotient cannot throw, and ZAR comes out
			// as half of GBP, about 3.661 g against 7.322 g.
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM / 2.0).multiply(BigDecimal.valueOf(1320)).divide(BigDecimal.valueOf(5607), 100, RoundingMode.HALF_UP), "ZAR", resources.getString(R.string.rand), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM).multiply(BigDecimal.valueOf(1320)).divide(BigDecimal.valueOf(5607), 100, RoundingMode.HALF_UP), "GBP", resources.getString(R.string.sovereign), UnitSystem.OTHER), allowedUnitSystems);
			
			break;

		case LENGTH:
			// LENGTH base is the meter; the metric entries are powers of ten written as double
			// literals.
			addToList(units, new Unit(BigDecimal.valueOf(1), "m", resources.getString(R.string.meter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1), "dm", resources.getString(R.string.decimeter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.01), "cm", resources.getString(R.string.centimeter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "mm", resources.getString(R.string.milimeter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "\u03BCm", resources.getString(R.string.mikrometer), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001), "nm", resources.getString(R.string.nanometer), UnitSystem.METRIC), allowedUnitSystems);
			
			// Exact, unscaled divides: 0.9144 / 36 = 0.0254 for the inch and 0.9144 / 36000 =
			// 0.0000254 for the mil, both terminating.
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_INCH)), "in", resources.getString(R.string.palec), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_MIL)), "mil", resources.getString(R.string.mil), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER), "yd", resources.getString(R.string.yard), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1.8288), "ftm", resources.getString(R.string.fathom), UnitSystem.IMPERIAL), allowedUnitSystems);
			// 220 × 0.9144 is computed in double, giving about 201.168 m. Unlike the divides
			// above, any double rounding here reaches the BigDecimal.
			addToList(units, new Unit(BigDecimal.valueOf(220 * YARD_TO_METER), "fur", resources.getString(R.string.furlong), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(1000), "km", resources.getString(R.string.kilometer), UnitSystem.METRIC), allowedUnitSystems);
			// 1760 × 0.9144 is again a double product, about 1609.344 m per mile; SPEED repeats
			// the same product for mps and mph.
			addToList(units, new Unit(BigDecimal.valueOf(MILE_TO_YARD * YARD_TO_METER), "mi", resources.getString(R.string.pozemna_mila), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1853.184), "NM", resources.getString(R.string.namorna_mila), UnitSystem.IMPERIAL), allowedUnitSystems);
			// 0.9144 / 3 terminates at 0.3048, so the unscaled divide is exact; TORQUE reuses this
			// foot.
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_FOOT)), "ft", resources.getString(R.string.stopa), UnitSystem.IMPERIAL), allowedUnitSystems);
			// Written as a String of whole meters, so every digit reaches the BigDecimal
			// unchanged.
			addToList(units, new Unit(new BigDecimal("9460730472580800"), "ly", resources.getString(R.string.svetelny_rok), UnitSystem.OTHER), allowedUnitSystems);

			break;
			
		case AREA:			
			
			// AREA base is the square meter; the metric entries are squares of length factors,
			// such as ha = 100 m × 100 m = 10000.
			addToList(units, new Unit(BigDecimal.valueOf(1), "m\u00B2", resources.getString(R.string.meter_stvorcovy), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.01), "dm\u00B2", resources.getString(R.string.decimeter_stvorcovy), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001), "cm\u00B2", resources.getString(R.string.centimeter_stvorcovy), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "mm\u00B2", resources.getString(R.string.milimeter_stvorcovy), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(5756), "j", resources.getString(R.string.jutro), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(100), "ar", resources.getString(R.string.ar), UnitSystem.METRIC), allowedUnitSystems);								
			addToList(units, new Unit(BigDecimal.valueOf(10000), "ha", resources.getString(R.string.hektar), UnitSystem.METRIC), allowedUnitSystems);								
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "km\u00B2", resources.getString(R.string.kilometer_stvorcovy), UnitSystem.METRIC), allowedUnitSystems);								

			// divide(BigDecimal, RoundingMode) keeps the dividend's scale, here 8 from
			// "0.83612736". The quotients 0.83612736 / 1296 = 0.00064516 and / 9 = 0.09290304 fit
			// that scale exactly, so HALF_UP never has to round.
			addToList(units, new Unit(new BigDecimal(SQUARE_YARD_TO_METER).divide(new BigDecimal(SQUARE_YARD_TO_INCH), RoundingMode.HALF_UP), "sq in", resources.getString(R.string.palec_stvorcovy), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(SQUARE_YARD_TO_METER).divide(new BigDecimal(SQUARE_YARD_TO_FOOT), RoundingMode.HALF_UP), "sq ft", resources.getString(R.string.stopa_stvorcova), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(SQUARE_YARD_TO_METER), "sq yd", resources.getString(R.string.yard_stvorcovy), UnitSystem.IMPERIAL), allowedUnitSystems);
			// The acre is a square mile, 3097600 sq yd × 0.83612736 m², divided exactly by 640.
			// Since 3097600 / 640 = 4840, the result is 4046.8564224 m². new BigDecimal(double) is
			// exact here because the double holds a whole number.
			addToList(units, new Unit(new BigDecimal(SQUARE_MILE_TO_YARD).multiply(new BigDecimal(SQUARE_YARD_TO_METER)).divide(BigDecimal.valueOf(SQUARE_MILE_TO_ACRE)), "ac", resources.getString(R.string.aker), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(SQUARE_MILE_TO_YARD).multiply(new BigDecimal(SQUARE_YARD_TO_METER)), "sq mile", resources.getString(R.string.mila_stvorcova), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			break;
			
		case TEMPERATURE:
			
			// TEMPERATURE base is Celsius, with ratio 1 and no offset.
			addToList(units, new Unit(BigDecimal.valueOf(1), "°C", resources.getString(R.string.celsius), UnitSystem.OTHER), allowedUnitSystems);			
			
			// units with an offset from Celsius
			addToList(units, new Unit(BigDecimal.valueOf(1), BigDecimal.valueOf(273.15), "K", resources.getString(R.string.kelvin), UnitSystem.METRIC), allowedUnitSystems);							
			// The two-value constructor adds an offset, which for each of these units is its
			// reading at 0 °C: 273.15 K, 32 °F and 491.67 °R. The ratio 5/9 does not terminate, so
			// it is cut at scale 100 with HALF_UP, giving 0.555…56.
			addToList(units, new Unit(BigDecimal.valueOf(5).divide(BigDecimal.valueOf(9), 100, RoundingMode.HALF_UP), BigDecimal.valueOf(32), "°F", resources.getString(R.string.fahrenheit), UnitSystem.IMPERIAL), allowedUnitSystems);
			// Same ratio as Fahrenheit but carried to scale 200, so the two values are not equal.
			// The scale-100 value ends in 6 at its 100th digit while this one still has 5 there,
			// so under BY_SIZE °R sorts before °F.
			addToList(units, new Unit(BigDecimal.valueOf(5).divide(BigDecimal.valueOf(9), 200, RoundingMode.HALF_UP), BigDecimal.valueOf(491.67), "°R", resources.getString(R.string.rankine), UnitSystem.IMPERIAL), allowedUnitSystems);
			// 5/4 is exactly 1.25; scale 100 only pads it with zeros, and Réaumur takes no offset.
			addToList(units, new Unit(BigDecimal.valueOf(5).divide(BigDecimal.valueOf(4), 100, RoundingMode.HALF_UP), "°Re", resources.getString(R.string.reaumur), UnitSystem.OTHER), allowedUnitSystems);
			
			break;
			
		case SPEED:
			
			// SPEED base is m/s. The time-based units divide by 60 or 3600 at scale 100; km/h, for
			// example, is 1000 / 3600 = 0.2777…78.
			addToList(units, new Unit(BigDecimal.valueOf(1), "m/s", resources.getString(R.string.meter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "m/min", resources.getString(R.string.meter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "m/h", resources.getString(R.string.meter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "km/s", resources.getString(R.string.kilometer_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "km/min", resources.getString(R.string.kilometer_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "km/h", resources.getString(R.string.kilometer_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			// Divides by 10, 100 or 1000 are exact decimal shifts giving 0.1, 0.01 and 0.001. Only
			// division by MINUTE_TO_SECOND or HOUR_TO_SECOND needs the scale-100 form.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(10)), "dm/s", resources.getString(R.string.decimeter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(10)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "dm/h", resources.getString(R.string.decimeter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(100)), "cm/s", resources.getString(R.string.centimeter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(100)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "cm/h", resources.getString(R.string.centimeter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(1000)), "mm/s", resources.getString(R.string.milimeter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(1000)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "mm/h", resources.getString(R.string.milimeter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "\u03BCm/s", resources.getString(R.string.mikrometer_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(1000000)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "\u03BCm/h", resources.getString(R.string.mikrometer_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER), "ydps", resources.getString(R.string.yard_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "ydpm", resources.getString(R.string.yard_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "ydph", resources.getString(R.string.yard_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			// mps and mph multiply 0.9144 × 1760 in double, about 1609.344 m per mile; mph then
			// divides by 3600 to about 0.44704 m/s.
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER * MILE_TO_YARD), "mps", resources.getString(R.string.pozemna_mila_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER * MILE_TO_YARD).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "mph", resources.getString(R.string.pozemna_mila_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_INCH)), "inps", resources.getString(R.string.palec_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			// Two scaled divides in a row, each rounded HALF_UP at scale 100: first 0.9144 / 3600,
			// then / 36. That gives about 0.0000070556 m/s for one inch per hour, and ftph repeats
			// the pattern with / 3.
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP).divide(BigDecimal.valueOf(YARD_TO_INCH), 100, RoundingMode.HALF_UP), "inph", resources.getString(R.string.palec_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_FOOT)), "ftps", resources.getString(R.string.stopa_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(YARD_TO_METER).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP).divide(BigDecimal.valueOf(YARD_TO_FOOT), 100, RoundingMode.HALF_UP), "ftph", resources.getString(R.string.stopa_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(KNOT_TO_MS), "kn", resources.getString(R.string.uzol), UnitSystem.OTHER), allowedUnitSystems);
			
			break;
			
		case DENSITY:
			
			// DENSITY base is kg/m³. g/l and mg/ml are both 1, since a gram per liter is a
			// kilogram per cubic meter.
			addToList(units, new Unit(BigDecimal.valueOf(1), "kg/m3", resources.getString(R.string.kilogram_na_meter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "g/m3", resources.getString(R.string.gram_na_meter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1), "g/l", resources.getString(R.string.gram_na_liter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1), "mg/ml", resources.getString(R.string.miligram_na_mililiter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "mg/l", resources.getString(R.string.miligram_na_liter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kg/l", resources.getString(R.string.kilogram_na_liter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "g/cm3", resources.getString(R.string.gram_na_centimeter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "t/m3", resources.getString(R.string.tona_na_meter_kubicky), UnitSystem.METRIC), allowedUnitSystems);						
			
			// First, 453.59237 × 0.001 = 0.45359237 kg, and / 16 exactly gives 0.028349523125 kg.
			// The cubic inch is 0.003785411784 / 231 = 0.000016387064 m³ at the dividend's scale
			// 12, which is exact. The final divide at scale 100 gives about 1729.994 kg/m³.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(POUND_TO_OUNCE)).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP), 100, RoundingMode.HALF_UP), "oz/cub. in", resources.getString(R.string.unca_na_kubicky_palec), UnitSystem.OTHER), allowedUnitSystems);
			// Per UK gallon the divisor is 0.00454609 m³, giving about 6.236 kg/m³.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(POUND_TO_OUNCE)).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER), 100, RoundingMode.HALF_UP), "oz/gal UK", resources.getString(R.string.unca_na_galonUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(POUND_TO_OUNCE)).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_METER), 100, RoundingMode.HALF_UP), "oz/gal US", resources.getString(R.string.unca_na_galonUS), UnitSystem.OTHER), allowedUnitSystems);
					
			// The pound versions skip the / 16; pound per cubic inch is 0.45359237 /
			// 0.000016387064, about 27679.9 kg/m³.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP), 100, RoundingMode.HALF_UP), "Lb/cub. in", resources.getString(R.string.libra_na_kubicky_palec), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER), 100, RoundingMode.HALF_UP), "Lb/gal UK", resources.getString(R.string.libra_na_galonUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_METER), 100, RoundingMode.HALF_UP), "Lb/gal US", resources.getString(R.string.libra_na_galonUS), UnitSystem.OTHER), allowedUnitSystems);
					
			// The cubic foot is the cubic inch × 1728 = 0.028316846592 m³, so pound per cubic foot
			// comes to about 16.0185 kg/m³.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal("0.001")).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)), 100, RoundingMode.HALF_UP), "Lb/cub. ft", resources.getString(R.string.libra_na_kubicku_stopu), UnitSystem.IMPERIAL), allowedUnitSystems);
	
			break;
		
		case FORCE:
										
			// FORCE base is the newton.
			addToList(units, new Unit(BigDecimal.valueOf(1), "N", resources.getString(R.string.newton), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kN", resources.getString(R.string.kilonewton), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "mN", resources.getString(R.string.milinewton), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(0.00001), "dyn", resources.getString(R.string.dyne), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON), "kp", resources.getString(R.string.kilopond), UnitSystem.OTHER), allowedUnitSystems);
			// Pound-force is 9.80665 × 453.59237 / 1000 = 4.4482216152605 N. That product has 13
			// decimals, so scale 100 only pads it.
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON).multiply(new BigDecimal(POUND_TO_GRAM)).divide(BigDecimal.valueOf(1000), 100, RoundingMode.HALF_UP), "lbf", resources.getString(R.string.poundforce), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.138254954376), "pdl", resources.getString(R.string.poundal), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			break;
			
		case ENERGY:
												
			// ENERGY base is the joule; the watt-second entries equal their joule counterparts.
			addToList(units, new Unit(BigDecimal.valueOf(1), "j", resources.getString(R.string.joul), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kj", resources.getString(R.string.kilojoul), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "Mj", resources.getString(R.string.megajoul), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1E09), "Gj", resources.getString(R.string.gigajoul), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(new BigDecimal(BTU_TO_JOUL), "BTU", resources.getString(R.string.britska_teplotna_jednotka), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL), "cal", resources.getString(R.string.kaloria), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000), "kcal", resources.getString(R.string.kilokaloria), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000000), "Mcal", resources.getString(R.string.megakaloria), UnitSystem.OTHER), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(1), "Ws", resources.getString(R.string.wattsekunda), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kWs", resources.getString(R.string.kilowattsekunda), UnitSystem.METRIC), allowedUnitSystems);
			
			// 60 * 60 and 60 * 60 * 1000 are int arithmetic, 3600 and 3,600,000, both well inside
			// int range; MWh and GWh switch to double literals.
			addToList(units, new Unit(BigDecimal.valueOf(60 * 60), "Wh", resources.getString(R.string.watthodina), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(60 * 60 * 1000), "kWh", resources.getString(R.string.kilowatthodina), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(3.6E09), "MWh", resources.getString(R.string.megawatthodina), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(3.6E12), "GWh", resources.getString(R.string.gigawatthodina), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(0.0000001), "erg", resources.getString(R.string.erg), UnitSystem.OTHER), allowedUnitSystems);
			// 1 / 6.24150974 is taken at scale 100, then divided exactly by 10^18, which only
			// shifts the decimal point. The result is about 1.6021765 × 10⁻¹⁹ J.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(6.24150974), 100, RoundingMode.HALF_UP).divide(BigDecimal.valueOf(10).pow(18)), "eV", resources.getString(R.string.elektronvolt), UnitSystem.METRIC), allowedUnitSystems);
						
			break;
			
		case POWER:
			
			// POWER base is the watt, equal to J/s, so both families share the same ratios.
			addToList(units, new Unit(BigDecimal.valueOf(1), "j/s", resources.getString(R.string.joul_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kj/s", resources.getString(R.string.kilojoul_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "Mj/s", resources.getString(R.string.megajoul_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1E09), "Gj/s", resources.getString(R.string.gigajoul_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			// Per-hour units divide by 3600 at scale 100; kj/h, for example, is 1000 / 3600 =
			// 0.2777…78 W.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "j/h", resources.getString(R.string.joul_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "kj/h", resources.getString(R.string.kilojoul_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "Mj/h", resources.getString(R.string.megajoul_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "Gj/h", resources.getString(R.string.gigajoul_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1), "W", resources.getString(R.string.watt), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kW", resources.getString(R.string.kilowatt), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "MW", resources.getString(R.string.megawatt), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1E09), "GW", resources.getString(R.string.gigawatt), UnitSystem.METRIC), allowedUnitSystems);		
																	
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL), "cal/s", resources.getString(R.string.kaloria_za_sekundu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000), "kcal/s", resources.getString(R.string.kilokaloria_za_sekundu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000000), "Mcal/s", resources.getString(R.string.megakaloria_za_sekundu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "cal/h", resources.getString(R.string.kaloria_za_hodinu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "kcal/h", resources.getString(R.string.kilokaloria_za_hodinu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(CALORIE_TO_JOUL * 1000000).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "Mcal/h", resources.getString(R.string.megakaloria_za_hodinu), UnitSystem.OTHER), allowedUnitSystems);
			
			addToList(units, new Unit(new BigDecimal(BTU_TO_JOUL), "BTU/s", resources.getString(R.string.britska_teplotna_jednotka_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			// BTU/h is 1055.05585262 / 3600, about 0.29307 W.
			addToList(units, new Unit(new BigDecimal(BTU_TO_JOUL).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "BTU/h", resources.getString(R.string.britska_teplotna_jednotka_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(745.699872), "hp(l)", resources.getString(R.string.konska_sila_mechanicka), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(735.49875), "hp(M)", resources.getString(R.string.konska_sila_metricka), UnitSystem.OTHER), allowedUnitSystems);
																				
			break;
			
		case TORQUE:
		
			// TORQUE base is the newton meter; N·cm is 0.01.
			addToList(units, new Unit(BigDecimal.valueOf(1), "N\u00B7m", resources.getString(R.string.newton_meter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kN\u00B7m", resources.getString(R.string.kilonewton_meter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "mN\u00B7m", resources.getString(R.string.milinewton_meter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.01), "N\u00B7cm", resources.getString(R.string.newton_centimeter), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON), "kp\u00B7m", resources.getString(R.string.kilopond_meter), UnitSystem.OTHER), allowedUnitSystems);
			// Pound-foot multiplies the pound-force product 9.80665 × 453.59237 by the foot,
			// 0.9144 / 3 = 0.3048 m, then divides by 1000 at scale 100. That gives about 1.3558179
			// N·m; the inch version uses 0.0254 and gives about 0.1129848.
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON).multiply(new BigDecimal(POUND_TO_GRAM)).multiply(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_FOOT))).divide(BigDecimal.valueOf(1000), 100, RoundingMode.HALF_UP), "lbf\u00B7ft", resources.getString(R.string.pound_foot), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON).multiply(new BigDecimal(POUND_TO_GRAM)).multiply(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_INCH))).divide(BigDecimal.valueOf(1000), 100, RoundingMode.HALF_UP), "lbf\u00B7in", resources.getString(R.string.pound_inch), UnitSystem.IMPERIAL), allowedUnitSystems);
			// The parentheses group the / 16 with pound × inch: 453.59237 × 0.0254 / 16 =
			// 0.720077887375 exactly, then × 9.80665 / 1000. The result is about 0.0070615518 N·m.
			addToList(units, new Unit(BigDecimal.valueOf(KILOPOND_TO_NEWTON).multiply(new BigDecimal(POUND_TO_GRAM).multiply(BigDecimal.valueOf(YARD_TO_METER).divide(BigDecimal.valueOf(YARD_TO_INCH))).divide(BigDecimal.valueOf(POUND_TO_OUNCE))).divide(BigDecimal.valueOf(1000), 100, RoundingMode.HALF_UP), "ozf\u00B7in", resources.getString(R.string.inch_ounce_force), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(0.0000001), "dyn\u00B7cm", resources.getString(R.string.dyne_centimeter), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001), "dyn\u00B7m", resources.getString(R.string.dyne_meter), UnitSystem.OTHER), allowedUnitSystems);

			break;
			
		case PRESSURE:
			
			// PRESSURE base is the pascal.
			addToList(units, new Unit(BigDecimal.valueOf(1), "Pa", resources.getString(R.string.pascal), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kPa", resources.getString(R.string.kilopascal), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(100), "hPa", resources.getString(R.string.hektopascal), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "MPa", resources.getString(R.string.megapascal), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000000), "GPa", resources.getString(R.string.gigapascal), UnitSystem.METRIC), allowedUnitSystems);
			// 1 / 1000 is an exact shift, 0.001.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(1000)), "mPa", resources.getString(R.string.milipascal), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(100000), "bar", resources.getString(R.string.bar), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(100), "mbar", resources.getString(R.string.milibar), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(101325), "atm", resources.getString(R.string.atmosfera), UnitSystem.OTHER), allowedUnitSystems);
			// Torr is 101325 / 760 at scale 100, about 133.3223684 Pa.
			addToList(units, new Unit(BigDecimal.valueOf(101325).divide(BigDecimal.valueOf(760), 100, RoundingMode.HALF_UP), "Torr", resources.getString(R.string.torr), UnitSystem.OTHER), allowedUnitSystems);
			// Newtons per gram × 1000 g per kg × 10,000 cm² per m² gives 0.00980665 × 10,000,000 =
			// 98066.5 Pa.
			addToList(units, new Unit(new BigDecimal(GRAM_TO_NEWTON).multiply(new BigDecimal("10000000")), "kg/cm\u00B2", resources.getString(R.string.kilopond_na_centimeter), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(GRAM_TO_NEWTON).multiply(new BigDecimal("1000")), "kg/m\u00B2", resources.getString(R.string.kilopond_na_meter), UnitSystem.OTHER), allowedUnitSystems);

			// Pound-force, 453.59237 × 0.00980665 N, spread over a square inch of 0.00064516 m²
			// gives about 6894.757 Pa. psf uses the square foot, 0.09290304 m², for about 47.880
			// Pa.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal(GRAM_TO_NEWTON)).divide(new BigDecimal(SQUARE_YARD_TO_METER).divide(new BigDecimal(SQUARE_YARD_TO_INCH), 100, RoundingMode.HALF_UP), 100, RoundingMode.HALF_UP), "psi", resources.getString(R.string.libra_na_palec), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).multiply(new BigDecimal(GRAM_TO_NEWTON)).divide(new BigDecimal(SQUARE_YARD_TO_METER).divide(new BigDecimal(SQUARE_YARD_TO_FOOT), 100, RoundingMode.HALF_UP), 100, RoundingMode.HALF_UP), "psf", resources.getString(R.string.libra_na_stopu), UnitSystem.IMPERIAL), allowedUnitSystems);
					
			addToList(units, new Unit(new BigDecimal(MILIMETER_HG_TO_PASCAL), "mmHg", resources.getString(R.string.milimeter_ortute), UnitSystem.OTHER), allowedUnitSystems);
			// inHg is 133.322387415 × 25.4, about 3386.389 Pa, exact from two String constants.
			addToList(units, new Unit(new BigDecimal(MILIMETER_HG_TO_PASCAL).multiply(new BigDecimal(INCH_TO_MILIMETER)), "inHg", resources.getString(R.string.palec_ortute), UnitSystem.OTHER), allowedUnitSystems);
			
			addToList(units, new Unit(new BigDecimal(CENTIMETER_H20_TO_PASCAL).multiply(new BigDecimal("0.1")), "mmH2O", resources.getString(R.string.milimeter_vody), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(CENTIMETER_H20_TO_PASCAL), "cmH2O", resources.getString(R.string.centimeter_vody), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(CENTIMETER_H20_TO_PASCAL).multiply(BigDecimal.valueOf(100)), "mH2O", resources.getString(R.string.meter_vody), UnitSystem.OTHER), allowedUnitSystems);
			// The unscaled divide is exact because 9806.65 × 0.9144 / 36 terminates at 249.08891
			// Pa.
			addToList(units, new Unit(new BigDecimal(CENTIMETER_H20_TO_PASCAL).multiply(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(YARD_TO_METER)).divide(BigDecimal.valueOf(YARD_TO_INCH)), "inAq", resources.getString(R.string.palec_vody), UnitSystem.IMPERIAL), allowedUnitSystems);
							
			break;
			
		case ANGLE:
			
			// ANGLE, INFORMATION and TIME call units.add with a null unit system. These units skip
			// addToList and are listed whatever systems the caller allows. The degree is the base
			// here.
			units.add(new Unit(BigDecimal.valueOf(1), "°", resources.getString(R.string.stupen), null));
			// BigDecimal.valueOf(Math.PI) is 3.141592653589793, so the radian is 180 / π at scale
			// 100, about 57.29577951 degrees.
			units.add(new Unit(BigDecimal.valueOf(180).divide(BigDecimal.valueOf(PI), 100, RoundingMode.HALF_UP), "rad", resources.getString(R.string.radian), null));
			units.add(new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(60), 100, RoundingMode.HALF_UP), "'", resources.getString(R.string.minuta_uhol), null));
			units.add(new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(3600), 100, RoundingMode.HALF_UP), "''", resources.getString(R.string.sekunda_uhol), null));
			// 9 / 10 is exactly 0.9 degrees per gon; scale 100 only pads it.
			units.add(new Unit(BigDecimal.valueOf(9).divide(BigDecimal.valueOf(10), 100, RoundingMode.HALF_UP), "gon", resources.getString(R.string.grad), null));
			units.add(new Unit(BigDecimal.valueOf(90), "L", resources.getString(R.string.pravyuhol), null));
			
			break;
			
		case INFORMATION:
			
			// INFORMATION base is the bit; each prefix multiplies by KILOBIT again.
			units.add(new Unit(BigDecimal.valueOf(1), "b", resources.getString(R.string.bit), null));
			units.add(new Unit(new BigDecimal(KILOBIT), "Kb", resources.getString(R.string.kilobit), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)), "Mb", resources.getString(R.string.megabit), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)), "Gb", resources.getString(R.string.gigabit), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)), "Tb", resources.getString(R.string.terabit), null));
			
			units.add(new Unit(new BigDecimal(BYTE_TO_BIT), "B", resources.getString(R.string.bajt), null));
			// Byte units add the factor 8: KB = 1024 × 8 = 8192 bits, and TB = 1024⁴ × 8 =
			// 8,796,093,022,208 bits.
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(BYTE_TO_BIT)), "KB", resources.getString(R.string.kilobajt), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(BYTE_TO_BIT)), "MB", resources.getString(R.string.megabajt), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(BYTE_TO_BIT)), "GB", resources.getString(R.string.gigabajt), null));
			units.add(new Unit(new BigDecimal(KILOBIT).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(KILOBIT)).multiply(new BigDecimal(BYTE_TO_BIT)), "TB", resources.getString(R.string.terabajt), null));

			break;
			
		case TIME:
			
			// TIME base is the second.
			units.add(new Unit(BigDecimal.valueOf(1), "s", resources.getString(R.string.sekunda), null));
			units.add(new Unit(BigDecimal.valueOf(1).divide(BigDecimal.valueOf(1000)), "ms", resources.getString(R.string.milisekunda), null));
			units.add(new Unit(BigDecimal.valueOf(0.000001), "\u03BCs", resources.getString(R.string.mikrosekunda), null));
			units.add(new Unit(new BigDecimal(MINUTE_TO_SECOND), "min", resources.getString(R.string.minuta), null));
			units.add(new Unit(new BigDecimal(HOUR_TO_SECOND), "h", resources.getString(R.string.hodina), null));
			units.add(new Unit(new BigDecimal(HOUR_TO_SECOND).multiply(new BigDecimal(DAY_TO_HOUR)), "d", resources.getString(R.string.den), null));
			// Built only from String constants: 3600 × 24 × 365.2425 = 31,556,952 s exactly.
			units.add(new Unit(new BigDecimal(HOUR_TO_SECOND).multiply(new BigDecimal(DAY_TO_HOUR)).multiply(new BigDecimal(YEAR_TO_DAY)), "a", resources.getString(R.string.rok), null));
									
			break;
		
		case VOLUME:			
			
			// VOLUME base is the cubic meter; l and dm³ are both 0.001, and hl is 0.1.
			addToList(units, new Unit(BigDecimal.valueOf(1), "m\u00B3", resources.getString(R.string.meter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000000000), "km\u00B3", resources.getString(R.string.kilometer_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1), "hl", resources.getString(R.string.hektoliter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "l", resources.getString(R.string.liter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "dm\u00B3", resources.getString(R.string.decimeter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001), "dl", resources.getString(R.string.deciliter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001), "cl", resources.getString(R.string.centiliter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "ml", resources.getString(R.string.mililiter), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "cm\u00B3", resources.getString(R.string.centimeter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001), "mm\u00B3", resources.getString(R.string.milimeter_kubicky), UnitSystem.METRIC), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER), "gal UK", resources.getString(R.string.galonUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			// These divides are exact because 4, 8, 32 and 160 have no prime factors other than 2
			// and 5. For example, 0.00454609 / 4 = 0.0011365225 and / 160 = 0.0000284130625.
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_QUART)), "quar UK", resources.getString(R.string.quartUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_PINT)), "pt UK", resources.getString(R.string.pintaUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_GILL)), "gill UK", resources.getString(R.string.gillUK), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_FL_OZ)), "fl oz UK", resources.getString(R.string.fluid_ounceUK), UnitSystem.IMPERIAL), allowedUnitSystems);
												
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER), "gal US", resources.getString(R.string.galonUS), UnitSystem.OTHER), allowedUnitSystems);
			// The same holds for the US gallon: 0.003785411784 / 4 = 0.000946352946 and / 128 =
			// 0.0000295735295625.
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_QUART)), "quart US", resources.getString(R.string.quartUS), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_PINT)), "pt US", resources.getString(R.string.pintaUS), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(GALLON_TO_GILL)), "gill US", resources.getString(R.string.gillUS), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_FL_OZ)), "fl oz US", resources.getString(R.string.fluid_ounceUS), UnitSystem.OTHER), allowedUnitSystems);

			// The quotient keeps the dividend's scale 12, and 0.003785411784 / 231 =
			// 0.000016387064 fits it exactly.
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP), "cub. in", resources.getString(R.string.palec_kubicky), UnitSystem.IMPERIAL), allowedUnitSystems);
			// The cubic foot is 0.000016387064 × 1728 = 0.028316846592 m³, and the cubic yard is ×
			// 46656 = 0.764554857984 m³.
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)), "cub. ft", resources.getString(R.string.stopa_kubicka), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_YARD_TO_CUB_INCH)), "cub. yd", resources.getString(R.string.yard_kubicky), UnitSystem.IMPERIAL), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(0.1589873), "bbl", resources.getString(R.string.barel), UnitSystem.OTHER), allowedUnitSystems);
				
			break;
			
		case WEIGHT:
									
			// WEIGHT base is the gram.
			addToList(units, new Unit(BigDecimal.valueOf(1), "g", resources.getString(R.string.gram), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(10), "dag", resources.getString(R.string.dekagram), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(1000), "kg", resources.getString(R.string.kilogram), UnitSystem.METRIC), allowedUnitSystems);					
			addToList(units, new Unit(BigDecimal.valueOf(1000000), "t", resources.getString(R.string.tona), UnitSystem.METRIC), allowedUnitSystems);								
			addToList(units, new Unit(BigDecimal.valueOf(1E09), "kt", resources.getString(R.string.kilotona), UnitSystem.METRIC), allowedUnitSystems);								
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "mg", resources.getString(R.string.miligram), UnitSystem.METRIC), allowedUnitSystems);					
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "mcg", resources.getString(R.string.mikrogram), UnitSystem.METRIC), allowedUnitSystems);					
			// Dividing by 10^24 only shifts 1.660538921 by 24 places, so the unscaled divide is
			// exact.
			addToList(units, new Unit(BigDecimal.valueOf(1.660538921).divide(BigDecimal.valueOf(10).pow(24)), "amu", resources.getString(R.string.atom_hm_konst), UnitSystem.OTHER), allowedUnitSystems);
			
			// 453.59237 / 16 = 28.349523125 g exactly.
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).divide(BigDecimal.valueOf(POUND_TO_OUNCE)), "oz", resources.getString(R.string.unca), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(TROY_OUNCE_TO_GRAM), "troz oz", resources.getString(R.string.troj_unca), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM), "Lb", resources.getString(R.string.libra), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(new BigDecimal(POUND_TO_GRAM).divide(BigDecimal.valueOf(POUND_TO_GRAIN)), "gr", resources.getString(R.string.grain), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			addToList(units, new Unit(BigDecimal.valueOf(0.2), "CD", resources.getString(R.string.karat), UnitSystem.OTHER), allowedUnitSystems);
			
			break;
			
		case VOLUMETRIC_FLOW:				
									
			// VOLUMETRIC_FLOW base is m³/s. The VOLUME ratios repeat here, then are divided by 60,
			// 3600 or 86400 for the per-minute, per-hour and per-day blocks.
			addToList(units, new Unit(BigDecimal.valueOf(1), "m\u00B3/s", resources.getString(R.string.meter_kubicky_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1), "hl/s", resources.getString(R.string.hektoliter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "l/s", resources.getString(R.string.liter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001), "dm\u00B3/s", resources.getString(R.string.decimeter_kubicky_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001), "dl/s", resources.getString(R.string.deciliter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001), "cl/s", resources.getString(R.string.centiliter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "ml/s", resources.getString(R.string.mililiter_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001), "cm\u00B3/s", resources.getString(R.string.centimeter_kubicky_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001), "mm\u00B3/s", resources.getString(R.string.milimeter_kubicky_za_sekundu), UnitSystem.METRIC), allowedUnitSystems);
						
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER), "gal UK/s", resources.getString(R.string.galonUK_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			// Per second the fluid ounce needs only the exact / 160, 0.0000284130625 m³/s.
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_FL_OZ)), "fl oz UK/s", resources.getString(R.string.fluid_ounceUK_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
												
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER), "gal US/s", resources.getString(R.string.galonUS_za_sekundu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_FL_OZ)), "fl oz US/s", resources.getString(R.string.fluid_ounceUS_za_sekundu), UnitSystem.OTHER), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP), "in\u00B3/s", resources.getString(R.string.palec_kubicky_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)), "ft\u00B3/s", resources.getString(R.string.stopa_kubicka_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_YARD_TO_CUB_INCH)), "yd\u00B3/s", resources.getString(R.string.yard_kubicky_za_sekundu), UnitSystem.IMPERIAL), allowedUnitSystems);
									
			// Per minute each volume is divided by 60 at scale 100; l/min, for example, is 0.001 /
			// 60, about 0.0000166667 m³/s.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "m\u00B3/min", resources.getString(R.string.meter_kubicky_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "hl/min", resources.getString(R.string.hektoliter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "l/min", resources.getString(R.string.liter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "dm\u00B3/min", resources.getString(R.string.decimeter_kubicky_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "dl/min", resources.getString(R.string.deciliter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "cl/min", resources.getString(R.string.centiliter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "ml/min", resources.getString(R.string.mililiter_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "cm\u00B3/min", resources.getString(R.string.centimeter_kubicky_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "mm\u00B3/min", resources.getString(R.string.milimeter_kubicky_za_minutu), UnitSystem.METRIC), allowedUnitSystems);
						
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "gal UK/min", resources.getString(R.string.galonUK_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
			// First comes the exact / 160, then the scaled / 60, so the only rounding happens in
			// the last step.
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_FL_OZ)).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz UK/min", resources.getString(R.string.fluid_ounceUK_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
												
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "gal US/min", resources.getString(R.string.galonUS_za_minutu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_FL_OZ)).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz US/min", resources.getString(R.string.fluid_ounceUS_za_minutu), UnitSystem.OTHER), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "in\u00B3/min", resources.getString(R.string.palec_kubicky_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "ft\u00B3/min", resources.getString(R.string.stopa_kubicka_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_YARD_TO_CUB_INCH)).divide(new BigDecimal(MINUTE_TO_SECOND), 100, RoundingMode.HALF_UP), "yd\u00B3/min", resources.getString(R.string.yard_kubicky_za_minutu), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			// Per hour the divisor is 3600; m³/h is 1 / 3600, about 0.000277778 m³/s.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "m\u00B3/h", resources.getString(R.string.meter_kubicky_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "hl/h", resources.getString(R.string.hektoliter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "l/h", resources.getString(R.string.liter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "dm\u00B3/h", resources.getString(R.string.decimeter_kubicky_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "dl/h", resources.getString(R.string.deciliter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "cl/h", resources.getString(R.string.centiliter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "ml/h", resources.getString(R.string.mililiter_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "cm\u00B3/h", resources.getString(R.string.centimeter_kubicky_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "mm\u00B3/h", resources.getString(R.string.milimeter_kubicky_za_hodinu), UnitSystem.METRIC), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "gal UK/h", resources.getString(R.string.galonUK_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_FL_OZ)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz UK/h", resources.getString(R.string.fluid_ounceUK_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
												
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "gal US/h", resources.getString(R.string.galonUS_za_hodinu), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_FL_OZ)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz US/h", resources.getString(R.string.fluid_ounceUS_za_hodinu), UnitSystem.OTHER), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "in\u00B3/h", resources.getString(R.string.palec_kubicky_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "ft\u00B3/h", resources.getString(R.string.stopa_kubicka_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_YARD_TO_CUB_INCH)).divide(new BigDecimal(HOUR_TO_SECOND), 100, RoundingMode.HALF_UP), "yd\u00B3/h", resources.getString(R.string.yard_kubicky_za_hodinu), UnitSystem.IMPERIAL), allowedUnitSystems);
						
			// Per day the divisor is 86400; l/d is 0.001 / 86400, about 1.1574 × 10⁻⁸ m³/s.
			addToList(units, new Unit(BigDecimal.valueOf(1).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "m\u00B3/d", resources.getString(R.string.meter_kubicky_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.1).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "hl/d", resources.getString(R.string.hektoliter_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "l/d", resources.getString(R.string.liter_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "dm\u00B3/d", resources.getString(R.string.decimeter_kubicky_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.0001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "dl/d", resources.getString(R.string.deciliter_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.00001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "cl/d", resources.getString(R.string.centiliter_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "ml/d", resources.getString(R.string.mililiter_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "cm\u00B3/d", resources.getString(R.string.centimeter_kubicky_za_den), UnitSystem.METRIC), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(0.000000001).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "mm\u00B3/d", resources.getString(R.string.milimeter_kubicky_za_den), UnitSystem.METRIC), allowedUnitSystems);
						
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "gal UK/d", resources.getString(R.string.galonUK_za_den), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(IMPERIAL_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(IMPERIAL_GALLON_TO_FL_OZ)).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz UK/d", resources.getString(R.string.fluid_ounceUK_za_den), UnitSystem.IMPERIAL), allowedUnitSystems);
												
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "gal US/d", resources.getString(R.string.galonUS_za_den), UnitSystem.OTHER), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_FL_OZ)).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "fl oz US/d", resources.getString(R.string.fluid_ounceUS_za_den), UnitSystem.OTHER), allowedUnitSystems);

			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "in\u00B3/d", resources.getString(R.string.palec_kubicky_za_den), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_FOOT_TO_CUB_INCH)).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "ft\u00B3/d", resources.getString(R.string.stopa_kubicka_za_den), UnitSystem.IMPERIAL), allowedUnitSystems);
			addToList(units, new Unit(BigDecimal.valueOf(US_GALLON_TO_CUB_METER).divide(BigDecimal.valueOf(US_GALLON_TO_CUB_INCH), RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(CUB_YARD_TO_CUB_INCH)).divide(new BigDecimal(DAY_TO_SECOND), 100, RoundingMode.HALF_UP), "yd\u00B3/d", resources.getString(R.string.yard_kubicky_za_den), UnitSystem.IMPERIAL), allowedUnitSystems);
			
			break;
		}			
					
		// Collections.sort is stable, so units that compare equal, such as l and dm³ under BY_SIZE
		// (both 0.001), keep the order in which the case added them. When getComparator returns
		// null, the list falls back to Unit's natural ordering.
		Collections.sort(units, getComparator(unitOrder));
		
		return units;				
		
	}
	
	/**
	 * A unit is kept when it has no unit system, when the caller passes null to mean no filter (as
	 * loadAllRates does), or when its system is in the list. An empty list therefore keeps only
	 * units without a system.
	 */
	private static void addToList(List<Unit> units, Unit unit, List<UnitSystem> allowedUnitSystems) {
		if (unit.getUnitSystem() == null || allowedUnitSystems == null || allowedUnitSystems.contains(unit.getUnitSystem())) {
			units.add(unit);
		}
	}

	
	/**
	 * The two text orders compare with a Collator for the default locale, so accented letters sort
	 * where that locale puts them rather than by char code. Any other setting, including null,
	 * gives null.
	 */
	private static Comparator<Unit> getComparator(ApplicationSetting unitOrder) {
		if (unitOrder == ApplicationSetting.BY_NAME) {
			// The locale is read on each call, so a changed default locale affects the next sort.
			final Collator collator = Collator.getInstance(java.util.Locale.getDefault());
			return new Comparator<Unit>() {
				public int compare(Unit o1, Unit o2) {
					return collator.compare(o1.getText(), o2.getText());
				}
			};	
		} else if (unitOrder == ApplicationSetting.BY_SYMBOL) {
			final Collator collator = Collator.getInstance(java.util.Locale.getDefault());
			return new Comparator<Unit>() {
				public int compare(Unit o1, Unit o2) {
					return collator.compare(o1.getSymbol(), o2.getSymbol());
				}
			};
		} else if (unitOrder == ApplicationSetting.BY_SIZE) {
			return new Comparator<Unit>() {
				public int compare(Unit o1, Unit o2) {
					// BigDecimal.compareTo ignores scale, so 0.001 and 0.0010 tie, and mm³
					// (0.000000001) sorts before m³ (1).
					return o1.getRatio().compareTo(o2.getRatio());
				}
			};
		} else {
			return null;
		}
	}


	/**
	 * Overwrites currency ratios in place with the last saved rate for each symbol, converts the
	 * other fiat start values from EUR to USD per unit, then pins USD to 1. Non-currency units in
	 * the list are left unchanged.
	 */
	private static void reloadCachedValues(List<Unit> units) {
		// The same file is used by every reader and writer of the "lastRate" keys in this class.
		SharedPreferences preferences = UnitConverterActivity.getInstance().getSharedPreferences(UnitConverterActivity.PREFS_NAME, Context.MODE_PRIVATE);
		
		// loading last rate
		for (Unit u: units) {
			if (u instanceof Currency) {
				Currency c = (Currency) u;
				// The key is "lastRate" followed by the symbol exactly as the unit carries it, the
				// same form loadRate and getCryptoRate write. A saved rate therefore lands only on
				// the unit whose symbol matches character for character.
				String lastCurrencyRate = preferences.getString("lastRate" + c.getSymbol(), "");
				// An empty string, the default for a missing key, keeps the literal ratio from
				// getUnits, converted below for fiat. A stored value that is not a valid decimal
				// makes new BigDecimal throw NumberFormatException, which aborts getUnits for the
				// currency category.
				if (lastCurrencyRate.length() > 0) {
					// A saved rate is used as stored, with no EUR division. A saved "1.25" for
					// GBP, for example, gives GBP the ratio 1.25 whatever its literal was.
					c.setRatio(new BigDecimal(lastCurrencyRate));
				} else if (c.getUnitSystem() != UnitSystem.METAL && !c.isCrypto()) {
					// EUR per unit divided by EUR per USD gives USD per unit
					c.setRatio(c.getRatio().divide(new BigDecimal(USD_TO_EUR), 10, RoundingMode.HALF_UP));
				}
				
				// USD always has ratio 1
				if (c.getSymbol().equals("USD")) {
					// Applied after either branch, so it also overrides a saved lastRateUSD.
					// loadAllRates can write that key when it asks for USD against USD.
					c.setRatio(new BigDecimal(1));
				}
			}
		}
	}
	
	
	/**
	 * Returns the rate from srcCurrency to dstCurrency, read as dstCurrency units per srcCurrency
	 * unit, which is how the saving branches below use it. Coin pairs go through USD with
	 * getCryptoRate; every other pair asks getRatio directly. For metal-to-USD and USD-to-other
	 * pairs it also saves a USD-per-unit rate and updates that unit's ratio. Network and parse
	 * failures propagate as the declared exceptions; a non-numeric rate surfaces as
	 * NumberFormatException.
	 */
	public static BigDecimal loadRate(Currency srcCurrency, Currency dstCurrency) throws IOException, SAXException, XPathExpressionException, JSONException {
		
		
		// Taken when either side is a coin, and when both are, the source branch handles it. Every
		// path inside returns, so coin pairs never reach the small-rate or saving logic below;
		// their rates are saved inside getCryptoRate.
		if (srcCurrency.isCrypto() || dstCurrency.isCrypto()) {
			if (srcCurrency.isCrypto()) {
				// getCryptoRate gives the coin's price, which this branch treats as USD per coin.
				// Only srcCurrency's in-memory ratio is set here.
				BigDecimal ratioSrcToUSD = getCryptoRate(srcCurrency.getSymbol());
				srcCurrency.setRatio(ratioSrcToUSD);
				
				if (dstCurrency.getSymbol().equals("USD")) {
					return ratioSrcToUSD;
				} else if (dstCurrency.isCrypto()) {
					BigDecimal ratioDstToUSD = getCryptoRate(dstCurrency.getSymbol());
					// Coin to coin divides the two USD prices at scale 10. ETH at 3900 and BTC at
					// 50000 give 3900 / 50000 = 0.078 BTC per ETH. A zero price for the
					// destination throws ArithmeticException.
					return ratioSrcToUSD.divide(ratioDstToUSD, 10, BigDecimal.ROUND_HALF_UP);
				} else {
					BigDecimal ratioUSDToDst = getRatio("USD", dstCurrency.getSymbol());
					// Coin to fiat chains USD per coin with fiat per USD, without rounding. At
					// 50000 USD per BTC and 0.9 EUR per USD the result is 45000 EUR per BTC; the
					// destination's ratio is not changed.
					return ratioSrcToUSD.multiply(ratioUSDToDst);
				}
					
			} else if (dstCurrency.isCrypto()) {
				BigDecimal ratioDstToUSD = getCryptoRate(dstCurrency.getSymbol());
				dstCurrency.setRatio(ratioDstToUSD);
				// Coin per USD is 1 / the coin's USD price at scale 10, so a price of 50000 gives
				// 0.0000200000.
				BigDecimal ratioUSDToDst = new BigDecimal("1").divide(ratioDstToUSD, 10, BigDecimal.ROUND_HALF_UP);
				
				if (srcCurrency.getSymbol().equals("USD")) {
					return ratioUSDToDst;
				} else {
					BigDecimal ratioSrcToUSD = getRatio(srcCurrency.getSymbol(), "USD");
					// Fiat to coin multiplies USD per fiat unit, fetched as its own rate, by coin
					// per USD. For example, 1.1 USD per EUR and 0.00002 BTC per USD give 0.000022
					// BTC per EUR.
					return ratioUSDToDst.multiply(ratioSrcToUSD);
				}
			}
		} 
		
		
		// For fiat and metal pairs, a single request for the direct rate.
		BigDecimal ratio = getRatio(srcCurrency.getSymbol(), dstCurrency.getSymbol());

		// A rate below 0.01 is replaced by 1 / the reverse rate at scale 10. For example, JPY to
		// USD at 0.0077 becomes 1 / 130 = 0.0076923077 when the reverse request returns 130. Any
		// exception from the reverse request, or from dividing by a zero reverse rate, is
		// swallowed and the direct rate stays.
		if (ratio.compareTo(new BigDecimal("0.01")) < 0) {
			// for a very small rate use the reciprocal of the reverse rate
			try {
				BigDecimal reverseRate = getRatio(dstCurrency.getSymbol(), srcCurrency.getSymbol());
				BigDecimal inverse = new BigDecimal("1").divide(reverseRate, 10, BigDecimal.ROUND_HALF_UP);
				// If the reverse rate is above 20,000,000,000, 1 / it rounds to 0.0000000000 at
				// scale 10 and the direct rate is kept; a negative inverse is rejected the same
				// way.
				if (inverse.compareTo(BigDecimal.ZERO) > 0) {
					ratio = inverse;
				}
			} catch (Exception e) {
			}
		}
		
		// update saved rate
		if (dstCurrency.getSymbol().equals("USD") && ratio.compareTo(BigDecimal.ZERO) > 0 && (srcCurrency.getSymbol().equals("XAU") || srcCurrency.getSymbol().equals("XAG"))) {
			// Metal to USD already gives USD per unit of the metal, the form reloadCachedValues
			// expects, so it is stored and set as it is. USD to a metal meets neither condition
			// and is never saved.
			SharedPreferences preferences = UnitConverterActivity.getInstance().getSharedPreferences(UnitConverterActivity.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("lastRate" + srcCurrency.getSymbol(), ratio.toString());
			srcCurrency.setRatio(ratio);
			// commit writes synchronously and its boolean result is ignored. setRatio has already
			// run, so the in-memory value changes even if the write fails.
			editor.commit(); // save changes
		} else if (srcCurrency.getSymbol().equals("USD") && ratio.compareTo(BigDecimal.ZERO) > 0 && !dstCurrency.getSymbol().equals("XAU") && !dstCurrency.getSymbol().equals("XAG")) {
			SharedPreferences preferences = UnitConverterActivity.getInstance().getSharedPreferences(UnitConverterActivity.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// USD to X gives X per USD, so it is inverted at scale 10 before storing; 0.8 GBP per
			// USD, for example, is saved as 1.25 USD per GBP. The ratio > 0 test in the condition
			// keeps this divide away from zero. A pair without USD on either side, such as EUR to
			// GBP, is returned without being saved.
			BigDecimal inverse = new BigDecimal("1").divide(ratio, 10, BigDecimal.ROUND_HALF_UP);
			editor.putString("lastRate" + dstCurrency.getSymbol(), inverse.toString());
			dstCurrency.setRatio(inverse);
			editor.commit(); // save changes
		} 
		
		// Returns the possibly replaced direct rate, not the inverted value that was saved.
		return ratio;
	}


	/**
	 * Sends one GET to the getexchangerate endpoint for the pair, reads the whole body, parses it
	 * as JSON and returns its "rate" member as a BigDecimal. The base address is read from the
	 * system property on every call, so setting "rates.service" takes effect on the next request.
	 */
	private static BigDecimal getRatio(String srcCurrency, String dstCurrency) throws IOException, JSONException {
		
		// The symbols are appended to the query as they are given, e.g. from=USD&to=GBP.
		String uri = System.getProperty("rates.service", RATES_SERVICE) + "/getexchangerate?from=" + srcCurrency + "&to=" + dstCurrency;
		java.net.URLConnection connection = new java.net.URL(uri).openConnection();
		// For an HTTP or HTTPS address, an error status makes getInputStream throw IOException.
		// The stream is closed through the reader in the finally block below.
		InputStream stream = connection.getInputStream();
		StringBuilder sb = new StringBuilder();
		
		// With no charset given, InputStreamReader decodes with the platform default, UTF-8 on
		// Android.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		
		String line = null;
		try {
			// readLine drops line breaks, so the lines are joined without them; JSON treats breaks
			// between tokens as whitespace, so the parsed object stays the same.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		
		String result = sb.toString();
		
		// The body must be a single JSON object with a "rate" member; a different shape or a
		// missing member throws JSONException.
		JSONObject object = new JSONObject(result);
		String rate = object.getString("rate");
		// Text that is not a decimal throws NumberFormatException, which is unchecked and outside
		// the throws clause.
		return new BigDecimal(rate);
	}
	
	/**
	 * Fetches the rate for one coin, which loadRate treats as USD per coin, and saves it under
	 * "lastRate" plus code in the caller's casing. The request uses lower case, so "BTC" is sent
	 * as code=btc but stored as lastRateBTC. Every successful call writes and commits preferences,
	 * even when loadRate only needs the value for a conversion.
	 */
	private static BigDecimal getCryptoRate(String code) throws JSONException, IOException {
		String uri = System.getProperty("rates.service", RATES_SERVICE) + "/getcryptorate?code=" + code.toLowerCase();
		
		StringBuilder result = new StringBuilder();
	    URL url = new URL(uri);
	    // url.openStream() is openConnection().getInputStream(), so HTTP error statuses throw
	    // IOException just as in getRatio.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
	    String line;
	    try {
	      while ((line = reader.readLine()) != null) {
	        result.append(line);
	      }
	    } finally {
	      reader.close();
	    }
	    
	    JSONObject object = new JSONObject(result.toString());
		String rate = object.getString("rate");
		
		// Text that is not a decimal throws NumberFormatException here, before anything is saved.
		BigDecimal ratio = new BigDecimal(rate);
		
		SharedPreferences preferences = UnitConverterActivity.getInstance().getSharedPreferences(UnitConverterActivity.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously; its boolean result is ignored.
		editor.putString("lastRate" + code, ratio.toString());
		editor.commit(); // save changes
		
	    return ratio;
	}
	
	
	/**
	 * Compares the lower-cased code with three coin codes and returns one fixed market name for
	 * those and another for every other code, unknown ones included. A null code throws
	 * NullPointerException.
	 */
	private static String getMarket(String code) {
		if ("avax".equals(code.toLowerCase())) {
			return "bitfinex";
		}
		
		if ("dot".equals(code.toLowerCase())) {
			return "bitfinex";
		}
		
		if ("xmr".equals(code.toLowerCase())) {
			return "bitfinex";
		}
		
		return "binance-us"; // other coins
	}
	
	/**
	 * Requests a fresh rate for every currency so that loadRate and getCryptoRate save it. The
	 * Currency objects from getUnits are dropped when the method ends, so what lasts is the saved
	 * preferences, which the next getUnits call picks up through reloadCachedValues. Coin failures
	 * propagate at once; fiat and metal failures are tolerated up to a fixed budget.
	 */
	public static void loadAllRates() throws Exception {
		// A separate USD unit with ratio 1.0 is the other side of every fiat and metal request.
		Currency usd = new Currency(new BigDecimal("1.0"), "USD", resources.getString(R.string.usd), UnitSystem.AMERICA, R.drawable.us);
		
		// A null list of allowed systems lists every currency. BY_SYMBOL only fixes the list
		// order, which the set below does not keep, and this call already applies saved rates
		// through reloadCachedValues.
		List<Unit> currencies = getUnits(UnitCategory.CURRENCY, null, ApplicationSetting.BY_SYMBOL);
		// The HashSet drops units that are equal under Unit's equals and hashCode and iterates in
		// no defined order, so the order of requests can differ from the list's.
		Set<Unit> unique = new HashSet<Unit>(currencies);
		
		// retry is a budget of tolerated failures shared by the whole loop; a failing currency is
		// skipped, not requested again. Failures one to three lower it from 3 to 0, and a fourth
		// rethrows, leaving the rates already saved in place.
		int retry = 3;
		for (Unit u: unique) {
			if (u instanceof Currency) {
				Currency c = (Currency) u;
				
				// Coins are chosen by UnitSystem.CRYPTO and fetched outside the try, so one failed
				// coin request ends the method at once without using the retry budget.
				if (UnitSystem.CRYPTO.equals(c.getUnitSystem())) {
					BigDecimal newRate = getCryptoRate(c.getSymbol());
					c.setRatio(newRate);
				} else {
					try {
						// Metals are asked as metal to USD and every other currency as USD to
						// currency, the two directions in which loadRate saves a rate. USD itself
						// takes the second path and asks for USD against USD.
						if (c.getSymbol().equals("XAU") || c.getSymbol().equals("XAG")) {
							loadRate(c, usd);
						} else {
							loadRate(usd, c);
						}
					} catch (Exception e) {
						// Once the budget is used up, the caught exception is rethrown unchanged,
						// which the method's throws Exception clause allows.
						if (retry == 0) {
							throw e;
						} else {
							retry = retry - 1;
						}
					}
				}
			}
		}
	}	
	
}
