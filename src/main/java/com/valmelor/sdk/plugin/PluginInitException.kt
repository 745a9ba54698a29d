package com.valmelor.sdk.plugin

/**
 * Thrown when the host gives no app key or channel.
 */
class PluginInitException : RuntimeException("The host gives no app key or channel")
