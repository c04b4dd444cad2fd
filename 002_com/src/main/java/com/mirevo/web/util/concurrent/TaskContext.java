package com.mirevo.web.util.concurrent;

/**
 * Where a task runs; the type of the Task implementations' setTaskContext.
 */
public interface TaskContext {
}
