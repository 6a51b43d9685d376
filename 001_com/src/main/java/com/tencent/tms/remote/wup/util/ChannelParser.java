/*
 * Reads only the first line; any later lines are ignored.
 */
package com.tencent.tms.remote.wup.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Reads the channel id from a channel.ini stream: the value of its first "key=value" line. */
public final class ChannelParser {
    private ChannelParser() {
    }

    /** The channel id, or null when the first line has no value; the stream is closed. */
    public static String getChannel(InputStream in) throws IOException {
        // Decodes as UTF-8; closing the reader in finally also closes the stream passed in.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int eq = line.indexOf('=');
            // Splits at the first '=': "ch= abc " gives "abc", "a=b=c" gives "b=c", and a line
            // ending in '=' gives an empty string, not null.
            return eq >= 0 ? line.substring(eq + 1).trim() : null;
        } finally {
            reader.close();
        }
    }
}
