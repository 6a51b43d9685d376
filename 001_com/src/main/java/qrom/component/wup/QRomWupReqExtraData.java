/*
 * Carries per-request values keyed by name in a HashMap. A repeated key replaces the earlier
 * value, and an absent key reads as null.
 */
package qrom.component.wup;

import java.util.HashMap;

/** What a caller attaches to a WUP request to have it back with the answer: named values and a text. */
public class QRomWupReqExtraData {

    public String extraStr;

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void addWupReqExtraData(String key, Object value) {
        values.put(key, value);
    }

    public Object getWupExtraData(String key) {
        return values.get(key);
    }
}
