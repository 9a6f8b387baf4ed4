package com.yandex.passport.sloth.dependencies

import com.yandex.passport.common.value.Uuid

/**
 * Both values are fetched asynchronously.
 */
interface SlothEnvironment {
  suspend fun getUuid(): Uuid?

  suspend fun getSlothWebParams(): Map<String, String>
}
