/*
 * Date helpers on java.time: business-day arithmetic that skips Saturdays and Sundays, the last
 * day of a month, and Brazilian-style text for dates and weekdays.
 */
package br.com.ralronex.adm.utils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Objects;

public final class DateUtils {

  private DateUtils() {}

  public static final String DEFAULT_FORMAT = "dd/MM/yyyy";
  public static final DateTimeFormatter DEFAULT_FORMATTER = DateTimeFormatter.ofPattern(DEFAULT_FORMAT);
  public static final LocalDate MAX = LocalDate.of(9999, 12, 31);

  /**
   * Steps forward one day at a time and counts only weekdays, with no holidays considered; zero or
   * negative days returns date unchanged. Example: from a Friday with days 1, Saturday and Sunday
   * are skipped and Monday is returned.
   */
  public static LocalDate addDaysSkippingWeekends(LocalDate date, int days) {
    LocalDate result = date;
    var addedDays = 0;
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
    // The month name follows the JVM default locale, since no locale is given to the formatter.
    return date.format(DateTimeFormatter.ofPattern("dd 'de' MMMM 'de' yyyy"));
  }

  public static String getDiaExtenso(LocalDate date) {
    var day = date.getDayOfWeek();
    return day.getDisplayName(TextStyle.FULL, new Locale("pt", "BR"));
  }

  public static LocalDate getEndOfMonth(LocalDate date) {
    // Example: any day in February 2024 gives 2024-02-29, because the leap flag picks the 29-day
    // length.
    return date.withDayOfMonth(date.getMonth().length(date.isLeapYear()));
  }

  public static String formatBR(LocalDate date) {
    if (Objects.isNull(date)) {
      return null;
    }
    return date.format(DEFAULT_FORMATTER);
  }

}
