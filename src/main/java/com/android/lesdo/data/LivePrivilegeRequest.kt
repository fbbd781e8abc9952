/*
 * Request type that carries one integer livePrivilege value, built on BaseRequest.
 */
package com.android.lesdo.data

import com.android.lesdo.protocal.request.BaseRequest

class LivePrivilegeRequest(val livePrivilege: Int) : BaseRequest()
