/*
 * Factory for nodes under the "intelligent" source. A PathRouter maps a DataPath to a type, and
 * createNode builds a RecommendAppData for "/intelligent/recomend_app".
 */
package com.tencent.qlauncher.behavior.data;

import android.content.Context;

/**
 * IntelligentSource the factory of intelligent related data node
 *
 */
public class IntelligentSource extends DataSource {
    private final Context context;
    private final PathRouter pathRouter;

    public IntelligentSource(Context context) {
        super("intelligent");
        this.context = context;
        pathRouter = new PathRouter();
        // No wildcard is registered, so only this exact segment spelling matches.
        pathRouter.register("/intelligent/recomend_app", 0);
    }

    @Override
    public final BehaviorNode createNode(DataPath path) {
        // An unregistered path gets -1 from match and falls to the default branch, which throws.
        int type = pathRouter.match(path);
        switch (type) {
            case 0: {
                return new RecommendAppData(context, path);
            }
            default: {
                throw new RuntimeException("bad path: " + path);
            }
        }
    }
}
