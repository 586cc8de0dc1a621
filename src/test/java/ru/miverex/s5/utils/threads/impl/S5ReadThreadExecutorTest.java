/*
 * Runs S5ReadThreadExecutor on a three-thread pool with ValueThread tasks that either wait on a
 * latch and then return their value, or throw at once for a negative value. The first test expects
 * all five results in the order of add(), whatever order the tasks finish in. The second expects
 * the failure of one task to cancel the task still waiting, with doCancel releasing the shared
 * latch. run() must then throw that task's error, and results() throws as well.
 */
package ru.miverex.s5.utils.threads.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.s5.utils.threads.IS5Thread.EState;
import ru.miverex.tslib.utils.logs.ILogger;

class S5ReadThreadExecutorTest {

  /**
   * A read task whose result is its own value; the latch holds it in doRun until the latch is
   * released or 10 seconds pass.
   */
  static class ValueThread
      extends S5AbstractReadThread<Integer> {

    private final int            value;
    private final CountDownLatch release;
    private Integer              result;

    ValueThread( int aValue, CountDownLatch aRelease ) {
      super( ILogger.NULL );
      value = aValue;
      release = aRelease;
    }

    @Override
    protected void doRun() {
      // A negative value fails before waiting, so the error arrives while other tasks are still
      // blocked.
      if( value < 0 ) {
        throw new IllegalStateException( "bad value" );
      }
      try {
        release.await( 10, TimeUnit.SECONDS );
      }
      catch( InterruptedException e ) {
        // Restores the interrupt flag; the result is still set afterwards.
        Thread.currentThread().interrupt();
      }
      result = Integer.valueOf( value );
    }

    @Override
    protected void doCancel() {
      // Counting the latch down lets a blocked doRun return, so cancelling does not wait out the
      // 10-second timeout.
      release.countDown();
    }

    @Override
    public Integer result() {
      return result;
    }
  }

  @Test
  void resultsComeInTheOrderThreadsWereAdded() {
    ExecutorService service = Executors.newFixedThreadPool( 3 );
    try {
      S5ReadThreadExecutor<Integer> executor = new S5ReadThreadExecutor<>( service, ILogger.NULL );
      // A latch with count zero never blocks, so each task returns its value at once.
      CountDownLatch open = new CountDownLatch( 0 );
      for( int i = 1; i <= 5; i++ ) {
        executor.add( new ValueThread( i * 10, open ) );
      }
      executor.run( true, true );
      assertTrue( executor.completed() );
      assertEquals( 5, executor.threadCompletedCount() );
      assertEquals( 10, executor.results().get( 0 ).intValue() );
      assertEquals( 50, executor.results().get( 4 ).intValue() );
    }
    finally {
      service.shutdownNow();
    }
  }

  @Test
  void errorOfOneThreadCancelsTheOthersAndIsReported() {
    ExecutorService service = Executors.newFixedThreadPool( 3 );
    try {
      S5ReadThreadExecutor<Integer> executor = new S5ReadThreadExecutor<>( service, ILogger.NULL );
      // A shared latch with count 1 that only a cancel releases.
      CountDownLatch blocked = new CountDownLatch( 1 );
      ValueThread waiting = new ValueThread( 1, blocked );
      ValueThread failing = new ValueThread( -1, blocked );
      executor.add( waiting );
      executor.add( failing );
      S5RuntimeException e = assertThrows( S5RuntimeException.class, () -> executor.run( true, true ) );
      // The thrown exception is the same object that the failing task reports as error().
      assertSame( failing.error(), e );
      assertTrue( e.getMessage().contains( "bad value" ) );
      assertEquals( EState.ERROR, failing.state() );
      assertEquals( EState.CANCELED, waiting.state() );
      assertThrows( S5RuntimeException.class, () -> executor.results() );
    }
    finally {
      service.shutdownNow();
    }
  }

}
