/* Stand-in for the ML segmentation kit (not served here): the foreground is the frame's bitmap with the pixels near the corner colour made transparent. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
