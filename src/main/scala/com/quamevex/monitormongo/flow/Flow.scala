/*
 * Queries flow documents by parentTaskId and removes them through a writer.
 */
package com.quamevex.monitormongo.flow

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}

case class FlowQuery() extends Query[FlowQuery, Row]("flow")(new Row(_)) {
  def parentTaskId = field[ObjectId]("parentTaskId")
}

case class FlowWriter() extends Writer("flow")
