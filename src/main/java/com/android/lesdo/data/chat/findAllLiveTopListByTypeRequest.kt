/*
 * Holds the integer topListType, as a BaseRequest subclass built with no constructor arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class findAllLiveTopListByTypeRequest (val topListType : Int) :  BaseRequest()
