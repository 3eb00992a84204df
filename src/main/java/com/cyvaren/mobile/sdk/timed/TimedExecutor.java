package com.cyvaren.mobile.sdk.timed;

import com.cyvaren.mobile.sdk.support.Log2;

import org.apache.commons.lang3.time.StopWatch;

/**
 *  The TimedExecutor simply runs something in code wrapped with timing information
 */
public class TimedExecutor<T> {

  /**
   *  The Task2 interface expects its run() method to return an instance of the templated value.
   *  The callers pass in code that executes and returns/generates that value.
   */
  public interface Task2<T> {
    T run();
  }

  /**
   *  Execute the 'run' method of the passed task wrapped in timing information
   */
  public T execute(String execTimeDescription, Task2<T> task) {

    StopWatch sw = new StopWatch();
    // The finally block stops the watch and logs even when run() throws, so failed calls also get
    // a timing line; the exception still reaches the caller.
    try {
      sw.start();
      return task.run();
    } finally {
      sw.stop();

      // StopWatch.toString gives H:mm:ss.SSS, e.g. "0:00:01.250" for 1250 ms.
      String tDescription = execTimeDescription + ": " + sw.toString();

      Log2.info("ODE Timing", tDescription);
    }
  }
}
