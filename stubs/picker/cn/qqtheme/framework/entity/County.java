// Stand-in for AndroidPicker County (cn.qqtheme.framework.entity), written from this app's calls.
package cn.qqtheme.framework.entity;

/**
 * A county (district) of a city.
 */
public class County extends Area {

    public County() {
    }
}
