// Stand-in for AndroidImagePicker ImageItem (com.pizidea.imagepicker.bean), written from this app's calls.
package com.pizidea.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked picture: its file path, its file name and when it was added (seconds).
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
