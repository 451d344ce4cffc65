// Stand-in for AndroidPicker Area (cn.qqtheme.framework.entity), written from this app's calls.
package cn.qqtheme.framework.entity;

/**
 * A place of the address picker: a name.
 */
public class Area {
    private String areaName;

    public Area() {
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
