/*
 * Script that forwards its input, a single file name, to DeleteFlowsScriptCode, with the companion
 * converting that input to and from JSON.
 */
package com.quamevex.monitorscript.script

import play.api.libs.json.{JsObject, JsPath, Json, Reads, Writes}
import com.iteration3.smile.JsonReader
import com.iteration3.smile.script.{Script, ScriptInput}

class DeleteFlowsScript extends Script {
  type Input = DeleteFlowsScript.Input

  def execute(input: Input): Unit = {
    DeleteFlowsScriptCode.execute(input)
  }
}

object DeleteFlowsScript {
  case class Input(inputFileName: String) extends ScriptInput {
    /**
     * The cast holds because jsonWrites always builds a Json.obj.
     */
    def toJson: JsObject = Json.toJson(this).asInstanceOf[JsObject]
  }

  object Input extends JsonReader[Input] {
    implicit val jsonWrites: Writes[Input] = new Writes[Input] {
      def writes(me: Input) = Json.obj(
        "inputFileName" -> me.inputFileName
      )
    }

    def fromJson(json: play.api.libs.json.JsValue) = json.validate[Input]
    /**
     * Requires a string inputFileName field, so validate yields a JsError when it is missing or
     * not a string.
     */
    implicit val jsonReads: Reads[Input] = (JsPath \ "inputFileName").read[String].map(Input(_))
  }
}
