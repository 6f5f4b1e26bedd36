package com.quamevex.monitorscript

import com.mongodb.casbah.Imports._
import com.quamevex.monitormongo.Mongo
import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend

/** An in-process mongo-java-server for the data layer, emptied for each test. */
object TestMongo {
  private lazy val port = new MongoServer(new MemoryBackend()).bind().getPort

  def emptyDb(): MongoDB = {
    sys.props("monitor.mongo.uri") = s"mongodb://localhost:$port/monitor"
    Mongo.db.dropDatabase()
    Mongo.db
  }
}
