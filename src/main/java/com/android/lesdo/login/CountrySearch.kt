/*
 * Declares an empty class that has no members, fields or behavior.
 */
package com.android.lesdo.login

class CountrySearch
