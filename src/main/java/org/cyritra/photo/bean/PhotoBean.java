package org.cyritra.photo.bean;

import java.io.Serializable;

/**
 * One picked or listed photo. Two beans with the same path are the same photo, so a selection
 * handed back in (a deserialized copy) matches the photos listed from the media store.
 */
public class PhotoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /** image file path */
    public String path;
    /** place in the caller's list (post editor) */
    public int index;
    /** folder name, set on the folder list's entries */
    public String folderName;
    /** 1-based selection number, 0 when not selected */
    public int selectIndex;
    /** grid position of the last bind */
    public int adapterPosition;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A bean without a path equals only itself.
        if (!(o instanceof PhotoBean) || path == null) return false;
        return path.equals(((PhotoBean) o).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same path gives the same hash, so indexOf, contains and hash
        // sets match by path.
        return path == null ? 0 : path.hashCode();
    }
}
