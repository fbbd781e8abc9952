/*
 * Declares an empty class with no members or logic of its own.
 */
package com.android.lesdo.protocal

class HandleNetDataErrorUtil
