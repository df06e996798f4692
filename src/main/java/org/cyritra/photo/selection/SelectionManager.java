package org.cyritra.photo.selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import org.cyritra.photo.bean.PhotoBean;

/**
 * The picker's shared state: the current folder's photos and the selection, in selection order.
 * Screens observe it to redraw when the selection changes elsewhere.
 */
public class SelectionManager extends Observable {
    private static SelectionManager instance;

    private final List<PhotoBean> selected = new ArrayList<>();
    private final List<PhotoBean> images = new ArrayList<>();

    /**
     * One instance for all picker screens; release clears the images and observers but keeps the
     * selection.
     */
    public static synchronized SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    /**
     * Starts the selection from the caller's list (may be null), numbered 1..n.
     */
    public void initSelected(List<PhotoBean> list) {
        selected.clear();
        if (list != null) {
            selected.addAll(list);
        }
        for (int i = 0; i < selected.size(); i++) {
            // Numbers are written onto the caller's own beans, so their selectIndex changes too.
            selected.get(i).selectIndex = i + 1;
        }
    }

    public List<PhotoBean> getSelected() {
        return selected;
    }

    public List<PhotoBean> getImages() {
        return images;
    }

    /**
     * Replaces the listed photos; a photo already selected is listed as its selected bean, so
     * both lists share its number.
     */
    public void setImages(Collection<? extends PhotoBean> list) {
        images.clear();
        for (PhotoBean bean : list) {
            // indexOf uses PhotoBean.equals, so beans match by path.
            int index = selected.indexOf(bean);
            images.add(index >= 0 ? selected.get(index) : bean);
        }
    }

    public void onPreviewClosed() {
        notifyObservers();
    }

    public void resetSelection() {
        for (PhotoBean bean : selected) {
            // Reset on each bean, so a bean still listed in images shows as unselected.
            bean.selectIndex = 0;
        }
        selected.clear();
    }

    public void release() {
        images.clear();
        deleteObservers();
    }

    @Override
    public void notifyObservers() {
        // Observable only notifies when changed is set, so every call here reaches the observers.
        setChanged();
        super.notifyObservers();
    }
}
