// Stand-in for NeoForge's ModList: the mods are those declared in the neoforge.mods.toml files on the class path.
package net.neoforged.fml;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<String> modIds = tomlValues("mods", "modId");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    /** The values of key where it is the first key of a [[table]] entry, in every neoforge.mods.toml. */
    public static List<String> tomlValues(String table, String key) {
        List<String> values = new ArrayList<>();
        Pattern entry = Pattern.compile("\\[\\[" + table + "]]\\s*" + key + "\\s*=\\s*\"([^\"]*)\"");
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Matcher matcher = entry.matcher(new String(in.readAllBytes()));
                    while (matcher.find()) {
                        values.add(matcher.group(1));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
