/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.android.lesdo.lvb.model

class LiveEmpty
