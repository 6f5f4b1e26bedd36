// Stand-in for the Smile host framework (com.iteration3.smile), another maker's and served by no
// registry: only the members that MonitorScript uses, enough for its code to run here.
package com.iteration3 {

  import java.util.logging.Logger
  import scala.collection.concurrent.TrieMap
  import scala.reflect.ClassTag

  object Smile {
    var isServerMode = false

    private val instances = TrieMap.empty[Class[_], Any]

    /** One instance a class, made on first request. */
    def grab[T]()(implicit tag: ClassTag[T]): T =
      instances.getOrElseUpdate(tag.runtimeClass, tag.runtimeClass.getDeclaredConstructor().newInstance()).asInstanceOf[T]
  }

  package object smile {
    val appLogger: Logger = Logger.getLogger("smile")

    implicit class OptionString(val value: String) extends AnyVal {
      def option: Option[String] = Option(value).filter(_.nonEmpty)
    }
  }
}

package com.iteration3.smile {

  import java.time.{LocalDate, ZoneId}
  import java.util.Date
  import play.api.libs.json.{JsObject, JsResult, JsValue}

  case class Conf(moduleName: String)

  trait SmileModuleLifeCycle {
    def start(): Unit
    def stop(): Unit
  }

  trait SmileModuleObject {
    def moduleName: String
    def conf: Conf
    def lifecycle: SmileModuleLifeCycle
  }

  trait JsonReader[T] {
    def fromJson(json: JsValue): JsResult[T]
  }

  class TimeService {
    private val india = ZoneId.of("Asia/Kolkata")

    def todayAtIndia: Date = Date.from(LocalDate.now(india).atStartOfDay(india).toInstant)
  }

  package script {

    trait ScriptInput {
      def toJson: JsObject
    }

    trait Script {
      type Input <: ScriptInput
      def execute(input: Input): Unit
    }

    trait ScriptMetaData {
      def scriptMap: Map[String, String]
      def scriptDescMap: Map[String, String]
    }
  }
}
