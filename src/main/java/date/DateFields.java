/*
 * Holds nullable date and time parts, with the month as a ktor Month.
 */
package date;

import io.ktor.util.date.Month;

public final class DateFields {
    public Month month;
    public Integer year;
    public Integer dayOfMonth;
    public Integer seconds;
    public Integer minutes;
    public Integer hours;
}
