/*
 * Queries flowError documents by the flow id they hold, and removes them through a writer.
 */
package com.quamevex.monitormongo.flowerror

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}

case class FlowErrorQuery() extends Query[FlowErrorQuery, Row]("flowError")(new Row(_)) {
  def flowId = field[ObjectId]("flowId")
}

case class FlowErrorWriter() extends Writer("flowError")
