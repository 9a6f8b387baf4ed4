package com.yandex.passport.internal.features

import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.flags.Flag
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.report.ReportDispatcher
import com.yandex.passport.internal.report.ReportParam
import com.yandex.passport.internal.report.ReportPath
import com.yandex.passport.internal.report.UidReportParam
import androidx.appcompat.app.AppCompatActivity
import reporting.sendReport
import reporting.sendUidReport
import java.util.Arrays
import java.util.HashMap

/**
 * Base class whose [kind] tells which constructor created it and so what [data] holds:
 * a [FlagRepository], a [ReportDispatcher], an activity, a set of counters or a list of values.
 */
abstract class Feature private constructor(val kind: Int, val data: Any) : ValueHolder {

    /**
     * True for an empty list, or for a single element whose holds() is true; any longer list gives
     * false.
     */
    override fun isTriviallySatisfied(): Boolean =
            (data as List<*>).isEmpty() ||
                data.size == 1 && (data[0] as FeatureValue).holds()

    override fun values(): List<*> = data as List<*>

    constructor(flagRepository: FlagRepository) :
            this(0, flagRepository)

    /**
     * Sets the key of [timeLimitedKey] to [key] while it is still zero.
     */
    constructor(key: Long, timeLimitedKey: FeatureCounters) :
            this(kind = 3, data = timeLimitedKey) {
        // Only a zero key is replaced, so a key already set is kept.
        if (timeLimitedKey.key == 0L) {
            timeLimitedKey.key = key
        }
    }

    constructor(list: List<*>) :
            this(4, list)

    constructor(myActivity: AppCompatActivity) :
            this(2, myActivity)

    constructor(eventReporter: ReportDispatcher) :
            this(1, eventReporter)

    /**
     * Adds the counters of [other] into this one; both must have been built from a FeatureCounters.
     */
    fun accumulate(other: Feature) {
        addCounts(
                (other.data as FeatureCounters).count.get(),
                (other.data as FeatureCounters).time1.get(),
                (other.data as FeatureCounters).time2.get())
        matches(other.sourceParam, 0)
    }

    fun addCounts(countToAdd: Int, timeToAdd1: Long, timeToAdd2: Long) {
        with(data as FeatureCounters) {
            time1.getAndAdd(timeToAdd1)
            time2.getAndAdd(timeToAdd2)
            count.getAndAdd(countToAdd)
        }
    }

    fun createFlagCheck(flag: Flag<*>): FlagCheck {
        return FlagCheck(this, flag)
    }

    /** The count of a counting feature, or the number of values of a list-backed one. */
    open fun count(): Int = if (kind == 3) (data as FeatureCounters).count.get() else (data as List<*>).size

    open val isEnabled: Boolean
        get() = true

    /**
     * Reads the flag of this [FlagFeature]: either through the repository or only from its stored values.
     */
    val isFlagEnabled: Boolean
        get() {
            // Throws ClassCastException unless this is a FlagFeature built from a FlagRepository.
            val feature = this as FlagFeature
            val flagRepository = data as FlagRepository
            val flag = feature.flag
            return if (feature.useRepositoryValue) {
                flagRepository.get(flag)
            } else {
                // Reads the raw stored string; a missing or unparsed value counts as false.
                val stored = flagRepository.store.values.map[flag.key] as String?
                val value = (if (stored != null) flag.parse(stored) else null) as Boolean?
                value ?: false
            }
        }

    /** What a counting feature counts; only counting features have one. */
    open val sourceParam: CounterSource
        get() = throw UnsupportedOperationException("Only a counting feature has a source")

    override fun toString(): String {
        // Only list-backed features print their values; an empty list yields an empty string.
        return when (kind) {
            4 -> {
                val details = StringBuilder()
                val values = data as List<*>
                if (!values.isEmpty()) {
                    details.append("values=")
                        .append(Arrays.toString(values.toTypedArray()))
                }
                details.toString()
            }
            else -> super.toString()
        }
    }

    /** Whether this counting feature counts for [sourceParam]. */
    open fun matches(sourceParam: CounterSource, i: Int): Boolean = kind == 3 && sourceParam == this.sourceParam

    /**
     * Sends only when this feature is enabled and the dispatcher's own feature flag is on.
     */
    fun reportMap(path: ReportPath, params: HashMap<String, Any>) {
        if (isEnabled) {
            if ((data as ReportDispatcher).feature.isEnabled) {
                data.reporter.report(path.toString(), params)
            }
        }
    }

    fun reportAll(path: ReportPath, iterable: Iterable<ReportParam>) {
        if (isEnabled) {
            sendReport(data as ReportDispatcher, path, iterable)
        }
    }

    fun report(event: ReportPath, vararg params: ReportParam) {
        // With no params an empty list is sent, so the report still goes out.
        reportAll(event, if (params.isEmpty()) listOf() else params.asIterable())
    }

    fun reportUid(path: ReportPath, uid: Uid) {
        if (isEnabled) {
            sendUidReport(data as ReportDispatcher, path, UidReportParam(uid))
        }
    }

    fun reportEmpty(path: ReportPath) {
        if (isEnabled) {
            sendReport(data as ReportDispatcher, path, listOf())
        }
    }
}
