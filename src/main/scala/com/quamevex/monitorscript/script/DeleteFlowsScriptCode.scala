/*
 * Deletes flows listed by id in an input file, together with everything nested beneath them in the
 * Mongo collections. Each listed flow is expanded recursively: its tasks are found by flowId, the
 * flows those tasks started are found by parentTaskId, and so on down. Only after that whole tree
 * of ids is gathered are the records removed. Tasks go first, then flows, each along with the
 * errors, tags and comments keyed to it.
 */
package com.quamevex.monitorscript.script

import com.iteration3.smile._
import com.quamevex.monitorscript.script.DeleteFlowsScript.Input
import com.quamevex.monitormongo.comment.{CommentQuery, CommentWriter}
import com.quamevex.monitormongo.flow.{FlowQuery, FlowWriter}
import com.quamevex.monitormongo.flowerror.{FlowErrorQuery, FlowErrorWriter}
import com.quamevex.monitormongo.tag.{TagQuery, TagWriter}
import com.quamevex.monitormongo.task.{TaskQuery, TaskWriter}
import com.quamevex.monitormongo.taskerror.{TaskErrorQuery, TaskErrorWriter}
import com.mongodb.casbah.Imports._

import java.io.File
import scala.io.Source

object DeleteFlowsScriptCode {

  def execute(input: Input) = {

    // With no file name, or a file that does not exist, the list is empty and nothing is deleted.
    // Each line must parse as an ObjectId, and the list is built in full before any removal, so
    // one malformed line throws before anything is deleted.
    val flowIdList: List[ObjectId] = input.inputFileName.option
      .filter { new File(_).exists() }
      .map { fileName =>
        val source = Source.fromFile(fileName)
        try source.getLines().map { new ObjectId(_) }.toList finally source.close()
      }
      .toList
      .flatten

    for (flowId <- flowIdList) {

      // Ids are collected before deleting because the lookups read the flowId and parentTaskId
      // fields of records that the deletion removes.
      val (taskIdSet, flowIdSet) = getAllTaskAndFlowIdsForFlow(flowId)

      taskIdSet foreach { cleanTaskEntries }
      flowIdSet foreach { cleanFlowEntries }

    }

    def cleanTaskEntries(taskId: ObjectId) = {
      TaskWriter().removeById(taskId)
      TaskErrorWriter().remove(TaskErrorQuery().taskId.is(taskId))
      TagWriter().remove(TagQuery().taskId.is(taskId))
      CommentWriter().remove(CommentQuery().taskId.is(taskId))
    }

    def cleanFlowEntries(flowId: ObjectId) = {
      FlowWriter().removeById(flowId)
      FlowErrorWriter().remove(FlowErrorQuery().flowId.is(flowId))
      TagWriter().remove(TagQuery().flowId.is(flowId))
      CommentWriter().remove(CommentQuery().flowId.is(flowId))
    }

    // the flow itself plus every task and flow nested below it
    def getAllTaskAndFlowIdsForFlow(flowId: ObjectId): (Set[ObjectId], Set[ObjectId]) = {

      val taskIdList = TaskQuery().flowId.is(flowId).find().map(_._id)

      // For flow F with task T1, where T1 started flow G holding task T2, this folds to tasks {T1,
      // T2} and flows {G}.
      val (belowTaskIdSet, belowFlowIdSet) = taskIdList.foldLeft((Set.empty[ObjectId], Set.empty[ObjectId])) {
        case ((taskIdSet, flowIdSet), thisTaskId) =>
          val (myTaskIdSet, myFlowIdSet) = getAllTaskAndFlowIdsForTask(thisTaskId)
          (taskIdSet ++ myTaskIdSet) -> (flowIdSet ++ myFlowIdSet)
      }
      // Adding the starting flow here means the flow set always holds at least flowId.
      belowTaskIdSet -> (Set(flowId) ++ belowFlowIdSet)

    }

    // the task itself plus every flow started by it and everything below those
    def getAllTaskAndFlowIdsForTask(taskId: ObjectId): (Set[ObjectId], Set[ObjectId]) = {

      val childFlowIdList = FlowQuery().parentTaskId.is(taskId).find().map(_._id)

      val (belowTaskIdSet, belowFlowIdSet) = childFlowIdList.foldLeft((Set.empty[ObjectId], Set.empty[ObjectId])) {
        case ((taskIdSet, flowIdSet), thisFlowId) =>
          val (myTaskIdSet, myFlowIdSet) = getAllTaskAndFlowIdsForFlow(thisFlowId)
          (taskIdSet ++ myTaskIdSet) -> (flowIdSet ++ myFlowIdSet)
      }
      (Set(taskId) ++ belowTaskIdSet) -> belowFlowIdSet

    }

  }
}
