/*
 * Proxy modes; Global sets the global flag passed to ConfigProcessor.fix.
 */
package app.ui

enum class ProxyMode { Smart, Global }
