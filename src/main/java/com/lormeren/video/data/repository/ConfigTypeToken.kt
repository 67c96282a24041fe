/*
 * Subclassing TypeToken keeps FeatureRepository.Config's type at runtime for Gson.
 */
package com.lormeren.video.data.repository

import com.google.gson.reflect.TypeToken

class ConfigTypeToken : TypeToken<FeatureRepository.Config>()
