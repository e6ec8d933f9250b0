/*
 * Holds string keys, some read from tinyDB by NLService, and a list of three product identifiers.
 */
package com.obravik.constance

object KEY {
    const val STATUS = "STATUS"
    const val STRONG = "STRONG"
    const val REPEAT = "REPEAT"

    const val THEME = "THEME"

    const val STARTED = "STARTED"

    val SKU = arrayListOf(
        "com.obravik.donate.1",
        "com.obravik.donate.2",
        "com.obravik.donate.3"
    )
}
