/*
 * Adds no members; a named step between AbstractUser and VipUser.
 */
package com.android.lesdo.domain.user;

import android.os.Parcelable;

public class CommonUser extends AbstractUser implements Parcelable {

}
