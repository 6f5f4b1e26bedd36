/*
 * Defines the module's identity and a lifecycle whose start and stop split into general and
 * server-mode hooks.
 */
package com.quamevex.monitorscript

import com.iteration3.Smile
import com.iteration3.smile.{Conf, SmileModuleLifeCycle, SmileModuleObject}

trait MonitorScriptTrait extends SmileModuleObject {
  val moduleName: String = "MonitorScript"
  /**
   * Lazy, so the configuration is built on first use, after moduleName is set.
   */
  lazy val conf: Conf = Conf(moduleName)
  lazy val lifecycle: SmileModuleLifeCycle = Smile.grab[MonitorScriptLifeCycle]()
}

class MonitorScriptLifeCycleTrait extends SmileModuleLifeCycle {
  override def start(): Unit = {
    onStart()
    if (Smile.isServerMode) {
      onServerStart()
    }
  }

  /**
   * Reverses the start order, so the server hooks stop before the general ones.
   */
  override def stop(): Unit = {
    if (Smile.isServerMode) {
      onServerStop()
    }
    onStop()
  }

  protected def onStart(): Unit = {}

  protected def onServerStart(): Unit = {}

  protected def onStop(): Unit = {}

  protected def onServerStop(): Unit = {}
}
