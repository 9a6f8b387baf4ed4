/*
 * Wraps several unrelated one-off actions in a single function object: the integer kind passed at
 * construction picks a branch, and invoke casts the stored target and the callback argument to the
 * types that branch expects. Kinds 0 to 5 act only through side effects on those two objects and
 * return Unit. Any other kind returns a Boolean: true when the target Bundle does not contain the
 * key given as callback. A kind paired with objects of the wrong types fails with a
 * ClassCastException at the cast.
 */
package app.passport

import android.os.Bundle
import app.tasks.IllegalEnumValueException
import com.yandex.passport.api.PassportProperties
import com.yandex.passport.common.network.m_2
import com.yandex.passport.internal.flags.a_2
import com.yandex.passport.internal.flags.b_2
import com.yandex.passport.internal.flags.e_2
import com.yandex.passport.internal.flags.h_2
import com.yandex.passport.internal.flags.i_2
import com.yandex.passport.internal.flags.k_2
import com.yandex.passport.internal.sloth.performers.r_2
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import org.json.JSONObject

/**
 * The kind must match the target: 0 needs a PassportProvider, 1 a mutable string map, 2 a String,
 * 3 an r_2, 4 a ui.base.i_2, and other values above 5 need a Bundle; kind 5 ignores the target.
 */
internal class ActionDispatcher(private val kind: Int, private val target: Any) : (Any) -> Any? {
    override fun invoke(callback: Any): Any {
        return when (kind) {
            0 -> {
                // Each credential triple in the provider's config is passed field by field to the
                // builder, so an empty list adds nothing.
                for (environment in (target as PassportProvider).config.credentials) {
                    (callback as PassportProperties.Builder).addCredentials(environment.first, environment.second, environment.third)
                    target.config
                }
                Unit
            }
            1 -> {
                (target as MutableMap<String, String>).put("slots", callback as String)
                Unit
            }
            2 -> {
                (callback as m_2).c("/1/bundle/mobile/auth/magic_link/")
                callback.f("track_id", target as String)
                Unit
            }
            3 -> {
                // Writes the values of the saved experiment flags into the JSON object
                val jsonObject = callback as JSONObject
                val people = (target as r_2).a
                val list = listOf(k_2.i, k_2.l, k_2.j, k_2.x)
                val list2 = listOf(k_2.d, k_2.e)
                val list3 = arrayOf(k_2.g, k_2.f, k_2.h, k_2.a).toList()
                val list4 = listOf(k_2.p, k_2.s, k_2.t)
                val list5 = listOf(k_2.c_2.a, k_2.c_2.c, k_2.c_2.b, k_2.c_2.d, k_2.c_2.e)
                val list6 = listOf(k_2.b_2.a, k_2.b_2.b, k_2.b_2.c, k_2.b_2.d, k_2.b_2.e, k_2.b_2.f, k_2.b_2.g, k_2.b_2.h, k_2.b_2.j, k_2.b_2.k, k_2.b_2.l, k_2.b_2.m, k_2.b_2.o, k_2.b_2.p, k_2.b_2.q, k_2.b_2.n, k_2.b_2.s, k_2.b_2.t, k_2.b_2.u, k_2.b_2.r, k_2.b_2.v, k_2.b_2.w, k_2.b_2.x, k_2.b_2.y)
                val list7 = listOf(k_2.a_2.a, k_2.a_2.b, k_2.y)
                val list8 = listOf(k_2.u, k_2.n, k_2.o, k_2.b, k_2.c, k_2.k, k_2.m, k_2.r, k_2.q, k_2.v, k_2.w, k_2.z, k_2.B, k_2.A, k_2.C)
                // mapOf keeps insertion order, so flags are visited from the "Web" group through
                // "Others"; the group titles themselves are never written.
                val map = mapOf("Web" to list, "Registration" to list2, "Social" to list3, "Push" to list4, "Url backups" to list5, "Reporting" to list6, "Link auth" to list7, "Others" to list8)
                val arrayList = ArrayList<e_2>()
                val iterator = map.values.iterator()
                while (iterator.hasNext()) {
                    arrayList.addAll(iterator.next())
                }
                val arrayList2 = ArrayList<e_2>()
                val iterator2 = arrayList.iterator()
                while (iterator2.hasNext()) {
                    val flag = iterator2.next()
                    val experiments = people.a
                    // Only flags whose a key is contained in people.a.a go on, so a flag listed
                    // above but absent there is skipped silently.
                    if (experiments.a.contains(flag.a)) {
                        arrayList2.add(flag)
                    }
                }
                val arrayList3 = ArrayList<Pair<String, Any>>(arrayList2.size)
                val iterator3 = arrayList2.iterator()
                while (iterator3.hasNext()) {
                    val flag = iterator3.next()
                    val key = flag.a
                    val repository = people.b
                    // Values of a_2, h_2 and i_2 flags are stored as repository.b returns them; a
                    // b_2 value is cast to Enum and stored as its ordinal, so the third constant
                    // becomes 2; any other subtype throws IllegalEnumValueException.
                    val value = if (flag !is a_2 && flag !is h_2 && flag !is i_2) {
                        if (flag !is b_2) {
                            throw IllegalEnumValueException()
                        }
                        (repository.b(flag) as Enum<*>).ordinal
                    } else {
                        repository.b(flag)
                    }
                    // A missing value aborts the whole fill instead of skipping that flag.
                    if (value == null) {
                        throw IllegalStateException("no value for flag $flag")
                    }
                    arrayList3.add(key to value)
                }
                // Every value is gathered before the first put, so a throw in the loops above
                // leaves the JSON object unchanged.
                val iterator4 = arrayList3.iterator()
                while (iterator4.hasNext()) {
                    val pair = iterator4.next()
                    // put replaces an existing key, so a flag listed in two groups ends with the
                    // value written last.
                    jsonObject.put(pair.first, pair.second)
                }
                Unit
            }
            4 -> {
                (target as com.yandex.passport.internal.ui.base.i_2).d.k(callback as com.yandex.passport.internal.ui.k_2)
                Unit
            }
            5 -> {
                (callback as ClassSerialDescriptorBuilder).annotations = emptyList()
                Unit
            }
            else -> !(target as Bundle).containsKey(callback as String)
        }
    }
}
