/*
 * Queries comment documents by task or flow id, and removes them through a writer.
 */
package com.quamevex.monitormongo.comment

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.{Query, Row, Writer}

case class CommentQuery() extends Query[CommentQuery, Row]("comment")(new Row(_)) {
  def taskId = field[ObjectId]("taskId")
  def flowId = field[ObjectId]("flowId")
}

case class CommentWriter() extends Writer("comment")
