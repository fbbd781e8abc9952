/*
 * Declares an empty class that has no fields, methods or constructor parameters.
 */
package com.android.lesdo.lvb.list

class LiveNumChange
