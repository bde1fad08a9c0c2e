// Stand-in for Google Play services tasks' listeners.
package com.google.android.gms.tasks

interface OnSuccessListener<T> {
    fun onSuccess(o: T)
}

interface OnFailureListener {
    fun onFailure(e: Exception)
}

interface OnCanceledListener {
    fun onCanceled()
}
