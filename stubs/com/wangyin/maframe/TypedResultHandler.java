// Stand-in for the maker's com.wangyin.maframe.TypedResultHandler (not served); written from its callers.
package com.wangyin.maframe;

import com.wangyin.maframe.concurrent.CancelListener;

/**
 * Callbacks of a typed request. The framework calls the three-argument forms; the base bodies do
 * nothing (they do not pass on to the two-argument forms, the subclasses do that themselves).
 * Order: onStart, then one of onSuccess / onFailure / onInternalVerifyFailure, then onFinish.
 */
public class TypedResultHandler<DataType, MessageType, ControlType> extends ResultHandler implements CancelListener {

    protected void onSuccess(DataType data, MessageType message) {
    }

    protected void onSuccess(DataType data, MessageType message, ControlType control) {
    }

    protected void onFailure(int resultCode, String message) {
    }

    protected void onFailure(int resultCode, String message, ControlType control) {
    }

    /**
     * The user cancelled the waiting dialog: this request's answer is dropped.
     */
    @Override
    public void onCancel(int cancelType) {
        cancel();
    }

    /**
     * Framework side: hands the outcome to the callbacks, then finishes. Call on the main thread.
     */
    @SuppressWarnings("unchecked")
    public final void notifyResult(Result<DataType> result) {
        if (isCancelled()) {
            return;
        }
        if (result.exception != null) {
            onInternalVerifyFailure(result.msg);
        } else {
            MessageType message = null;
            ControlType control = null;
            if (result instanceof TypedResult) {
                message = ((TypedResult<DataType, MessageType, ControlType>) result).message;
                control = ((TypedResult<DataType, MessageType, ControlType>) result).control;
            }
            if (result.what == Result.OK) {
                onSuccess(result.obj, message, control);
            } else {
                onFailure(result.what, result.msg, control);
            }
        }
        finish();
    }
}
