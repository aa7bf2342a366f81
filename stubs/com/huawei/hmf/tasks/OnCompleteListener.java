// Stand-in for com.huawei.hmf.tasks.OnCompleteListener (HMS task framework, not served): called
// with the finished Task.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
