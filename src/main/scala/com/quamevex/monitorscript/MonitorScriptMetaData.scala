/*
 * Registers the module's scripts by name: one map gives each name's fully qualified class, the
 * other a text signature of its parameters.
 */
package com.quamevex.monitorscript

import com.iteration3.smile.script.ScriptMetaData

object MonitorScriptMetaData extends ScriptMetaData {
  val scriptMap: Map[String, String] = Map(
    "DeleteFlows" -> "com.quamevex.monitorscript.script.DeleteFlowsScript",
    "ResetTaskSummary" -> "com.quamevex.monitorscript.script.ResetTaskSummaryScript"
  )

  val scriptDescMap: Map[String, String] = Map(
    "DeleteFlows" -> "(inputFileName:String): ",
    "ResetTaskSummary" -> "(): "
  )
}
