/*
 * Runs unit lookups and conversions under Robolectric, with UnitConverterActivity started before
 * every test. Units are found by exact symbol in a category's list sorted by name, each conversion
 * goes through Unit.convertTo with BigDecimal input, and results are compared after rounding to 20
 * decimal places. Other tests check that each category's list is non-empty, that lists are
 * filtered by unit system, and how UnitCategory.getIndex resolves saved names.
 */
package com.jalmevo.unitconverter.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmevo.unitconverter.UnitConverterActivity;
import com.jalmevo.unitconverter.data.units.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitProviderTest {

    @Before
    public void startApp() {
        Robolectric.setupActivity(UnitConverterActivity.class);
    }

    /**
     * Scans the list got with null systems and stops at the first exact, case-sensitive symbol
     * match; no match fails the test with the symbol and category in the message.
     */
    private static Unit unit(UnitCategory category, String symbol) {
        for (Unit unit : UnitProvider.getUnits(category, null, ApplicationSetting.BY_NAME)) {
            if (unit.getSymbol().equals(symbol)) {
                return unit;
            }
        }
        throw new AssertionError("no " + symbol + " in " + category);
    }

    private static void assertConverts(String expected, String value, UnitCategory category, String from, String to) {
        BigDecimal result = unit(category, from).convertTo(new BigDecimal(value), unit(category, to));
        // compareTo ignores scale, so an expected "1000" equals a result of 1000 at any scale;
        // rounding half-up to 20 places lets later digits differ, e.g. 1.6093440000000000000000004
        // still passes as 1.609344.
        assertEquals(0, new BigDecimal(expected).compareTo(result.setScale(20, BigDecimal.ROUND_HALF_UP)));
    }

    @Test
    public void everyCategoryBuildsItsList() {
        for (UnitCategory category : UnitCategory.getValues()) {
            assertFalse(category.toString(), UnitProvider.getUnits(category, null, ApplicationSetting.BY_SIZE).isEmpty());
        }
    }

    @Test
    public void convertsThroughTheBaseUnit() {
        assertConverts("1.609344", "1", UnitCategory.LENGTH, "mi", "km");
        assertConverts("1000", "1", UnitCategory.DENSITY, "kg/l", "kg/m3");
        assertConverts("3600", "1", UnitCategory.TIME, "h", "s");
        assertConverts("1000000", "1", UnitCategory.TIME, "s", "\u03BCs");
    }

    @Test
    public void convertsWithTheOffsets() {
        // Worked check: 100 °C × 9/5 + 32 = 212 °F.
        assertConverts("212", "100", UnitCategory.TEMPERATURE, "°C", "°F");
        // 212 °F gives (212 − 32) × 5/9 = 100 °C, plus 273.15 = 373.15 K.
        assertConverts("373.15", "212", UnitCategory.TEMPERATURE, "°F", "K");
    }

    @Test
    public void getIndexReadsBackTheSavedNameAndFallsBackToTheLast() {
        assertEquals(UnitCategory.GOLD.ordinal(), UnitCategory.getIndex(UnitCategory.GOLD.toString()));
        // Both an empty name and an unknown name are expected to give the ordinal of
        // VOLUMETRIC_FLOW.
        assertEquals(UnitCategory.VOLUMETRIC_FLOW.ordinal(), UnitCategory.getIndex(""));
        assertEquals(UnitCategory.VOLUMETRIC_FLOW.ordinal(), UnitCategory.getIndex("NO_SUCH_CATEGORY"));
    }

    @Test
    public void onlyTheAllowedSystemsAreListed() {
        List<Unit> imperial = UnitProvider.getUnits(UnitCategory.LENGTH, Arrays.asList(UnitSystem.IMPERIAL), ApplicationSetting.BY_NAME);
        assertFalse(imperial.contains(unit(UnitCategory.LENGTH, "m")));
        assertTrue(imperial.contains(unit(UnitCategory.LENGTH, "mi")));
        // units without a system (angle, information, time) are always listed
        assertEquals(6, UnitProvider.getUnits(UnitCategory.ANGLE, Collections.<UnitSystem>emptyList(), ApplicationSetting.BY_NAME).size());
    }
}
