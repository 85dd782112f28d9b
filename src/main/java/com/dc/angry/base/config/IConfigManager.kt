/*
 * read returns one named section as the given class; ExampleHost's version parses JSON sections.
 */
package com.dc.angry.base.config

/** The host's configuration: each plug-in reads its own section. */
interface IConfigManager {
    fun <T> read(section: String, type: Class<T>): T
}
