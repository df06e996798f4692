package org.cyritra.bloc.ui.widget;

/**
 * 分类: Bloc
 */
class FaceHelper {
}
