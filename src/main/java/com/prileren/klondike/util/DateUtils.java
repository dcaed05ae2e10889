package com.prileren.klondike.util;

public class DateUtils {

    /**
     * @param year1  Year of the first date.
     * @param month1 Month of the first date. Uses 0-based numbering.
     * @param day1   Day of the first date.
     * @param year2  Year of the second date.
     * @param month2 Month of the second date. Uses 0-based numbering.
     * @param day2   Day of the second date.
     * @return The number of days between the dates.
     */
    public static int daysBetween(int year1, int month1, int day1, int year2, int month2, int day2) {
        // Both values include the same daysBeforeYear base, so it cancels out. The result is
        // negative when the second date is earlier, and day is not checked against daysInMonth.
        return dayOfYear(year2, month2, day2) - dayOfYear(year1, month1, day1);
    }

    /**
     * Days before each 0-based month in a non-leap year. dayOfYear adds the leap day itself.
     */
    private static int monthStartDays(int month) {
        switch (month) {
            case 0:
                return 0;
            case 1:
                return 31;
            case 2:
                return 31 + 28;
            case 3:
                return 31 + 28 + 31;
            case 4:
                return 31 + 28 + 31 + 30;
            case 5:
                return 31 + 28 + 31 + 30 + 31;
            case 6:
                return 31 + 28 + 31 + 30 + 31 + 30;
            case 7:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31;
            case 8:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31;
            case 9:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30;
            case 10:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31;
            case 11:
                return 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    private static int daysBeforeYear(int year) {
        // The pre-decrement makes every term use year - 1, so only leap days of earlier years
        // count. For year 2000: 366 + 365*1999 + 499 - 19 + 4 = 730485.
        return 366 + 365 * --year + year / 4 - year / 100 + year / 400;
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int daysInMonth(int year, int month) {
        switch (month) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 7:
            case 9:
            case 11:
                return 31;
            case 1:
                return isLeapYear(year) ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    public static int dayOfYear(int year, int month, int day) {
        int dayOfYear = daysBeforeYear(year) + monthStartDays(month) + day;
        // The leap day counts only from March (index 2) on.
        if (month >= 2 && isLeapYear(year)) {
            dayOfYear++;
        }
        // Day is 1-based, so 1 is subtracted. The result still includes the daysBeforeYear base,
        // not just days since January.
        return dayOfYear - 1;
    }
}
