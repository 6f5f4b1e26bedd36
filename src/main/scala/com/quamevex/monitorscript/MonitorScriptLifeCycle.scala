/*
 * Concrete lifecycle class that inherits all start and stop hooks unchanged.
 */
package com.quamevex.monitorscript

class MonitorScriptLifeCycle extends MonitorScriptLifeCycleTrait
