/*
 * Report parameter for challenge handling, where each public constructor fixes a private type and
 * builds the value from its argument. No arguments gives push_permission=false, and a
 * ChallengeState gives its constant's spelling. A nullable error string gives its text, a set goes
 * through keysToString, and an UpgradeResult gives its lowercased name. name and shouldSend read
 * only the stored type.
 */
package com.yandex.passport.internal.report

import com.yandex.passport.internal.upgrader.UpgradeResult
import com.yandex.passport.internal.ui.bouncer.model.ChallengeState
import common.keysToString

class ChallengeReportParam : ReportParam {
	override val value: String
	private val type: Int

	/**
	 * This is the only way to get push_permission, and its value is always false.
	 */
	constructor() : this(false.toString(), TYPE_PUSH_PERMISSION)
	/**
	 * Private, so outside code cannot choose a type number directly.
	 */
	private constructor(s: String, type: Int) {
		this.type = type
		this.value = when (type) {
			TYPE_CHALLENGE_STATE -> s
			TYPE_ERROR -> s
			TYPE_PUSH_PERMISSION -> s
			TYPE_KEYS -> s
			TYPE_TYPE -> s
			else -> s
		}
	}

	/**
	 * The when is exhaustive over ChallengeState, so a new constant needs a branch here.
	 */
	constructor(challengeState: ChallengeState) : this(
		kotlin.run {
			when (challengeState) {
				ChallengeState.UNKNOWN -> "UNKNOWN"
				ChallengeState.REQUIRED -> "REQUIRED"
				ChallengeState.PASSED -> "PASSED"
				ChallengeState.DENIED -> "DENIED"
				ChallengeState.NOT_NEEDED -> "NOT_NEEDED"
			}
		},
		TYPE_CHALLENGE_STATE
	)

	/**
	 * Calling toString on a null String gives the text null, so a missing error is still reported.
	 */
	constructor(error: String?) : this(error.toString(), TYPE_ERROR)
	constructor(keys: Set<*>) : this(keysToString(keys), TYPE_KEYS)
	/**
	 * The name is lowercased, so a result named FAILED would be reported as failed.
	 */
	constructor(result: UpgradeResult) : this(result.name.lowercase(), TYPE_TYPE)

	/**
	 * Every type returns true.
	 */
	override fun shouldSend(): Boolean {
		return when (type) {
			TYPE_CHALLENGE_STATE -> true
			TYPE_ERROR -> true
			TYPE_PUSH_PERMISSION -> true
			TYPE_KEYS -> true
			TYPE_TYPE -> true
			else -> true
		}
	}

	/**
	 * Unknown type numbers are reported as type.
	 */
	override val name: String
		get() = when (type) {
			TYPE_CHALLENGE_STATE -> "challenge_state"
			TYPE_ERROR -> "error"
			TYPE_PUSH_PERMISSION -> "push_permission"
			TYPE_KEYS -> "keys"
			TYPE_TYPE -> "type"
			else -> "type"
		}

	private companion object {
		const val TYPE_CHALLENGE_STATE = 0
		const val TYPE_ERROR = 1
		const val TYPE_KEYS = 2
		const val TYPE_PUSH_PERMISSION = 3
		const val TYPE_TYPE = 4
	}

}
