/*
 * Carries a single face entry's name, which FaceGridAdapter shows in each cell.
 */
package org.cyritra.bloc.ui.widget;

/**
 *
 * 功能: 表情item
 */

public class FaceItem {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
