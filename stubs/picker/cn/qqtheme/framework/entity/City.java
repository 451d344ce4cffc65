// Stand-in for AndroidPicker City (cn.qqtheme.framework.entity), written from this app's calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A city and its counties.
 */
public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public City() {
    }

    public List<County> getCounties() {
        return counties;
    }
}
