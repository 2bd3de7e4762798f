/* Stand-in for the HMS task API's failure listener. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
