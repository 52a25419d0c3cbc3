// Stand-in for the maker's com.wangyin.maframe.ResultNotifyTask (not served); written from its callers.
package com.wangyin.maframe;

/**
 * A job that reports to a {@link ResultNotifier}; {@link #execute()} runs {@link #onExecute()}.
 */
public abstract class ResultNotifyTask<T> {

    protected final ResultNotifier<T> mNotifier;

    public ResultNotifyTask(ResultNotifier<T> notifier) {
        mNotifier = notifier;
    }

    public void execute() {
        try {
            onExecute();
        } catch (RuntimeException e) {
            if (mNotifier != null) {
                mNotifier.notifyFailure(-1, e.getMessage());
            }
        }
    }

    protected abstract void onExecute();
}
