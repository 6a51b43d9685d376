// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// the data the security app sends back is a JSON object.
package com.tencent.tmsecurelite.commom;

import org.json.JSONException;
import org.json.JSONObject;

/** One result of the security app, read by key (e.g. "rubbish.size"). */
public class DataEntity extends JSONObject {

    public DataEntity() {
    }

    public DataEntity(String json) throws JSONException {
        super(json);
    }
}
