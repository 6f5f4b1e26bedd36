/*
 * Checks that every listed script loads with an input reader and has a description. Also checks
 * that the lifecycle runs its server hooks only in server mode.
 */
package com.quamevex.monitorscript

import com.iteration3.Smile
import com.iteration3.smile.ScriptRunner
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import scala.collection.mutable.ListBuffer

class MonitorScriptTest {

  @Test def everyScriptLoadsByNameWithItsReaderAndDescription(): Unit = {
    for (name <- MonitorScriptMetaData.scriptMap.keys) {
      assertNotNull(ScriptRunner.load(name)._2, name)
      assertTrue(MonitorScriptMetaData.scriptDescMap.contains(name), name)
    }
  }

  @Test def lifecycleRunsServerHooksOnlyInServerModeAndStopsInReverse(): Unit = {
    // The module object must expose the very instance that Smile.grab hands out.
    assertSame(Smile.grab[MonitorScriptLifeCycle](), MonitorScriptObject.lifecycle)
    val calls = ListBuffer[String]()
    val lifecycle = new MonitorScriptLifeCycleTrait {
      override def onStart(): Unit = calls += "start"
      override def onServerStart(): Unit = calls += "serverStart"
      override def onStop(): Unit = calls += "stop"
      override def onServerStop(): Unit = calls += "serverStop"
    }
    for (serverMode <- Seq(false, true)) {
      Smile.isServerMode = serverMode
      lifecycle.start()
      lifecycle.stop()
    }
    // Resets the global flag so later tests do not run in server mode.
    Smile.isServerMode = false
    // Out of server mode only start and stop run; in it, serverStart follows start and serverStop
    // comes before stop.
    assertEquals(List("start", "stop", "start", "serverStart", "serverStop", "stop"), calls.toList)
  }
}
