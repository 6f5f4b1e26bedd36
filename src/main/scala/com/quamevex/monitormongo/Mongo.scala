/*
 * Gives each MongoDB collection a query builder and a writer over one shared database handle. A
 * Query subclass adds conditions through Field methods, each writing into the query's own mutable
 * DBObject and returning that same query, then runs find, findOne or count through Mongo.db. A
 * Writer removes documents by id or by a query's conditions.
 */
package com.quamevex.monitormongo

import com.mongodb.casbah.Imports._

/**
 * The monitor's database, named by the system property monitor.mongo.uri.
 */
object Mongo {
  /**
   * The property is read only on first access, so it must be set before anything touches the
   * database; a URI naming no database makes the get throw.
   */
  lazy val db: MongoDB = {
    val uri = MongoClientURI(sys.props.getOrElse("monitor.mongo.uri", "mongodb://localhost:27017/monitor"))
    MongoClient(uri)(uri.database.get)
  }
}

class Row(record: DBObject) {
  def _id: ObjectId = record.as[ObjectId]("_id")
}

/**
 * Conditions on one collection, added field by field.
 */
abstract class Query[Q <: Query[Q, R], R](val collectionName: String)(row: DBObject => R) { this: Q =>
  val conditions: DBObject = MongoDBObject()

  protected def field[V](name: String): Field[Q, V] = new Field[Q, V](this, name)

  /**
   * Putting a name twice keeps only the last condition: exists and then in on one field leaves
   * only the $in.
   */
  def where(name: String, condition: Any): Q = {
    conditions.put(name, condition)
    this
  }

  /** A new query with the same conditions, to which more can be added without touching this one. */
  def copy: Q = {
    // Relies on a no-argument constructor, which the empty case-class queries have.
    val query = getClass.getDeclaredConstructor().newInstance()
    query.conditions.putAll(conditions)
    query
  }

  private def collection = Mongo.db(collectionName)

  def find(): List[R] = collection.find(conditions).map(row).toList

  def findOne: Option[R] = collection.findOne(conditions).map(row)

  def count: Int = collection.count(conditions)
}

class Field[Q <: Query[Q, _], V](query: Q, name: String) {
  /** Enumeration values are stored by name. */
  private def stored(value: V): Any = value match {
    case state: Enumeration#Value => state.toString
    case other => other
  }

  private def where(operator: String, value: Any) = query.where(name, MongoDBObject(operator -> value))

  def is(value: V): Q = query.where(name, stored(value))

  def in(values: Seq[V]): Q = where("$in", MongoDBList(values.map(stored): _*))

  def exists: Q = where("$exists", true)

  def notExists: Q = where("$exists", false)

  def distinct(db: MongoDB): Seq[V] = db(query.collectionName).distinct(name, query.conditions).map(_.asInstanceOf[V])
}

class Writer(collectionName: String) {
  protected def collection: MongoCollection = Mongo.db(collectionName)

  def removeById(id: ObjectId): Unit = collection.remove(MongoDBObject("_id" -> id))

  /**
   * A query with no conditions removes every document in the collection.
   */
  def remove(query: Query[_, _]): Unit = collection.remove(query.conditions)
}
