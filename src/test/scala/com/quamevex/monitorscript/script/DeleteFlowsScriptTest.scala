/*
 * Builds a small tree of flows and tasks, each with error, tag and comment records, in an emptied
 * in-memory database. Then it runs DeleteFlows with a file of flow ids and checks what survives.
 */
package com.quamevex.monitorscript.script

import com.iteration3.smile.ScriptRunner
import com.mongodb.casbah.Imports._
import com.quamevex.monitorscript.TestMongo
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

import java.nio.file.Files

class DeleteFlowsScriptTest {
  /**
   * JUnit makes a fresh instance per test, so each test starts from the same 28 documents: 3
   * flows, 4 tasks, 12 task records and 9 flow records.
   */
  private val db = TestMongo.emptyDb()
  private val Seq(f1, f2, f3, t1, t2, t3, t4) = Seq.fill(7)(new ObjectId)
  private val collections = Seq("flow", "task", "taskError", "flowError", "tag", "comment")

  // F1 has tasks T1 and T2; T2 started F2, which has T3; F3 and its task T4 are unrelated.
  db("flow").insert(MongoDBObject("_id" -> f1), MongoDBObject("_id" -> f2, "parentTaskId" -> t2), MongoDBObject("_id" -> f3))
  for ((task, flow) <- Seq(t1 -> f1, t2 -> f1, t3 -> f2, t4 -> f3)) {
    db("task").insert(MongoDBObject("_id" -> task, "flowId" -> flow))
    for (c <- Seq("taskError", "tag", "comment")) db(c).insert(MongoDBObject("taskId" -> task))
  }
  for (flow <- Seq(f1, f2, f3); c <- Seq("flowError", "tag", "comment")) db(c).insert(MongoDBObject("flowId" -> flow))

  /**
   * Gathers the named ObjectId fields across a collection, skipping documents that lack them.
   */
  private def ids(c: String, fields: String*) = fields.flatMap(field => db(c).find().flatMap(_.getAs[ObjectId](field))).toSet

  private def run(json: String) = ScriptRunner.run("DeleteFlows", json)

  @Test def deletesTheFlowTreeWithItsRecordsAndNothingElse(): Unit = {
    val file = Files.write(Files.createTempFile("flows", ".txt"), f1.toHexString.getBytes)
    assertTrue(run(s"""{"inputFileName": "$file"}"""))
    // Order follows collections: flow and task ids, then taskError, flowError, tag and comment by
    // taskId and flowId. Removing F1 also removes F2 and tasks T1 to T3.
    assertEquals(Seq(Set(f3), Set(t4), Set(t4), Set(f3), Set(f3, t4), Set(f3, t4)),
      Seq(ids("flow", "_id"), ids("task", "_id")) ++ collections.drop(2).map(ids(_, "taskId", "flowId")))
  }

  @Test def deletesNothingWithoutAFileOrWithInvalidInput(): Unit = {
    assertTrue(run("""{"inputFileName": "no-such-file.txt"}"""))
    assertTrue(run("""{"inputFileName": ""}"""))
    // {} has no inputFileName, so the input fails to read and run returns false. A missing or
    // empty file name still returns true, and all 28 documents remain.
    assertFalse(run("{}"))
    assertEquals(28, collections.map(db(_).count()).sum)
  }
}
