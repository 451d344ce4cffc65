// Stand-in for AndroidPicker DateTimePicker (cn.qqtheme.framework.picker), written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.List;

/**
 * Year and month wheels (the date mode the app uses, 1), followed by hour and minute
 * wheels unless the time mode is NONE. Months, hours and minutes are two digits; hour and minute
 * are "" when there are no time wheels. It opens on the current month, kept within the range.
 */
public class DateTimePicker extends WheelPicker {

    public static final int NONE = -1;

    private final int timeMode;
    private int startYear = 1970;
    private int startMonth = 1;
    private int endYear;
    private int endMonth = 12;
    private int selectedYear;
    private int selectedMonth;

    private OnYearMonthPickListener onDateTimePickListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker hourWheel;
    private NumberPicker minuteWheel;

    /**
     * @param dateMode only year and month wheels are drawn, whatever the mode
     * @param timeMode NONE for no time wheels, else hour (0-23) and minute wheels
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        this.timeMode = timeMode;
        Calendar now = Calendar.getInstance();
        endYear = now.get(Calendar.YEAR);
        selectedYear = endYear;
        selectedMonth = now.get(Calendar.MONTH) + 1;
    }

    public void setDateRangeStart(int year, int month) {
        startYear = year;
        startMonth = month;
    }

    public void setOnDateTimePickListener(OnYearMonthPickListener listener) {
        this.onDateTimePickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        clampSelection();
        yearWheel = addWheel(wheels, DatePicker.range(startYear, endYear, false), selectedYear - startYear);
        monthWheel = addWheel(wheels, months(selectedYear), selectedMonth - firstMonth(selectedYear));
        if (timeMode != NONE) {
            hourWheel = addWheel(wheels, DatePicker.range(0, 23, true), 0);
            minuteWheel = addWheel(wheels, DatePicker.range(0, 59, true), 0);
        }
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshMonths();
            }
        });
    }

    /**
     * Refills the month wheel for the chosen year, keeping the chosen month within the range.
     */
    private void refreshMonths() {
        selectedYear = DatePicker.parse(getItem(yearWheel));
        selectedMonth = DatePicker.parse(getItem(monthWheel));
        clampSelection();
        setItems(monthWheel, months(selectedYear), selectedMonth - firstMonth(selectedYear));
    }

    @Override
    protected void onConfirm() {
        refreshMonths();
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(String.valueOf(selectedYear), DatePicker.fillZero(selectedMonth),
                    hourWheel != null ? getItem(hourWheel) : "", minuteWheel != null ? getItem(minuteWheel) : "");
        }
    }

    private void clampSelection() {
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
        int lastMonth = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(firstMonth(selectedYear), Math.min(selectedMonth, lastMonth));
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private List<String> months(int year) {
        return DatePicker.range(firstMonth(year), year == endYear ? endMonth : 12, true);
    }

    public interface OnYearMonthPickListener {
        void onDateTimePicked(String year, String month, String hour, String minute);
    }
}
