/*
 * Background thread that runs one HTTP GET for a policy configuration, with the bundle as request
 * parameters and the owner's appId, parses the reply body as JSON and passes the result to
 * PolicyLoader.access$2500.
 */
package com.tencent.open.policy;

import android.os.Bundle;

import org.json.JSONObject;

final class PolicyConfigFetcher extends Thread {
    final PolicyLoader owner;
    final Bundle bundle;

    PolicyConfigFetcher(PolicyLoader ownerLoader, Bundle bundle)
    {
        this.owner = ownerLoader;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        try {
            HttpResponse response = HttpRequest.execute(owner.appId,
                    "http://cgi.connect.qq.com/qqconnectopen/openapi/policy_conf", "GET", bundle);
            JSONObject parsedObject = ApplyDialogListener.parseJson(response.content);
            PolicyLoader.access$2500(owner, parsedObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and failure, because exceptions are only printed, so the owner
        // always gets this call with 0 once the fetch ends.
        PolicyLoader.access$2300(owner, 0);
    }
}
