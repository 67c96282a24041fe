/*
 * Pairs a feature id with a method name as a value type.
 */
package app.featuremap

data class FeatureMapItem(val featureId: String, val methodName: String)
