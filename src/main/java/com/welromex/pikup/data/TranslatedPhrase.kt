/*
 * Translation record of namespace, English and translated text, all nullable.
 */
package com.welromex.pikup.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TranslatedPhrase(
	var name_space: String?,
	var english_phrase: String?,
	var translated_phrase: String?
)
