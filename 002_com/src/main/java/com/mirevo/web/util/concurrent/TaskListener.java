package com.mirevo.web.util.concurrent;

/**
 * Told when a task has run; the type of the Task implementations' setTaskListener.
 */
public interface TaskListener {
}
