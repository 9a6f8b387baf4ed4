package config

/** How a configuration is cached; part of [app.keys.CacheKey]. */
interface CacheMode
