// Stand-in for AndroidPicker LinkagePicker (cn.qqtheme.framework.picker), written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Two or three linked wheels: the entries of the second wheel come from the first wheel's
 * choice, those of the third from the first two. "确定" gives the chosen texts (third is null
 * when the provider has only two columns).
 */
public class LinkagePicker<F, S, T> extends WheelPicker {

    private final DataProvider provider;
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private OnStringPickListener onStringPickListener;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private NumberPicker thirdWheel;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        setSelectedIndex(firstIndex, secondIndex, 0);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.thirdIndex = thirdIndex;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.onStringPickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        List<String> first = provider.provideFirstData();
        firstIndex = clamp(firstIndex, first);
        firstWheel = addWheel(wheels, first, firstIndex);
        List<String> second = provider.provideSecondData(firstIndex);
        secondIndex = clamp(secondIndex, second);
        secondWheel = addWheel(wheels, second, secondIndex);
        if (!provider.isOnlyTwo()) {
            thirdWheel = addWheel(wheels, provider.provideThirdData(firstIndex, secondIndex), thirdIndex);
        }
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setItems(secondWheel, provider.provideSecondData(newVal), 0);
                if (thirdWheel != null) {
                    setItems(thirdWheel, provider.provideThirdData(newVal, 0), 0);
                }
            }
        });
        if (thirdWheel != null) {
            secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setItems(thirdWheel, provider.provideThirdData(firstWheel.getValue(), newVal), 0);
                }
            });
        }
    }

    /**
     * Reads the wheels against the provider's data for the chosen first (and second) entry, so a
     * wheel set without its change event still gives a consistent pick.
     */
    @Override
    protected void onConfirm() {
        List<String> first = provider.provideFirstData();
        if (onStringPickListener == null || first == null || first.isEmpty()) {
            return;
        }
        firstIndex = clamp(firstWheel.getValue(), first);
        List<String> second = provider.provideSecondData(firstIndex);
        secondIndex = clamp(secondWheel.getValue(), second);
        String secondText = second == null || second.isEmpty() ? "" : second.get(secondIndex);
        String thirdText = null;
        if (thirdWheel != null) {
            List<String> third = provider.provideThirdData(firstIndex, secondIndex);
            thirdIndex = clamp(thirdWheel.getValue(), third);
            thirdText = third == null || third.isEmpty() ? "" : third.get(thirdIndex);
        }
        onStringPickListener.onPicked(first.get(firstIndex), secondText, thirdText);
    }

    private static int clamp(int index, List<String> items) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /**
     * The entries of each column; the second and third depend on the earlier choices.
     */
    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnStringPickListener {
        void onPicked(String first, String second, String third);
    }
}
