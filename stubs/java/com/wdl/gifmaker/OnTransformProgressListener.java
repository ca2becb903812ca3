// Stands in for com.wdl.gifmaker's progress callback: called once per picture done.
package com.wdl.gifmaker;

public interface OnTransformProgressListener {
    void onProgress(int index, int total);
}
