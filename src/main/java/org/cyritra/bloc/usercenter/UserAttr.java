package org.cyritra.bloc.usercenter;

/**
 * One role attribute: its JSON key and type (1 int, 2 long, 3 String).
 */
public class UserAttr {
    private final String key;
    private final int type;
    /**
     * Only stored here and read back through isRequired.
     */
    private final boolean required;

    public UserAttr(String key, int type, boolean required) {
        this.key = key;
        this.type = type;
        this.required = required;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }
}
