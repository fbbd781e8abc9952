/*
 * Wraps one Purchase object in a BaseRequest subclass built with no constructor arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.googleplay.util.Purchase
import com.android.lesdo.protocal.request.BaseRequest

class GooglePayValidateRequest(val purchase:Purchase):BaseRequest()
