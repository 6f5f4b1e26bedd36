/*
 * Fills the task collection with tasks in every state and with several end dates. It runs
 * ResetTaskSummary twice and compares the summary rows per task name and priority.
 */
package com.quamevex.monitorscript.script

import com.iteration3.Smile
import com.iteration3.smile.{ScriptRunner, TimeService}
import com.mongodb.casbah.Imports._
import com.quamevex.monitorscript.TestMongo
import com.quamevex.valey.enums.TaskState
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import java.util.Date

class ResetTaskSummaryScriptTest {

  @Test def summarisesEachTaskNameAndPriorityOfFlowsWithOpenTasks(): Unit = {
    val db = TestMongo.emptyDb()
    // Midnight in the Asia/Kolkata zone, so a date one millisecond earlier falls on the previous
    // day there.
    val today = Smile.grab[TimeService].todayAtIndia
    def task(flow: String, name: String, priority: Int, state: String, ended: Option[Date] = None): Unit =
      db("task").insert(MongoDBObject(Seq("teamCode" -> "ops", "fqFlowName" -> flow, "taskName" -> name,
        "priority" -> priority, "taskState" -> state) ++ ended.map("endDate" -> _): _*))
    // Adds one review/1 task for each of the 8 TaskState values, none with an end date.
    for (state <- TaskState.values) task("open", "review", 1, state.toString)
    task("open", "review", 1, "EXCEPTION_Q", Some(today))
    task("open", "review", 1, "COMPLETED", Some(new Date(today.getTime - 1)))
    task("open", "review", 2, "STARTED")
    task("open", "approve", 1, "COMPLETED", Some(today))
    task("ended", "review", 1, "COMPLETED", Some(today))

    // A second run must leave the same rows rather than duplicating or adding to them.
    for (_ <- 1 to 2) assertTrue(ScriptRunner.run("ResetTaskSummary", "{}"))

    val counts = Seq("readyCount", "allocatedCount", "startedCount", "exitQCount", "exceptionCount", "completedTodayCount")
    val rows = db("taskSummary").find().map { row =>
      assertEquals(Seq("ops", "open"), Seq("teamCode", "fqFlowName").map(row.as[String]))
      (row.as[String]("taskName"), row.as[Int]("priority")) -> counts.map(row.as[Int])
    }.toList
    // For review/1, the 8 states split 3, 1, 2, 1, 1 across the first five counts, and the extra
    // EXCEPTION_Q task lifts exception to 2. The ended flow, whose only task is COMPLETED, gets no
    // row.
    assertEquals(List(("review", 1) -> Seq(3, 1, 2, 1, 2, 1), ("review", 2) -> Seq(0, 0, 1, 0, 0, 0),
      ("approve", 1) -> Seq(0, 0, 0, 0, 0, 1)).sortBy(_._1), rows.sortBy(_._1))
  }
}
