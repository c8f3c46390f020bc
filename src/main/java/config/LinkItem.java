package config;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import model.LinkData;

/** A named setting that the app ships; its children are looked up by name. */
public final class LinkItem {
    public final String key;
    public final Object value;
    public final List<LinkItem> items = new ArrayList<>();

    public LinkItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The child with the given name, or null. */
    public LinkItem find(String key) {
        for (LinkItem item : items) {
            if (item.key.equals(key)) return item;
        }
        return null;
    }

    /** Reads "name=address" lines; each becomes a child whose value is a LinkData. */
    public static LinkItem load(InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        LinkItem root = new LinkItem("", null);
        for (String name : properties.stringPropertyNames()) {
            root.items.add(new LinkItem(name, new LinkData(
                    new AbstractMap.SimpleEntry<>(name, properties.getProperty(name)))));
        }
        return root;
    }
}
