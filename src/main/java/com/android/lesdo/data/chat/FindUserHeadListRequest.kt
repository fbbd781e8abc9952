/*
 * Holds a list of user id strings, as a BaseRequest subclass built with no constructor arguments.
 */
package com.android.lesdo.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class FindUserHeadListRequest(val findUserIds: List<String>)  : BaseRequest()
