/*
 * Singleton module object whose name, configuration and lifecycle all come from
 * MonitorScriptTrait.
 */
package com.quamevex.monitorscript

object MonitorScriptObject extends MonitorScriptTrait
