package com.dorviren.tabengine

/**
 * The tab's `proxy` prop from JS. An empty host means no proxy yet; a type of "socks5" means SOCKS5.
 */
class ProxySettings(
  val host: String = "",
  val port: Int = 0,
  val username: String? = null,
  val password: String? = null,
  val type: String? = null
)
