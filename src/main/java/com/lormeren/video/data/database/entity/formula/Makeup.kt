package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep

/**
 * The "makeup" block of a template placement media. The template JSON carries it, but nothing reads
 * its fields, so it holds none.
 */
@Keep
class Makeup
