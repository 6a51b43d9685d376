/*
 * Lets an owning dialog take asymmetrically encrypted requests. Each accepted request is stored in
 * the dialog's pendingRequests under its id. A RequestTask is then submitted to the engine's
 * executor with the request key, run environment, engine config, work runner and dialog.
 * Cancelling removes only that pending entry.
 */
package qrom.component.wup.request;

import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.core.IRequestModule;
import qrom.component.wup.core.ModuleRequest;
import qrom.component.wup.core.RequestCallback;
import qrom.component.wup.core.RequestResult;
import qrom.component.wup.core.RequestResults;
import qrom.component.wup.core.RequestType;

final class RequestModule implements IRequestModule {
    /**
     * Shared dialog whose pending map, engine and work runner every request uses.
     */
    final BaseDialog owner;

    RequestModule(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public final RequestResult handleRequest(long requestId, Object request, RequestCallback callback) {
        // The cast assumes the caller always passes a ModuleRequest. Any other object throws
        // ClassCastException here.
        ModuleRequest request2 = (ModuleRequest) request;
        // Only asymmetrically encrypted requests are handled by this module
        if (request2.wupRequest.requestType != RequestType.ASYM_ENCRPT_REQUEST) {
            return RequestResults.UNHANDLED;
        }
        // The pending entry is stored before the task is submitted, so it already exists under
        // requestId when the executor runs the task.
        this.owner.pendingRequests.put(Long.valueOf(requestId), new PendingRequest(requestId, callback, request2));
        engine engine = this.owner.engine;
        String requestKey = BaseDialog.getRequestKey(request2.wupRequest);
        RunEnvType runEnvType = request2.wupRequest.runEnvType;
        IWorkRunner workRunner = this.owner.workRunner;
        BaseDialog iWupChannel = this.owner;
        engine.getExecutor().execute(new RequestTask(requestId, requestKey, runEnvType, engine.config, workRunner, iWupChannel));
        return RequestResults.HANDLED;
    }

    @Override
    public final void cancelRequest(long requestId) {
        // This only drops the pending entry. Nothing here stops a task that has already been
        // submitted.
        this.owner.pendingRequests.remove(Long.valueOf(requestId));
    }

    @Override
    public final String getModuleName() {
        return BaseDialog.class.getName() + "_ReqModule";
    }
}
