/*
 * Holds newList, a list of integers, as a BaseRequest subclass built with no constructor
 * arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class SetUserTHRequest(val newList: List<Int>):BaseRequest()
