/*
 * Holds one page module's toolbar settings, which ShareConfigResponse2 builds from its "toolbar"
 * JSON; either field is null when that JSON has no "position" or "bgcolor".
 */
package org.cyritra.bloc.model;

import java.io.Serializable;

/** Toolbar of one page module: position (top/right/left/bottom) and background "#rrggbb". */
public class ProfileInfo implements Serializable {
    private String position;
    private String backgroundColor;

    public ProfileInfo(String position, String backgroundColor) {
        this.position = position;
        this.backgroundColor = backgroundColor;
    }

    public String getPosition() {
        return position;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
