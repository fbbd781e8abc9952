/*
 * Request payload holding one codeMD5 string on top of BaseRequest.
 */
package com.android.lesdo.data.mine

import com.android.lesdo.protocal.request.BaseRequest

data class CreateQRAndUpLoadRequest(val codeMD5: String): BaseRequest()
