package com.yandex.passport.internal.network.client

import com.yandex.passport.internal.entities.PersonProfile
import com.yandex.passport.internal.network.BackendParser
import okhttp3.Response

/**
 * Reads the person profile from the account bundle: the display name of the account and the
 * names, birthday and gender of its "person"; a backend error is thrown as its exception.
 */
internal object PersonProfileResponseParser : (Response) -> PersonProfile {

    override fun invoke(response: Response): PersonProfile {
        val json = BackendParser.parseOk(response)
        val account = json.getJSONObject("account")
        val person = account.optJSONObject("person")
        fun field(o: org.json.JSONObject?, name: String) = o?.optString(name)?.takeIf { it.isNotEmpty() && !o.isNull(name) }
        val gender = field(person, "gender")?.let { code -> PersonProfile.Gender.values().firstOrNull { code in it.codes } }
        return PersonProfile(field(account, "display_name"), field(person, "firstname"), field(person, "lastname"), field(person, "birthday"), gender)
    }
}
