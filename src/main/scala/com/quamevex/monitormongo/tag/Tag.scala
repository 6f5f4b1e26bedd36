/*
 * Queries tag documents by task id or flow id, and removes them through a writer.
 */
package com.quamevex.monitormongo.tag

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}

case class TagQuery() extends Query[TagQuery, Row]("tag")(new Row(_)) {
  def taskId = field[ObjectId]("taskId")
  def flowId = field[ObjectId]("flowId")
}

case class TagWriter() extends Writer("tag")
