/*
 * Holds the list of faces shown on one picker page; the list is null until setFaceInfoList is
 * called.
 */
package org.cyritra.bloc.ui.widget.faceview;

import java.util.List;

/**
 * One page of faces.
 */
public class VLiveFaceChannel {
    private List<VLiveFaceInfo> faceInfoList;

    public List<VLiveFaceInfo> getFaceInfoList() {
        return faceInfoList;
    }

    public void setFaceInfoList(List<VLiveFaceInfo> faceInfoList) {
        this.faceInfoList = faceInfoList;
    }
}
