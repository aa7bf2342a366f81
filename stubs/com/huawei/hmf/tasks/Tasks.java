// Stand-in for com.huawei.hmf.tasks.Tasks (HMS task framework, not served): makes the finished
// Tasks that the AppGallery Connect stand-ins return.
package com.huawei.hmf.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> fromResult(TResult result) {
        return new Task<>(result, null);
    }
}
