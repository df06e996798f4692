/*
 * Holds one group's list of face items; the setter stores the given list itself, with no copy.
 */
package org.cyritra.bloc.ui.widget;

import java.util.List;

public class FaceGroup {

	private List<FaceItem> faces;

	public List<FaceItem> getFaces() {
		return faces;
	}

	public void setFaces(List<FaceItem> faces) {
		this.faces = faces;
	}

}
