/*
 * Stores and updates taskSummary rows of per-state task counts for a flow, task name and priority.
 * The writer inserts a row as JSON parsed into a document. It updates the documents a
 * TaskSummaryQuery matches with the operators a TaskSummaryUpdate has gathered.
 */
package com.quamevex.monitormongo.tasksummary

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}
import com.mongodb.BasicDBObject
import play.api.libs.json.Json

case class TaskSummaryRow(teamCode: String, fqFlowName: String, taskName: String, priority: Int,
                          readyCount: Int, allocatedCount: Int, startedCount: Int, exitQCount: Int,
                          exceptionCount: Int, completedTodayCount: Int)

case class TaskSummaryQuery() extends Query[TaskSummaryQuery, Row]("taskSummary")(new Row(_)) {
  def fqFlowName = field[String]("fqFlowName")
  def taskName = field[String]("taskName")
  def priority = field[Int]("priority")
}

case class TaskSummaryUpdate() {
  val changes: DBObject = MongoDBObject()

  object completedTodayCount {
    def set(count: Int): TaskSummaryUpdate = change("$set", count)

    /**
     * $unset ignores its value, so the empty string only fills the slot.
     */
    def unset: TaskSummaryUpdate = change("$unset", "")

    private def change(operator: String, value: Any) = {
      // Keyed by operator, so a second set replaces the first one's count.
      changes.put(operator, MongoDBObject("completedTodayCount" -> value))
      TaskSummaryUpdate.this
    }
  }
}

case class TaskSummaryWriter() extends Writer("taskSummary") {
  /**
   * The macro writer names keys after the case-class fields, which matches what TaskSummaryQuery
   * filters on.
   */
  def insert(row: TaskSummaryRow): Unit = collection.insert(BasicDBObject.parse(Json.writes[TaskSummaryRow].writes(row).toString))

  /**
   * Without multi, only the first matching document changes.
   */
  def updateOne(query: TaskSummaryQuery, update: TaskSummaryUpdate): Unit = collection.update(query.conditions, update.changes)

  def updateMulti(query: TaskSummaryQuery, update: TaskSummaryUpdate): Unit =
    collection.update(query.conditions, update.changes, multi = true)
}
