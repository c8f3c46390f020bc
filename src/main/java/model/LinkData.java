package model;

import java.util.Map;

/** One named link: the entry's key is its name, its value the address. */
public final class LinkData {
    public final Map.Entry<String, String> entry;

    public LinkData(Map.Entry<String, String> entry) {
        this.entry = entry;
    }
}
