/*
 * Declares a one-method callback interface whose no-argument cancleConnect implementers supply.
 */
package com.android.lesdo.live

public interface CancleConnectListener {
    fun cancleConnect()
}
