// Stand-in for io.appmetrica.analytics.RtmConfig (AppMetrica RTM, not served here): the project and
// environment that RTM events are filed under.
package io.appmetrica.analytics

class RtmConfig private constructor(val projectName: String?, val environment: Environment?) {
    enum class Environment { PRODUCTION, TESTING, DEVELOPMENT }

    class Builder internal constructor() {
        private var projectName: String? = null
        private var environment: Environment? = null

        fun withProjectName(projectName: String) = apply { this.projectName = projectName }
        fun withEnvironment(environment: Environment) = apply { this.environment = environment }
        fun build() = RtmConfig(projectName, environment)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
