package com.quamevex.valey.enums

/**
 * A task's state, stored in task.taskState by name.
 */
object TaskState extends Enumeration {
  type TaskState = Value
  val TO_BE_ALLOCATED, TO_BE_PULLED, RESOURCE_UNAVAILABLE, ALLOCATED, STARTED, PARTIALLY_COMPLETED, EXIT_Q, EXCEPTION_Q = Value
}
