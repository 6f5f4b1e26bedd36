/*
 * Reads task documents as rows with team code and flow name beside the id. Tasks can be queried by
 * flow, name, priority, state or end date, and removed through a writer.
 */
package com.quamevex.monitormongo.task

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Mongo, Query, Row, Writer}
import com.quamevex.valey.enums.TaskState.TaskState

import java.util.Date

class TaskRow(record: DBObject) extends Row(record) {
  def teamCode: String = record.as[String]("teamCode")
  def fqFlowName: String = record.as[String]("fqFlowName")
}

case class TaskQuery() extends Query[TaskQuery, TaskRow]("task")(new TaskRow(_)) {
  def flowId = field[ObjectId]("flowId")
  def fqFlowName = field[String]("fqFlowName")
  def taskName = field[String]("taskName")
  def priority = field[Int]("priority")
  /**
   * Matched by name, since Field stores an enumeration value through toString, so STARTED becomes
   * "STARTED".
   */
  def taskState = field[TaskState]("taskState")
  def endDate = field[Date]("endDate")
}

case class TaskReader() {
  def db: MongoDB = Mongo.db
}

case class TaskWriter() extends Writer("task")
