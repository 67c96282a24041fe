package com.renvozo.library.mapped.block

/** The ID of the APK Signature Scheme v2 block among the ID-value pairs of the signing block. */
fun BlockIdProvider(): Int = 0x7109871a
