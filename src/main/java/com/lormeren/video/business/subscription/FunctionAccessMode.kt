/*
 * Access check outcomes: free use, paying with credits, or purchase required.
 */
package com.lormeren.video.business.subscription

enum class FunctionAccessMode { FREE, CREDITS, PURCHASE_REQUIRED }
