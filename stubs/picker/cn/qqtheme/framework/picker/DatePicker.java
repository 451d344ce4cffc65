// Stand-in for AndroidPicker DatePicker (cn.qqtheme.framework.picker), written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels within a date range. Months and days are two digits ("03"). "确定"
 * gives the chosen date; turning a wheel tells the wheel listener.
 */
public class DatePicker extends WheelPicker {

    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR);
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear = startYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;

    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(yearWheel != null ? parse(getItem(yearWheel)) : selectedYear);
    }

    public String getSelectedMonth() {
        return fillZero(monthWheel != null ? parse(getItem(monthWheel)) : selectedMonth);
    }

    public String getSelectedDay() {
        return fillZero(dayWheel != null ? parse(getItem(dayWheel)) : selectedDay);
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        clampSelection();
        List<String> years = range(startYear, endYear, false);
        yearWheel = addWheel(wheels, years, selectedYear - startYear);
        monthWheel = addWheel(wheels, months(selectedYear), 0);
        dayWheel = addWheel(wheels, days(selectedYear, selectedMonth), 0);
        select(monthWheel, selectedMonth);
        select(dayWheel, selectedDay);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshWheels();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newVal, getItem(yearWheel));
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshWheels();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(monthWheel.getValue(), getItem(monthWheel));
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal, getItem(dayWheel));
                }
            }
        });
    }

    /**
     * Refills the month and day wheels for the chosen year and month, keeping the chosen month
     * and day where they still exist (else the nearest one).
     */
    private void refreshWheels() {
        selectedYear = parse(getItem(yearWheel));
        selectedMonth = parse(getItem(monthWheel));
        selectedDay = parse(getItem(dayWheel));
        clampSelection();
        setItems(monthWheel, months(selectedYear), 0);
        select(monthWheel, selectedMonth);
        setItems(dayWheel, days(selectedYear, selectedMonth), 0);
        select(dayWheel, selectedDay);
    }

    @Override
    protected void onConfirm() {
        refreshWheels();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private void clampSelection() {
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
        int firstMonth = selectedYear == startYear ? startMonth : 1;
        int lastMonth = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(firstMonth, Math.min(selectedMonth, lastMonth));
        int[] dayRange = dayRange(selectedYear, selectedMonth);
        selectedDay = Math.max(dayRange[0], Math.min(selectedDay, dayRange[1]));
    }

    private List<String> months(int year) {
        return range(year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, true);
    }

    private List<String> days(int year, int month) {
        int[] dayRange = dayRange(year, month);
        return range(dayRange[0], dayRange[1], true);
    }

    private int[] dayRange(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        int first = year == startYear && month == startMonth ? startDay : 1;
        return new int[]{Math.min(first, last), last};
    }

    private static void select(NumberPicker wheel, int value) {
        String[] values = wheel.getDisplayedValues();
        for (int i = 0; i < values.length; i++) {
            if (parse(values[i]) == value) {
                wheel.setValue(i);
                return;
            }
        }
    }

    static List<String> range(int from, int to, boolean zero) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(zero ? fillZero(i) : String.valueOf(i));
        }
        return list;
    }

    static String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
