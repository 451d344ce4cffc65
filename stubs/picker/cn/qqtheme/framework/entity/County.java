// Stand-in for AndroidPicker County (cn.qqtheme.framework.entity), written from this app's calls.
package cn.qqtheme.framework.entity;

/**
 * A county (district) of a city.
 */
public class County extends Area {
    private String cityId;

    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
