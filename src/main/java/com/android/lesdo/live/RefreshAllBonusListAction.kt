/*
 * A singleton Action1 for AllBoundsListInfo whose call ignores its possibly null argument.
 */
package com.android.lesdo.live

import com.android.lesdo.live.net.AllBoundsListInfo
import rx.functions.Action1

internal object RefreshAllBonusListAction : Action1<AllBoundsListInfo> {
    override fun call(t: AllBoundsListInfo?) {

    }
}
