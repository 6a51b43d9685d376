// Stand-in for the maker's feeds service, which can't be had: it answers the find page's feed
// requests (a form POST: tab, limit, gps, clientIp) from the feed records it holds. Serve it on
// the WUP stand-in server with route("/api/recommend", service).
package standin.feeds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.wup.WupServer;

/**
 * The answer is {"recode":0,"records":[...]} with at most "limit" records, in the order they were
 * added; a request without a readable limit gets recode 1 and no records.
 */
public final class FeedsService implements WupServer.Route {

    private final List<JSONObject> records = new ArrayList<JSONObject>();
    private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();

    /** Adds a feed record (its fields as the client reads them: title, url, from, images...). */
    public synchronized FeedsService add(JSONObject record) {
        records.add(record);
        return this;
    }

    /** The forms received so far, oldest first. */
    public synchronized List<Map<String, String>> forms() {
        return new ArrayList<Map<String, String>>(forms);
    }

    @Override
    public synchronized byte[] answer(String method, String query, byte[] body) throws IOException {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        forms.add(form);
        JSONObject answer = new JSONObject();
        try {
            int limit;
            try {
                limit = Integer.parseInt(form.get("limit"));
            } catch (NumberFormatException e) {
                answer.put("recode", 1);
                return answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < records.size() && i < limit; i++) {
                out.put(records.get(i));
            }
            answer.put("recode", 0);
            answer.put("records", out);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
