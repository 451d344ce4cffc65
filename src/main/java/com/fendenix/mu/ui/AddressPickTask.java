/*
 * Works in three steps on AsyncTask's threads: onPreExecute shows a progress dialog,
 * doInBackground records the wanted names and parses the asset into Province objects, and
 * onPostExecute dismisses the dialog and then either reports failure or builds a LinkagePicker
 * whose three columns are read from that parsed list. indexOf turns names back into list
 * positions, both to choose the picker's starting position and to turn the picked strings into
 * Province, City and County objects. The mSelected fields are written in doInBackground and read
 * afterwards in onPostExecute.
 */
package com.fendenix.mu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.LinkagePicker;

/**
 * Loads the provinces and cities (and counties, where the data has them) from the app's
 * assets/city.json off the main thread, then shows a province–city(–county) picker opened on the
 * places named in execute(province, city[, county]). The choice goes to the Callback; county is
 * null when counties are hidden or the data has none. For the municipalities (北京市, 上海市, ...)
 * the second level holds their districts.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private static final String DATA_FILE = "city.json";

    private Activity mActivity;
    private ProgressDialog mDialog;
    private Callback mCallback;
    private boolean mHideCounty;
    /**
     * Empty means no preselection: indexOf returns -1 for an empty name and the picker then opens
     * at the first entry.
     */
    private String mSelectedProvince = "";
    private String mSelectedCity = "";
    private String mSelectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.mActivity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.mHideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The last argument makes the dialog cancelable, but cancelling only hides it; nothing
        // cancels the task, so onPostExecute still runs and can show the picker.
        mDialog = ProgressDialog.show(mActivity, null, "正在初始化数据...", true, true);
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Each name is optional and taken by position; a missing or null one keeps the empty
        // default, so execute("北京市", "东城区") sets province and city and leaves the county empty.
        if (params != null) {
            if (params.length > 0 && params[0] != null) {
                mSelectedProvince = params[0];
            }
            if (params.length > 1 && params[1] != null) {
                mSelectedCity = params[1];
            }
            if (params.length > 2 && params[2] != null) {
                mSelectedCounty = params[2];
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        InputStream in = null;
        try {
            in = mActivity.getAssets().open(DATA_FILE);
            // The whole asset is collected in 4096-byte chunks first, because JSON.parseArray
            // takes the complete text as one String.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            List<Province> provinces = JSON.parseArray(out.toString("UTF-8"), Province.class);
            if (provinces != null) {
                data.addAll(provinces);
            }
        } catch (Exception e) {
            // A read or parse error is only printed; the method then returns the still-empty list,
            // which onPostExecute reports as a failure.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Never null from here: an empty list stands for failure.
        return data;
    }

    @Override
    protected void onPostExecute(final ArrayList<Province> result) {
        // The dialog is dismissed before the callback check, so it closes even when no callback is
        // set.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mCallback == null) {
            return;
        }
        // A finishing activity can no longer host the picker dialog, so that case is reported the
        // same way as missing data.
        if (result == null || result.isEmpty() || mActivity.isFinishing()) {
            mCallback.onAddressInitFailed();
            return;
        }

        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
            @Override
            public boolean isOnlyTwo() {
                return mHideCounty;
            }

            @Override
            public List<String> provideFirstData() {
                List<String> names = new ArrayList<>();
                for (Province province : result) {
                    names.add(province.getAreaName());
                }
                return names;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                List<String> names = new ArrayList<>();
                for (City city : cities(result.get(firstIndex))) {
                    names.add(city.getAreaName());
                }
                return names;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                List<String> names = new ArrayList<>();
                List<City> cities = cities(result.get(firstIndex));
                // A second index beyond the current province's city list yields an empty third
                // column instead of an IndexOutOfBoundsException.
                if (secondIndex < cities.size()) {
                    for (County county : counties(cities.get(secondIndex))) {
                        names.add(county.getAreaName());
                    }
                }
                return names;
            }
        };

        // An unknown or empty name gives -1, which Math.max turns into 0, the first entry; for
        // example, "北京" still finds "北京市" through indexOf's prefix pass. The city is looked up
        // only inside the chosen province's list, so a city name from another province falls back
        // to that province's first city.
        int provinceIndex = Math.max(0, indexOf(result, mSelectedProvince));
        int cityIndex = Math.max(0, indexOf(cities(result.get(provinceIndex)), mSelectedCity));

        LinkagePicker<String, String, String> picker = new LinkagePicker<>(mActivity, provider);
        picker.setCycleDisable(true);
        picker.setSelectedIndex(provinceIndex, cityIndex);
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String first, String second, String third) {
                // The listener gets names, not positions, so each is mapped back to its object; an
                // unmatched province drops the choice without any callback, and an unmatched city
                // or county is passed on as null.
                int p = indexOf(result, first);
                if (p < 0) {
                    return;
                }
                Province province = result.get(p);
                List<City> cities = cities(province);
                int c = indexOf(cities, second);
                City city = c < 0 ? null : cities.get(c);
                County county = null;
                // With counties hidden, the third name is ignored and county stays null.
                if (!mHideCounty && city != null) {
                    List<County> counties = counties(city);
                    int k = indexOf(counties, third);
                    county = k < 0 ? null : counties.get(k);
                }
                mCallback.onAddressPicked(province, city, county);
            }
        });
        picker.show();
    }

    /**
     * Gives an empty list for a place without cities, so callers can loop and check sizes without
     * a null test.
     */
    private static List<City> cities(Province province) {
        List<City> cities = province.getCities();
        return cities == null ? new ArrayList<City>() : cities;
    }

    private static List<County> counties(City city) {
        List<County> counties = city.getCounties();
        return counties == null ? new ArrayList<County>() : counties;
    }

    /**
     * The index of the place with this name, also matching a short form ("北京" for "北京市");
     * -1 when none matches.
     */
    private static int indexOf(List<? extends Area> areas, String name) {
        // A null or empty name matches nothing, so an unset selection makes the caller fall back
        // to index 0.
        if (name == null || name.length() == 0) {
            return -1;
        }
        // The exact pass runs over the whole list first, so an entry that only shares a prefix can
        // never win over one with the exact name.
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getAreaName();
            // The prefix test runs both ways ("北京" finds "北京市", and "北京市" finds "北京"), and the
            // first such entry in list order wins.
            if (areaName != null && (areaName.startsWith(name) || name.startsWith(areaName))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * onAddressInitFailed is called from onPostExecute on the main thread; onAddressPicked is
     * called from the picker's listener after a choice.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
