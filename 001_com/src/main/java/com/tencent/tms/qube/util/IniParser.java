/*
 * Parses an INI file into a map from section name to a key/value map and answers lookups from it.
 * load() must run before getValue(), and each load drops earlier content, so only the last file
 * loaded is visible. A section with no keys leaves no entry.
 */
package com.tencent.tms.qube.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file: "[section]" lines open a section, "key=value" lines fill it; lines starting
 * with ';' or '#' are comments. Keys before any section belong to the section "".
 */
public final class IniParser {
    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public void load(File file) throws IOException {
        // Cleared first, so a load that fails halfway keeps only the lines read before the
        // failure.
        sections.clear();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A repeated section header reopens the same map, so keys from both blocks are
                    // merged.
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                int eq = line.indexOf('=');
                // eq > 0 skips lines without '=' and lines with an empty key such as "=x". The
                // value is everything after the first '=', so "a=b=c" stores "b=c" under the key
                // "a".
                if (eq > 0) {
                    Map<String, String> values = sections.get(section);
                    if (values == null) {
                        values = new HashMap<String, String>();
                        sections.put(section, values);
                    }
                    // A key repeated within a section keeps its last value.
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } finally {
            reader.close();
        }
    }

    /** The value of key in section, or null. */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
