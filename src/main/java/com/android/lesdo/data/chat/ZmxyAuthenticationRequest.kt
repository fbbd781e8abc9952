/*
 * Holds the bizNo string, as a BaseRequest subclass built with no constructor arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class ZmxyAuthenticationRequest(val bizNo: String) :BaseRequest()
