package org.cyritra.bloc.ui.widget.faceview;

/**
 * One face of the picker: its emoji text.
 */
public class VLiveFaceInfo {
    /**
     * Shown as is as a grid cell's text.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
