// Stand-in for MongoDB: serves mongo-java-server's in-memory backend on localhost until stopped.
package standin

import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend

object MongoServerLauncher {
  def main(args: Array[String]): Unit = {
    val port = args.headOption.fold(27017)(_.toInt)
    new MongoServer(new MemoryBackend()).bind("localhost", port)
    println(s"In-memory MongoDB on localhost:$port until stopped")
  }
}
