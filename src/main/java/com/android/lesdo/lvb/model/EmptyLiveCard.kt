/*
 * Declares an empty class with no members or behaviour of its own.
 */
package com.android.lesdo.lvb.model

class EmptyLiveCard
