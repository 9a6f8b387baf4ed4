/*
 * Marks a JSON object as an error in place by setting its "status" field to "error", wherever a
 * (JSONObject) -> Unit is expected.
 */
package com.yandex.passport.internal.sloth.performers

import jsonutils.JsonObjectUtils
import org.json.JSONObject

internal object JsonErrorSetter : (JSONObject) -> Unit {
    override operator fun invoke(json: JSONObject) {
        JsonObjectUtils.put(json, "status", "error")
    }
}
