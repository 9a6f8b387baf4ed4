package config

/** Where a configuration comes from; [app.keys.CacheKey] tells cached configurations apart by it. */
interface ConfigSource
