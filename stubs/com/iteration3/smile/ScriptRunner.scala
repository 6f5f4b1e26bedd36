// Stand-in for the Smile host's script runner: lists MonitorScript's scripts, or runs one by name on
// its JSON input inside the module's lifecycle.
package com.iteration3.smile

import com.iteration3.smile.script.{Script, ScriptInput}
import com.quamevex.monitorscript.{MonitorScriptMetaData, MonitorScriptObject}
import play.api.libs.json.{JsError, JsSuccess, Json}

object ScriptRunner {

  def main(args: Array[String]): Unit =
    if (args.isEmpty) MonitorScriptMetaData.scriptMap.keys.toSeq.sorted.foreach { name =>
      println(name + MonitorScriptMetaData.scriptDescMap(name))
    }
    else if (!run(args(0), args(1))) sys.exit(1)

  /** The script class that scriptMap names, and its Input reader. */
  def load(name: String): (Script, JsonReader[ScriptInput]) = {
    val className = MonitorScriptMetaData.scriptMap(name)
    val script = Class.forName(className).getDeclaredConstructor().newInstance().asInstanceOf[Script]
    script -> Class.forName(className + "$Input$").getField("MODULE$").get(null).asInstanceOf[JsonReader[ScriptInput]]
  }

  /** False when the input does not fit the script. */
  def run(name: String, json: String): Boolean = {
    val lifecycle = MonitorScriptObject.lifecycle
    lifecycle.start()
    try {
      val (script, reader) = load(name)
      reader.fromJson(Json.parse(json)) match {
        case JsSuccess(input, _) =>
          println(input.toJson)
          script.execute(input.asInstanceOf[script.Input])
          true
        case error: JsError =>
          println(JsError.toJson(error))
          false
      }
    } finally lifecycle.stop()
  }
}
