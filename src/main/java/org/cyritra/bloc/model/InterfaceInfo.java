package org.cyritra.bloc.model;

/** One API interface in the debug log: status 0 unknown, 1 success, 2 failure. */
public class InterfaceInfo {
    public String id;
    public String name;
    public String desc;
    /**
     * Stays 0, meaning unknown, until a result is set.
     */
    public int status;
}
