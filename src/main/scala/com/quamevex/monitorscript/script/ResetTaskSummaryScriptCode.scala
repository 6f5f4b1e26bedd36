/*
 * Rebuilds the task summary collection from the task collection. execute deletes the summary rows
 * and walks each flow that still has a task without an end date, then each task name in that flow
 * and each priority in that pair. For each combination it inserts one row of state-group counts.
 * resetCompletedToday unsets completedTodayCount on the summary rows, then recomputes only that
 * count for each combination.
 */
package com.quamevex.monitorscript.script

import com.iteration3.Smile
import com.iteration3.smile.appLogger
import com.quamevex.monitormongo.task.{TaskQuery, TaskReader}
import com.quamevex.monitormongo.tasksummary._
import com.quamevex.valey.enums.TaskState

//main script
object ResetTaskSummaryScriptCode {

  def execute(input: ResetTaskSummaryScript.Input) = {

    // Clearing first with an unfiltered query leaves no row for flows whose tasks all have end
    // dates.
    TaskSummaryWriter().remove(TaskSummaryQuery())

    // Only the flow name needs an open task; task names and priorities below come from all tasks
    // in that flow, finished ones included.
    val activeFqFlowNames: Seq[String] = TaskQuery().endDate.notExists.fqFlowName.distinct(TaskReader().db)

    activeFqFlowNames.foreach(fqFlowName => {
      TaskQuery().fqFlowName.is(fqFlowName).taskName.distinct(TaskReader().db).foreach(taskName => {
        TaskQuery().fqFlowName.is(fqFlowName).taskName.is(taskName).priority.distinct(TaskReader().db).foreach(priority => {
          val q = TaskQuery().fqFlowName.is(fqFlowName).taskName.is(taskName).priority.is(priority)
          // teamCode and fqFlowName for the row come from whichever task this returns.
          val oneRow = q.findOne.get

          // Three states form the ready group, e.g. two TO_BE_ALLOCATED and one
          // RESOURCE_UNAVAILABLE give readyCount 3.
          val readyCount: Int = q.copy.taskState.in(List(TaskState.TO_BE_ALLOCATED, TaskState.TO_BE_PULLED, TaskState.RESOURCE_UNAVAILABLE)).count
          val allocatedCount: Int = q.copy.taskState.is(TaskState.ALLOCATED).count
          val startedCount: Int = q.copy.taskState.in(List(TaskState.STARTED, TaskState.PARTIALLY_COMPLETED)).count
          val exitQCount: Int = q.copy.taskState.is(TaskState.EXIT_Q).count
          val exceptionCount: Int = q.copy.taskState.is(TaskState.EXCEPTION_Q).count
          // A task counts as completed today only when its endDate equals todayAtIndia.
          val completedTodayCount: Int = q.copy.endDate.is(Smile.grab[com.iteration3.smile.TimeService].todayAtIndia).count

          val row = TaskSummaryRow(
            teamCode = oneRow.teamCode,
            fqFlowName = oneRow.fqFlowName,
            taskName = taskName,
            priority = priority,
            readyCount = readyCount,
            allocatedCount = allocatedCount,
            startedCount = startedCount,
            exitQCount = exitQCount,
            exceptionCount = exceptionCount,
            completedTodayCount = completedTodayCount
          )

          TaskSummaryWriter().insert(row)

        })
      })
    })
  }

  private def resetCompletedToday() = {
    appLogger.info("Resetting completed today")
    val q = TaskSummaryQuery()
    // Rows whose combination the loop below never visits keep completedTodayCount unset.
    val u = TaskSummaryUpdate().completedTodayCount.unset
    TaskSummaryWriter().updateMulti(q, u)
    appLogger.info(" completed today reset!")
    val activeFqFlowNames: Seq[String] = TaskQuery().endDate.notExists.fqFlowName.distinct(TaskReader().db)
    appLogger.info(" setting completed today")

    activeFqFlowNames.foreach(fqFlowName => {
      TaskQuery().fqFlowName.is(fqFlowName).taskName.distinct(TaskReader().db).foreach(taskName => {
        TaskQuery().fqFlowName.is(fqFlowName).taskName.is(taskName).priority.distinct(TaskReader().db).foreach(priority => {
          // Unlike execute, this base query requires an endDate, so only finished tasks are
          // counted.
          val q = TaskQuery().fqFlowName.is(fqFlowName).taskName.is(taskName).endDate.exists.priority.is(priority)
          val completedTodayCount = q.copy.endDate.is(Smile.grab[com.iteration3.smile.TimeService].todayAtIndia).count
          val summaryQry = TaskSummaryQuery().fqFlowName.is(fqFlowName).taskName.is(taskName).priority.is(priority)
          val summaryUpd = TaskSummaryUpdate().completedTodayCount.set(completedTodayCount)

          TaskSummaryWriter().updateOne(summaryQry, summaryUpd)
        })
      })
    })
    appLogger.info("  completed today set! ")
  }
}
