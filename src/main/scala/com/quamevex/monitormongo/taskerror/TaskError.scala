/*
 * Queries taskError documents by the task id they hold, and removes them through a writer.
 */
package com.quamevex.monitormongo.taskerror

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}

case class TaskErrorQuery() extends Query[TaskErrorQuery, Row]("taskError")(new Row(_)) {
  def taskId = field[ObjectId]("taskId")
}

case class TaskErrorWriter() extends Writer("taskError")
