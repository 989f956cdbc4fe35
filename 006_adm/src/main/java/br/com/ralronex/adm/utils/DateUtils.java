/*
 * Date helpers: adding business days while skipping weekends, the current time truncated to the
 * minute, long-form date and weekday text, and the last day of a month.
 */
package br.com.ralronex.adm.utils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

public final class DateUtils {

    public final static String DEFAULT_FORMAT = "dd/MM/yyyy";
    public final static DateTimeFormatter DEFAULT_FORMATTER = DateTimeFormatter.ofPattern(DEFAULT_FORMAT);

    private DateUtils() {
    }

    /**
     * Only weekdays are counted, and the start date itself is not. For example, Friday plus 1
     * gives Monday. A days value of zero or less returns the date unchanged. Holidays are not
     * considered.
     */
    public static LocalDate addDaysSkippingWeekends(LocalDate date, int days) {
        LocalDate result = date;
        int addedDays = 0;
        while (addedDays < days) {
            result = result.plusDays(1);
            if (!(result.getDayOfWeek() == DayOfWeek.SATURDAY || result.getDayOfWeek() == DayOfWeek.SUNDAY)) {
                ++addedDays;
            }
        }
        return result;
    }

    public static LocalDateTime getLocalDateTimeNowWithoutSecondsAndNano() {
        return LocalDateTime.now().withSecond(0).withNano(0);
    }

    public static String getDataExtensa(LocalDate date) {
        // The month name follows the JVM's default locale, unlike the weekday text, which is fixed
        // to pt-BR.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd 'de' MMMM 'de' yyyy");
        return date.format(formatter);
    }

    public static String getDiaExtenso(LocalDate date) {
        DayOfWeek day = date.getDayOfWeek();
        return day.getDisplayName(TextStyle.FULL, new Locale("pt", "BR"));
    }

    public static LocalDate getEndOfMonth(LocalDate date) {
        // Month length depends on the leap-year flag: a February date in a leap year yields day
        // 29.
        return date.withDayOfMonth(date.getMonth().length(date.isLeapYear()));
    }
}
