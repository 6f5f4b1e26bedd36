/*
 * Registers a script that takes no input fields and hands each run to
 * ResetTaskSummaryScriptCode.execute.
 */
package com.quamevex.monitorscript.script

import play.api.libs.json.{JsObject, JsValue, Json}
import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.{Script, ScriptInput}

class ResetTaskSummaryScript extends Script {
  type Input = ResetTaskSummaryScript.Input

  def execute(input: Input): Unit = {
    ResetTaskSummaryScriptCode.execute(input)
  }
}

object ResetTaskSummaryScript {
  case class Input() extends ScriptInput {
    def toJson: JsObject = Json.obj()
  }

  /**
   * A non-object value such as an array fails validation, so the runner reports the error and
   * returns false.
   */
  object Input extends JsonReader[Input] {
    /** No fields: any JSON object fits. */
    def fromJson(json: JsValue) = json.validate[JsObject].map(_ => Input())
  }
}
